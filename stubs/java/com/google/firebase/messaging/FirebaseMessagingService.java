/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the served releases need
 * AndroidX; the cloud service can't be had). Starting the service with a message intent hands it
 * on to onMessageReceived(), its extras as the message's data.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
