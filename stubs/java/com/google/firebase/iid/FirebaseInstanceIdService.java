/*
 * Stand-in for Firebase Cloud Messaging's FirebaseInstanceIdService (the served Firebase releases
 * need AndroidX and no longer have it; the cloud service can't be had). Starting the service hands
 * the start on to onTokenRefresh().
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
