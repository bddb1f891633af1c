/*
 * Boots the app end to end for a look at its screens. It first starts LibraryServer on the port
 * system property, or on a free port when that is unset, and points every static URL at it.
 * AsyncTask work is queued on a paused executor until the test drains it. The run then builds
 * LibSelect, taps the savak image and builds MainActivity from the captured intent. After running
 * the queued requests and opening the drawer, it prints the visible texts and writes PNGs under
 * target/screens. The server stops in finally.
 */
package com.velvenix.kekanepc.libraryapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenix.kekanepc.libraryapp.Activities.LibSelect;
import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Fragment.Aunthontication;
import com.velvenix.kekanepc.libraryapp.Fragment.BookCategory;
import com.velvenix.kekanepc.libraryapp.Fragment.BookHistory;
import com.velvenix.kekanepc.libraryapp.Fragment.NewBooks;
import com.velvenix.kekanepc.libraryapp.Fragment.RareBooks;
import com.velvenix.kekanepc.libraryapp.Fragment.ReaderChoice;
import com.velvenix.kekanepc.libraryapp.Fragment.SearchBook;
import com.velvenix.kekanepc.libraryapp.Fragment.Transactions;
import com.velvenix.kekanepc.libraryapp.Fragment.UpcomingEvent;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.AunthonticationNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.NewBooksNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.RareBooksNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.ReaderChoiceNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.SearchBookNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.TransactionsNas;

import libraryserver.LibraryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app the way its host does: the stand-in library server on this machine, the launcher
 * activity LibSelect under Robolectric, a tap on the Kalyan image, then MainActivity with the
 * library details from the server. Prints what both screens show and saves a screenshot of each.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Points every service address of the app at the given URL. */
    public static void pointAppAt(String url) {
        // These fields are static, so each assignment affects every screen built later in the
        // process; it has to happen before the activities are set up.
        MainActivity.URL = url;
        Aunthontication.URL = url;
        AunthonticationNas.URL = url;
        BookHistory.URL = url;
        BookCategory.URL = url;
        NewBooks.URL = url;
        NewBooksNas.URL = url;
        RareBooks.URL = url;
        RareBooksNas.URL = url;
        ReaderChoice.URL = url;
        ReaderChoiceNas.URL = url;
        SearchBook.URL = url;
        SearchBookNas.URL = url;
        Transactions.URL = url;
        TransactionsNas.URL = url;
        UpcomingEvent.URL = url;
    }

    @Test
    public void start() throws Exception {
        // Integer.getInteger returns null when the property is missing or not a number; the
        // default 0 then applies and lets the server pick any free port.
        LibraryServer server = LibraryServer.start(Integer.getInteger("port", 0));
        try {
            pointAppAt(server.url());
            System.out.println("Library server: " + server.url());
            PausedExecutorService background = new PausedExecutorService();
            // Queued AsyncTask work waits in this executor until runAll, so no request reaches the
            // server before the test drains it.
            ShadowPausedAsyncTask.overrideExecutor(background);

            LibSelect libSelect = Robolectric.buildActivity(LibSelect.class).setup().get();
            printTexts("LibSelect", libSelect.getWindow().getDecorView());
            screenshot("LibSelect", libSelect.getWindow().getDecorView());
            libSelect.findViewById(R.id.savak).performClick();
            // The click only records the intent on the shadow, because Robolectric does not start
            // the next activity itself. MainActivity is therefore built by hand from that intent,
            // carrying whatever extras LibSelect put in it.
            Intent started = shadowOf(libSelect).getNextStartedActivity();

            MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
            background.runAll();
            // runAll runs the requests MainActivity queued during setup. Their results are posted
            // back to the main looper, and idle applies them to the views.
            shadowOf(Looper.getMainLooper()).idle();
            ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            printTexts("MainActivity", main.getWindow().getDecorView());
            // The drawer header hides the library name while no member is logged in.
            System.out.println("Library from the server: " + ((TextView) main.findViewById(R.id.lib_name)).getText() + ", "
                    + ((TextView) main.findViewById(R.id.contact_txt)).getText() + ", "
                    + ((TextView) main.findViewById(R.id.mail_txt)).getText());
            screenshot("MainActivity", main.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Prints the screen name, then each visible non-empty text under root on its own indented
     * line, in depth-first order.
     */
    private static void printTexts(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println(screen + " shows:" + texts);
    }

    private static void screenshot(String screen, View root) throws Exception {
        // The size comes from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. mkdirs creates target/screens when it is
        // missing, and an existing PNG is overwritten.
        File file = new File("target/screens/" + screen + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen + " screenshot: " + file.getAbsolutePath());
    }

    /**
     * A hidden view returns before its children are visited, so nothing under a GONE or INVISIBLE
     * parent is printed. Buttons and EditTexts count as TextViews.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
