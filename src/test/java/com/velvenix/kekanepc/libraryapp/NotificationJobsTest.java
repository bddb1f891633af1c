/*
 * Drives the notification features of the app through its screens under Robolectric. Messages put
 * in the store appear in the notification lists, removing one row or clearing all changes both the
 * store and the list, and a push message is saved and posted as a system notification whose tap
 * opens NotificationActivity. A refreshed messaging token is saved to the app's preferences and
 * reaches the server with a member login. The list tests fill the store before they open a screen.
 */
package com.velvenix.kekanepc.libraryapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Activities.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class NotificationJobsTest extends AppHarness {

    @Test
    public void storedNotificationsRemoveOneThenClearAll() {
        store().Add("पहिला संदेश");
        store().Add("दुसरा संदेश");
        store().Add("तिसरा संदेश");
        MainActivity main = open(R.id.savak);
        navigate(main, R.id.nav_notification);
        ViewGroup list = list(main, R.id.notify_list);
        // The list reached from the main screen keeps insertion order, oldest first;
        // NotificationActivity below shows the same kind of data newest first.
        assertEquals(Arrays.asList("पहिला संदेश", "दुसरा संदेश", "तिसरा संदेश"), column(list, R.id.notitxt));

        // Removes the middle row (index 1) and confirms; the store count drops from 3 to 2 and the
        // two remaining rows keep their order.
        rows(list).get(1).findViewById(R.id.remove_img).performClick();
        confirm();
        assertEquals("Notification Removed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("पहिला संदेश", "तिसरा संदेश"), column(list, R.id.notitxt));
        assertEquals(2, store().Count());

        // The txt_logout view of the shown fragment works as clear-all here: after confirming, the
        // store is empty, the same list view has no rows and the view itself is hidden.
        shown(main).getView().findViewById(R.id.txt_logout).performClick();
        confirm();
        assertEquals(0, store().Count());
        assertEquals(Collections.emptyList(), rows(list));
        assertEquals(View.INVISIBLE, shown(main).getView().findViewById(R.id.txt_logout).getVisibility());
    }

    @Test
    public void notificationScreenNewestFirstClearAllAndBack() {
        store().Add("जुना संदेश");
        store().Add("नवा संदेश");
        // setup() runs create, start and resume, so the list is built from the two rows stored
        // before this point.
        ActivityController<NotificationActivity> opening = Robolectric.buildActivity(NotificationActivity.class).setup();
        assertEquals(Arrays.asList("नवा संदेश", "जुना संदेश"), column(opening.get().findViewById(R.id.notify_list), R.id.notitxt));

        // A message's notification tapped while the screen is open brings it in.
        store().Add("ताजा संदेश");
        // The open activity receives a new intent with data set to fromoutside; idling the main
        // looper lets the work it posts finish before the list is read, which then has the third
        // message at the top.
        opening.newIntent(new Intent().putExtra("data", "fromoutside"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationActivity screen = opening.get();
        ViewGroup list = screen.findViewById(R.id.notify_list);
        assertEquals(Arrays.asList("ताजा संदेश", "नवा संदेश", "जुना संदेश"), column(list, R.id.notitxt));

        screen.findViewById(R.id.txt_logout).performClick();
        confirm();
        assertEquals(0, store().Count());
        assertEquals(0, rows(list).size());

        // The return view starts MainActivity, read here from the shadow's queue of started
        // activities rather than from a real screen change.
        screen.findViewById(R.id.retrn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushMessageIsStoredAndNotified() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "नवीन उपक्रम")
                .putExtra("body", "रविवारी कवी संमेलन");
        // The service is started with the intent's extras as the message data, so title and body
        // reach onMessageReceived as data entries.
        Robolectric.buildService(FcmMessagingService.class, message).create().startCommand(0, 1);

        // The body is what is stored as the message text; the title is checked on the posted
        // notification instead.
        assertEquals("रविवारी कवी संमेलन", store().listAll().get(0).getMessage());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 1, so the service has to post it under that id for
        // this lookup to find it.
        Notification posted = shadowOf(manager).getNotification(1);
        assertEquals("नवीन उपक्रम", posted.extras.getString(Notification.EXTRA_TITLE));
        // The intent saved inside the PendingIntent shows which screen a tap on the notification
        // opens.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void refreshedTokenIsSentWithTheLogin() {
        // Starting the token service calls onTokenRefresh once; the token is made on first request
        // and kept for the process, so getToken() below returns the value the service saved.
        Robolectric.buildService(FcmInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(token, app.getSharedPreferences(app.getString(R.string.FCM_PREF), Context.MODE_PRIVATE).getString(app.getString(R.string.FCM_TOKEN), null));

        MainActivity main = open(R.id.savak);
        tapTile(main, "माझे सदस्यत्व");
        logIn(main, "K-101", "9800000101");
        // The token saved in preferences must reach the server together with the login of member
        // K-101.
        assertEquals(token, server.tokenOf("K-101"));
    }
}
