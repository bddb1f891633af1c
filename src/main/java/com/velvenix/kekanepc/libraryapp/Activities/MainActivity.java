/*
 * Runs the main screen: a toolbar, a navigation drawer and a frame whose fragment is swapped as
 * the user picks sections. On create it chooses the home fragment from the "libname" extra, then
 * starts LibInfo, which calls a SOAP web service off the main thread, parses the JSON array in its
 * reply and fills the library contact views. Each time the drawer opens, the member details are
 * reread from MySharedPreff, and the header is shown only when all four values are present. Logout
 * clears those preferences, and MySharedPreff then calls back into replaceFragment here to show
 * the authentication fragment.
 */
package com.velvenix.kekanepc.libraryapp.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Data.LibraryInfoList;
import com.velvenix.kekanepc.libraryapp.Fragment.BookCategory;
import com.velvenix.kekanepc.libraryapp.Fragment.BookHistory;
import com.velvenix.kekanepc.libraryapp.Fragment.HomeFragment;
import com.velvenix.kekanepc.libraryapp.Fragment.Notification;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.HomeFragmentNas;
import com.velvenix.kekanepc.libraryapp.MySharedPreff;
import com.velvenix.kekanepc.libraryapp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    DrawerLayout drawer;
    FragmentManager manager;
    FragmentTransaction transaction;
    /**
     * The four member fields are filled only by prefData, which runs on each drawer open; until
     * then they are null.
     */
    String membername, membernumber, membermailid, memberpimage, libName;
    CircleImageView member_profile_image;
    TextView memberemail_txt, membername_txt, membernumber_txt;
    View header;
    NavigationView navigationView;
    MySharedPreff preff;
    TextView txt_logout, lib_name, mail_txt, contact_txt, address_txt1, address_txt2, address_txt3, libraryname;
    ActionBarDrawerToggle toggle;
    Toolbar toolbar;

    Context context = this;
    ProgressDialog pd;
    /**
     * Kept so onDestroy can cancel the fetch that onCreate started.
     */
    LibInfo libInfo;
    /**
     * SOAP_ACTION is NAMESPACE followed by SOAP_METHOD, and all three must match the service's
     * contract for the call to be routed.
     */
    public static String SOAP_ACTION = "http://library-portal.example/JGetLibraryInfo";
    public static String SOAP_METHOD = "JGetLibraryInfo";
    public static String NAMESPACE = "http://library-portal.example/";
    public static String URL = "http://www.library-portal.example/WebXService.asmx?WSDL";
    /**
     * Gets one entry per row of the reply. onPostExecute only checks whether it is empty and shows
     * the plain fields below, not the list entries.
     */
    List<LibraryInfoList> libraryInfoLists = new ArrayList<>();

    CircleImageView logo_img;
    /**
     * doInBackground overwrites these for each row, so after the loop they hold the last row's
     * values, which are what onPostExecute shows. With a two-row reply, for example, the second
     * library's details end up on screen.
     */
    String LibraryName, Address2, MobileNo1, EmailId, LogoImage, RegistrationNo, Address1, City;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView has to run first because it looks up toolbar, and setSupportActionBar needs
        // that view to be non-null.
        initView();
        setSupportActionBar(toolbar);
        // "नाशिक" starts on the Nashik home; any other start is Kalyan's.
        String name = getIntent().getStringExtra("libname");
        if ("नाशिक".equals(name)) {
            replaceFragment(new HomeFragmentNas());
        } else {
            HomeFragment home = new HomeFragment();
            replaceFragment(home);
            name = "कल्याण";
        }
        libraryname.setText(name);
        txt_logout.setOnClickListener(this);
        libInfo = new LibInfo();
        // execute() runs onPreExecute right here on the main thread, so pd already exists before
        // onCreate returns and onDestroy can dismiss it.
        libInfo.execute();
        // prefData has not run yet at this point, so the member fields logged here are still null.
        Log.d("test", membername + member_profile_image + membermailid + membernumber);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                chkVisibility();
                // Preferences are reread on every open, so a login or logout since the last open
                // is reflected. The header stays visible only if all four values were stored; if
                // any one is missing it is hidden.
                prefData();
                if (membername != null && membernumber != null && membermailid != null && memberpimage != null) {
                    chkVisibility();
                    loadData();
                } else
                    chkInvisibility();
                invalidateOptionsMenu();
            }
        };
        // Registering the toggle as the drawer listener lets it animate the toolbar icon and run
        // the open and close hooks above. syncState then matches the icon to the drawer's current
        // state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);


    }


    private void initView() {
        libraryname = (TextView) findViewById(R.id.libraryname);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header views live inside the NavigationView's first header, so they are looked up on it
        // and not on the activity.
        header = navigationView.getHeaderView(0);

        memberemail_txt = (TextView) header.findViewById(R.id.member_mail_txt);

        membername_txt = (TextView) header.findViewById(R.id.member_name_txt);
        membernumber_txt = (TextView) header.findViewById(R.id.member_number_txt);
        lib_name = (TextView) header.findViewById(R.id.lib_name);
        txt_logout = (TextView) header.findViewById(R.id.logout_txt);
        member_profile_image = (CircleImageView) header.findViewById(R.id.member_profile_image);
        // These views come from the activity's own layout, and LibInfo.onPostExecute writes the
        // library details into them.
        mail_txt = (TextView) findViewById(R.id.mail_txt);
        contact_txt = (TextView) findViewById(R.id.contact_txt);
        address_txt1 = (TextView) findViewById(R.id.address_txt1);
        address_txt2 = (TextView) findViewById(R.id.address_txt2);
        address_txt3 = (TextView) findViewById(R.id.address_txt3);
        logo_img = (CircleImageView) findViewById(R.id.logo_img);
    }

    private void chkVisibility() {
        txt_logout.setVisibility(View.VISIBLE);
        memberemail_txt.setVisibility(View.VISIBLE);
        membernumber_txt.setVisibility(View.VISIBLE);
        membername_txt.setVisibility(View.VISIBLE);
        lib_name.setVisibility(View.VISIBLE);
        member_profile_image.setVisibility(View.VISIBLE);
    }

    private void chkInvisibility() {
        memberemail_txt.setVisibility(View.INVISIBLE);
        membernumber_txt.setVisibility(View.INVISIBLE);
        membername_txt.setVisibility(View.INVISIBLE);
        // The text views turn INVISIBLE and keep their space, while the image and the logout text
        // are set GONE and give theirs up.
        member_profile_image.setVisibility(View.GONE);
        lib_name.setVisibility(View.INVISIBLE);
        txt_logout.setVisibility(View.GONE);
    }

    private void prefData() {
        preff = new MySharedPreff(this);
        HashMap<String, String> usr = preff.getUserDetails();
        membername = usr.get(MySharedPreff.KEY_NAME);
        membernumber = usr.get(MySharedPreff.KEY_USERID);
        membermailid = usr.get(MySharedPreff.KEY_MAIL);
        memberpimage = usr.get(MySharedPreff.KEY_PIMAGE);
        Log.d("test", "image_drawer:" + memberpimage);
        Log.d("test", "image_drawer:" + membernumber);
        Log.d("test", "image_drawer:" + membermailid);
        Log.d("test", "USER" + usr);
    }

    private void loadData() {
        memberemail_txt.setText(membermailid);
        membername_txt.setText(membername);
        membernumber_txt.setText(membernumber);
        // The stored image name is appended to the member-images folder, so a null name produces a
        // URL ending in "null".
        String url = "http://www.library-portal.example/CP/Uploads/MemberImages/" + memberpimage;
        Log.d("test", "IMAGE_URL:" + url);
        // Picasso fetches the image in the background and sets it on the view once loaded.
        Picasso.with(this).load(url).into(member_profile_image);
    }

    public void replaceFragment(Fragment fragment) {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // Each call replaces whatever fragment the frame holds and adds nothing to the back stack,
        // so Back leaves the activity instead of returning to an earlier section.
        transaction.replace(R.id.mainframe, fragment).commit();

    }


    /**
     * A fetch still running when the activity goes is cancelled, so its reply never reaches the
     * gone views, and its progress dialog is closed with the activity's window.
     */
    @Override
    protected void onDestroy() {
        libInfo.cancel(true);
        pd.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_history) {
            BookHistory bookHistory = new BookHistory();
            replaceFragment(bookHistory);


        } else if (id == R.id.nav_notification) {
            Notification notification = new Notification();
            replaceFragment(notification);

        } else if (id == R.id.nav_category) {
            BookCategory bookCategory = new BookCategory();
            replaceFragment(bookCategory);

        }
        // The drawer closes for every item. Ids that match none of the branches above leave the
        // current fragment in place.
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.logout_txt:
                // preff is set by prefData, which runs on drawer open. logoutUser clears every
                // stored value and swaps in the authentication fragment; the header is then hidden
                // to match.
                preff.logoutUser();
                chkInvisibility();
                break;
        }
    }


    /**
     * An inner class, so it can read and write the activity's fields and views directly. An
     * AsyncTask instance can be executed only once, so one fetch runs per activity instance.
     */
    public class LibInfo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage(getString(R.string.please_wait));
            // The dialog cannot be dismissed by the user; it stays up until onPostExecute or
            // onDestroy closes it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            SoapObject Request = new SoapObject(NAMESPACE, SOAP_METHOD);
            // The request carries no parameters. It is sent in a SOAP 1.1 envelope, and dotNet is
            // set so that ksoap2 uses the encoding that .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(Request);
            envelope.dotNet = true;

            HttpTransportSE HTPSE = new HttpTransportSE(URL);
            // With debug set, the transport keeps dumps of the request and the response.
            HTPSE.debug = true;

            try {
                HTPSE.call(SOAP_ACTION, envelope);

                // If the cast fails or the result is null, a RuntimeException is thrown and caught
                // below.
                SoapObject response = (SoapObject) envelope.bodyIn;
                Log.d("Response", "GetResponse :" + response);
                Object CallResult = response.getProperty("JGetLibraryInfoResult");
                Log.d("Result1", "GetResult :" + CallResult);

                // The service returns the library info as a JSON array string
                JSONArray Jarray = new JSONArray(CallResult.toString());

                // Each element must be an object with all eight keys; a missing key throws
                // JSONException and ends the loop.
                for (int i = 0; i < Jarray.length(); i++) {

                    JSONObject object = Jarray.getJSONObject(i);
                    LibraryName = object.getString("LibraryName");
                    Address2 = object.getString("Address2");
                    MobileNo1 = object.getString("MobileNo1");
                    EmailId = object.getString("EmailId");
                    LogoImage = object.getString("LogoImage");
                    RegistrationNo = object.getString("RegistrationNo");
                    Address1 = object.getString("Address1");
                    City = object.getString("City");


                    Log.d("TList", "List : " + LibraryName + Address2 + MobileNo1 + EmailId + LogoImage);
                    libraryInfoLists.add(new LibraryInfoList(LibraryName, Address2, MobileNo1, EmailId, LogoImage));

                }
            } catch (IOException e) {
                // Errors are only logged. onPostExecute still runs and fills the views only when
                // a whole row was read.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before the empty check, so it also closes when the fetch
            // failed.
            pd.dismiss();
            // An empty list leaves the contact views with whatever the layout gave them.
            if (libraryInfoLists.isEmpty()) {
                return;
            }
            // The logo file name from the reply is appended to the library-images folder.
            Picasso.with(context).load("http://www.library-portal.example/CP/Uploads/LibraryImages/" + LogoImage).into(logo_img);
            contact_txt.setText(MobileNo1);
            mail_txt.setText(EmailId);
            lib_name.setText(LibraryName);
            address_txt1.setText(RegistrationNo + "");
            address_txt2.setText(Address1 + "");
            address_txt3.setText(Address2 + " " + City + ".");

        }
    }
}
