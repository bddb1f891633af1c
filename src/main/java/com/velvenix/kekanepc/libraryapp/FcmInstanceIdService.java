package com.velvenix.kekanepc.libraryapp;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIdService extends FirebaseInstanceIdService {
    public FcmInstanceIdService() {
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String recent_token= FirebaseInstanceId.getInstance().getToken();
        Log.d("test","REFRESH_TOKEN received");

        // File name and key are the string values, which stay the same from one build to the next;
        // readers must look them up with the same getString calls.
        SharedPreferences sharedPreferences =getSharedPreferences(getString(R.string.FCM_PREF),MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(getString(R.string.FCM_TOKEN),recent_token);
        editor.commit();
    }
}
