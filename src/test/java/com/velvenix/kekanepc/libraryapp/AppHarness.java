package com.velvenix.kekanepc.libraryapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Activities.LibSelect;
import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.database.DatabaseAdapter;
import com.velvenix.kekanepc.libraryapp.database.DatabaseContract;

import libraryserver.LibraryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in Robolectric against the stand-in SOAP server, started on a free port for each
 * test, with the app's service addresses pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected LibraryServer server;
    protected PausedExecutorService background;
    /** Drives the MainActivity that open() started last through its lifecycle. */
    protected ActivityController<MainActivity> opened;

    @Before
    public void startServer() throws Exception {
        server = LibraryServer.start(0);
        AppStart.pointAppAt(server.url());
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() {
        server.stop();
        background.shutdownNow();
    }

    /** Runs the started background tasks and what they hand back to the main thread, until none is left. */
    protected void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher, taps a library's image and returns the MainActivity it opens. */
    protected MainActivity open(int libraryImage) {
        LibSelect libSelect = Robolectric.buildActivity(LibSelect.class).setup().get();
        libSelect.findViewById(libraryImage).performClick();
        Intent started = shadowOf(libSelect).getNextStartedActivity();
        opened = Robolectric.buildActivity(MainActivity.class, started).setup();
        settle();
        return opened.get();
    }

    /** Opens the drawer as a swipe would and returns its header. */
    protected View openDrawer(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        settle();
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    /** Taps a drawer menu item and lets the screen it opens load. */
    protected void navigate(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Types the text into the search screen shown and taps its search button. */
    protected static void search(MainActivity main, String text) {
        ((EditText) shown(main).getView().findViewById(R.id.txtsearch)).setText(text);
        shown(main).getView().findViewById(R.id.searchbtn).performClick();
    }

    /** Types the member id and mobile number into the login screen shown and taps the login button. */
    protected void logIn(MainActivity main, String memberId, String mobile) {
        tapLogIn(main, memberId, mobile);
        settle();
    }

    /** As logIn, but leaves the login's request waiting in the background. */
    protected static void tapLogIn(MainActivity main, String memberId, String mobile) {
        View login = shown(main).getView();
        ((EditText) login.findViewById(R.id.edt_memberid)).setText(memberId);
        ((EditText) login.findViewById(R.id.edt_mobileno)).setText(mobile);
        login.findViewById(R.id.btn_login).performClick();
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainframe);
    }

    /** Taps the home tile with the given label and lets the screen it opens load. */
    protected void tapTile(MainActivity main, String label) {
        tile(main, label).performClick();
        settle();
    }

    /** The home tile with the given label. */
    protected static View tile(MainActivity main, String label) {
        ViewGroup grid = (ViewGroup) shown(main).getView().findViewById(R.id.gridlay);
        View tile = null;
        for (View row : rows(grid)) {
            if (((TextView) row.findViewById(R.id.type)).getText().toString().trim().equals(label)) {
                tile = row;
            }
        }
        assertNotNull("tile " + label, tile);
        return tile;
    }

    /** The rows a list or grid shows, laid out as on screen. */
    protected static List<View> rows(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of one view in each row of a list. */
    protected static List<String> column(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static ViewGroup list(MainActivity main, int id) {
        return (ViewGroup) shown(main).getView().findViewById(id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** What the dialog opened last shows. */
    protected static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps "Yes" on the confirmation the last tap opened. */
    protected void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The app's notification store. */
    protected static DatabaseAdapter.NotifiyAdapter store() {
        return new DatabaseAdapter(new DatabaseContract(RuntimeEnvironment.getApplication())).new NotifiyAdapter();
    }

    protected static MySharedPreff session() {
        return new MySharedPreff(RuntimeEnvironment.getApplication());
    }
}
