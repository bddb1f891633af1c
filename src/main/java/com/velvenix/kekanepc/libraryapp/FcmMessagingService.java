/*
 * Handles each incoming Firebase data message. It stores the message body through the local
 * notification database adapter, then posts a system notification that opens NotificationActivity
 * when tapped. initview rebuilds the database objects and sets context for every message, and it
 * must run before context is used for the PendingIntent, the builder and the notification manager.
 */
package com.velvenix.kekanepc.libraryapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velvenix.kekanepc.libraryapp.Activities.NotificationActivity;
import com.velvenix.kekanepc.libraryapp.database.DatabaseAdapter;
import com.velvenix.kekanepc.libraryapp.database.DatabaseContract;

import java.util.Map;

public class FcmMessagingService extends FirebaseMessagingService {
    public FcmMessagingService() {
    }

    private DatabaseContract databaseContract;
    private DatabaseAdapter databaseAdapter;
    private DatabaseAdapter.NotifiyAdapter notifiyAdapter;
    private DatabaseContract.DatabaseHelper databaseHelper;
    private SQLiteDatabase db;
    Intent intent;
    Context context;
    /**
     * The id never changes, so each new notification replaces the one already showing instead of
     * stacking.
     */
    int mNotificationId = 1;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("test", "ON_MESSAGE_RECEIVED_CALL");

        super.onMessageReceived(remoteMessage);
        initview();
        // Only the data payload is read. A message without a "title" or "body" key gives null for
        // that value.
        Map<String, String> data_map = remoteMessage.getData();
        String title = data_map.get("title");
        String body = data_map.get("body");
        Log.d("test", "TITLE1:" + title);
        Log.d("test", "BODY1:" + body);


        // The body is stored before the notification is built, so it is saved even if posting
        // fails.
        notifiyAdapter.Add(body);
        intent = new Intent(this, NotificationActivity.class);
        // CLEAR_TOP closes any activities above an existing NotificationActivity in the task and
        // brings that activity forward. The "data" extra is set to "fromoutside" for it to read.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", "fromoutside");

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT
                );

        Notification notification1;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // setAutoCancel removes the notification when it is tapped. VISIBILITY_PUBLIC shows its
        // full content on the lock screen.
        notification1 = mBuilder.setSmallIcon(R.mipmap.newlogolib).setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(resultPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.newlogolib))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentText(body).build();


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(mNotificationId, notification1);


    }
    private void initview() {

        // context is assigned here and not in the constructor, so onMessageReceived must call
        // initview before any use of context.
        context = this;
        databaseContract = new DatabaseContract(context);
        databaseAdapter = new DatabaseAdapter(databaseContract);
        notifiyAdapter = databaseAdapter.new NotifiyAdapter();

        databaseHelper=new DatabaseContract.DatabaseHelper(context);

    }
}
