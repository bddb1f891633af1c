package com.velvenix.kekanepc.libraryapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Fragment.Aunthontication;

import java.util.HashMap;

/**
 * Keeps the login session in the private "MyPref" preferences file.
 */
public class MySharedPreff {
    //shared pref
    SharedPreferences sharedPref;
    SharedPreferences.Editor Myeditor;

       Context context;

    private static final String PREF_NAME = "MyPref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // User name (make variable public to access from outside)
    public static final String KEY_NAME = "username";

    // Email address (make variable public to access from outside)
    public static final String KEY_MAIL = "mailid";

    public static final String KEY_ID = "id";

    public static final String KEY_PIMAGE = "pimage";
    public static final String KEY_USERID = "userid";

    public MySharedPreff(Context context){
        this.context = context;
       sharedPref = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        // One editor is created here and reused by every write and by logout.
        Myeditor = sharedPref.edit();
    }

    //create login session
    public void createLoginSession(String uName, String id, String mail,String Pimage,String Userid){
        //storing login value as true
        Myeditor.putBoolean(IS_LOGIN, true);
        //storing name in pref
        Myeditor.putString(KEY_NAME, uName);
        //storing email in pref
        Myeditor.putString(KEY_MAIL, mail);
        // The id argument goes under KEY_ID and Userid under KEY_USERID. MainActivity shows
        // KEY_USERID as the member number.
        Myeditor.putString(KEY_PIMAGE, Pimage);
        Myeditor.putString(KEY_USERID, Userid);
        Myeditor.putString(KEY_ID, id);
        //commit changes
        Myeditor.commit();
    }

    /**
     * Each value is null if it was never stored or after logout, so callers must check for null.
     */
    public HashMap<String,String> getUserDetails(){
        HashMap<String,String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_NAME, sharedPref.getString(KEY_NAME, null));
        //id
        user.put(KEY_ID, sharedPref.getString(KEY_ID, null));
        // user email id
        user.put(KEY_MAIL, sharedPref.getString(KEY_MAIL, null));
        // user profile img
        user.put(KEY_PIMAGE, sharedPref.getString(KEY_PIMAGE, null));
        //userid
        user.put(KEY_USERID, sharedPref.getString(KEY_USERID, null));
        // return user
        return user;
    }

    /**
     * clear() removes every key in MyPref, IsLoggedIn included. The context must be a MainActivity
     * or the cast throws ClassCastException.
     */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        Myeditor.clear();
        // commit writes synchronously, so the cleared state is on disk before the fragment switch.
        Myeditor.commit();

        // After logout show the authentication fragment
        Aunthontication fragment = new Aunthontication();
        ((MainActivity)context).replaceFragment(fragment);
    }
}
