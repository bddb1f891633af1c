/*
 * Checks app rules directly and through the screens. It covers the results of the notification
 * store's add, list, remove, count and delete; the session preferences written at login and wiped
 * at logout; and the colour and label that book availability sets. It also covers screen behaviour
 * when the SOAP service cannot be reached, answers with a Fault, or when the activity closes
 * mid-load. A local HTTP server made by answering() replies to the app's SOAP requests, once the
 * fragments' URL fields or AppStart.pointAppAt are set to its port, and each test that starts one
 * stops it in a finally block.
 */
package com.velvenix.kekanepc.libraryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Data.ELNotification;
import com.velvenix.kekanepc.libraryapp.Fragment.Aunthontication;
import com.velvenix.kekanepc.libraryapp.Fragment.HomeFragment;
import com.velvenix.kekanepc.libraryapp.Fragment.NewBooks;
import com.velvenix.kekanepc.libraryapp.Fragment.SearchBook;
import com.velvenix.kekanepc.libraryapp.Fragment.Transactions;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.AunthonticationNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.HomeFragmentNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.SearchBookNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.TransactionsNas;
import com.velvenix.kekanepc.libraryapp.database.DatabaseAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class RulesTest extends AppHarness {

    @Test
    public void notificationStoreAddsListsRemovesCountsAndDeletes() {
        DatabaseAdapter.NotifiyAdapter store = store();
        // Add returns the new row's id, and listAll hands it back as the String form of that id.
        long first = store.Add("एक");
        store.Add("दोन");
        List<ELNotification> stored = store.listAll();
        // The first row listed is the first one added.
        assertEquals("एक", stored.get(0).getMessage());
        assertEquals(String.valueOf(first), stored.get(0).getId());
        assertEquals(2, store.Count());

        // Remove returns how many rows it deleted: 1 for the existing id, then 0 when the same id
        // is removed again.
        assertEquals(1, store.Remove(String.valueOf(first)));
        assertEquals(0, store.Remove(String.valueOf(first)));
        assertEquals("दोन", store.listAll().get(0).getMessage());
        assertEquals(1, store.Count());

        // Delete drops every remaining row at once.
        store.Delete();
        assertEquals(0, store.Count());
    }

    @Test
    public void removingANotificationAlreadyGoneShowsSomethingWrongAndKeepsTheRow() {
        store().Add("संदेश");
        MainActivity main = open(R.id.savak);
        navigate(main, R.id.nav_notification);
        // The store is emptied after the list is drawn, so the row on screen names an id that no
        // longer exists.
        store().Delete();
        rows(list(main, R.id.notify_list)).get(0).findViewById(R.id.remove_img).performClick();
        confirm();
        // A Remove that deletes nothing gives the "Something wrong" toast, and the row stays in
        // the list.
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list(main, R.id.notify_list)).size());
    }

    @Test
    public void sessionStoresFiveValuesUnderTheirKeysAndLogoutClearsThem() {
        MainActivity main = open(R.id.savak);
        // Arguments in order are name, id, mail, image and user id; the checks below give the key
        // each one is kept under in MyPref.
        new MySharedPreff(main).createLoginSession("अमित पाटील", "101", "amit@mail.example", "101.jpg", "K-101");
        SharedPreferences stored = main.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertTrue(stored.getBoolean("IsLoggedIn", false));
        assertEquals("अमित पाटील", stored.getString("username", null));
        assertEquals("101", stored.getString("id", null));
        assertEquals("amit@mail.example", stored.getString("mailid", null));
        assertEquals("101.jpg", stored.getString("pimage", null));
        assertEquals("K-101", stored.getString("userid", null));

        // logoutUser clears every key, not just the login flag, and after settle() the shown
        // fragment is the login screen.
        new MySharedPreff(main).logoutUser();
        settle();
        assertTrue(stored.getAll().isEmpty());
        assertTrue(shown(main) instanceof Aunthontication);
    }

    @Test
    public void availabilityTrueAndFalseGetTheirLabelAndColourAndOtherValuesNoLabel() throws Exception {
        // Three books with IsAvailable set to true, to false and to a value that is neither; the
        // JSON array travels as the text of JGetBooksResult.
        String books = "[" + book("अ", "true") + "," + book("ब", "false") + "," + book("क", "कदाचित") + "]";
        HttpServer service = answering(200, "<JGetBooksResponse><JGetBooksResult>" + books + "</JGetBooksResult></JGetBooksResponse>");
        try {
            // SearchBook.URL is a static field, so it is set before the search screen opens to
            // point that screen's request at the local server.
            SearchBook.URL = "http://127.0.0.1:" + service.getAddress().getPort() + "/";
            MainActivity main = open(R.id.savak);
            tapTile(main, "पुस्तक शोध");
            search(main, "अ");
            settle();
            List<View> found = rows(list(main, R.id.booksearch_recycler));
            // Expected title colours by index: the two parsed colours for true and false, then a
            // plain TextView's default colour for any other value; the labels follow the same
            // order, empty for the third.
            int[] colours = {Color.parseColor("#4ca64c"), Color.parseColor("#ff7f7f"), new TextView(main).getCurrentTextColor()};
            String[] labels = {"उपलब्ध आहे", "उपलब्ध नाही", ""};
            for (int i = 0; i < 3; i++) {
                assertEquals(colours[i], ((TextView) found.get(i).findViewById(R.id.bkname)).getCurrentTextColor());
                // Each row's info icon opens a dialog whose availableornot text is compared with
                // the label at the same index.
                found.get(i).findViewById(R.id.info_img).performClick();
                assertEquals(labels[i], text(latestDialog(), R.id.availableornot));
            }
        } finally {
            service.stop(0);
        }
    }

    /** A service on a free port that answers every request with the status and this SOAP Body. */
    private static HttpServer answering(int status, String body) throws Exception {
        // The body is wrapped in a SOAP 1.1 envelope and encoded once as UTF-8, so the length sent
        // in the headers is the byte count of the Devanagari text, not its character count.
        byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port; callers read the chosen one back with
        // getAddress().getPort().
        HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/", exchange -> {
            // Every path and method gets the same status and body, so a 500 carrying a Fault is
            // served exactly like a 200.
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        service.start();
        return service;
    }

    private static void assertNoDialogShowing() {
        // Dialogs shown earlier stay in this list, so the check fails only if one of them is still
        // showing; an empty list passes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    private static String book(String title, String available) {
        // One book as a JSON object with fixed values except the title and IsAvailable; the key
        // "Book Details" contains a space.
        return "{\"BookTitle\":\"" + title + "\",\"Author\":\"लेखक\",\"BookNo\":\"1\",\"BookImage\":\"\",\"PublisherName\":\"प्रकाशन\","
                + "\"BookInwardNo\":\"IN\",\"Book Details\":\"\",\"IsAvailable\":\"" + available + "\"}";
    }

    @Test
    public void unreachableServiceLeavesListEmptyDismissesProgressAndScreenStaysUsable() {
        // Nothing is expected to listen on port 1 of the local host, so the request fails at once.
        NewBooks.URL = "http://127.0.0.1:1/WebService.asmx";
        MainActivity main = open(R.id.savak);
        tapTile(main, "नवीन पुस्तके");
        assertEquals(0, rows(list(main, R.id.new_book_list)).size());
        // After the failed request the progress dialog is closed, and the return view still leads
        // back to HomeFragment.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shown(main).getView().findViewById(R.id.retrn).performClick();
        settle();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void aSoapFaultLeavesEveryScreenEmptyWithItsDialogDismissed() throws Exception {
        // A 500 reply with a Fault in the Body; the transport puts a SoapFault in bodyIn rather
        // than throwing.
        HttpServer service = answering(500, "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>बंद</faultstring></soap:Fault>");
        try {
            AppStart.pointAppAt("http://127.0.0.1:" + service.getAddress().getPort() + "/");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // The same checks run for both libraries: savak sets kalyan, which picks the plain
            // fragments and all four tiles, while savana gets the Nas fragments and only the first
            // three tiles.
            for (int library : new int[] {R.id.savak, R.id.savana}) {
                boolean kalyan = library == R.id.savak;
                MainActivity main = open(library);
                assertNoDialogShowing();
                // The contact, mail and three address fields stay empty when the details request
                // gets a Fault.
                for (int id : new int[] {R.id.contact_txt, R.id.mail_txt, R.id.address_txt1, R.id.address_txt2, R.id.address_txt3}) {
                    assertEquals("", text(main, id));
                }
                Object[][] screens = {{"नवीन पुस्तके", R.id.new_book_list}, {"दुर्मिळ पुस्तके", R.id.rare_recycler},
                        {"वाचक पसंती", R.id.reader_choice_book_list}, {"उपक्रम", R.id.upcominggrid}};
                for (Object[] screen : kalyan ? screens : Arrays.copyOf(screens, 3)) {
                    // The home fragment is put back before each tile so that every tap starts from
                    // the home screen.
                    main.replaceFragment(kalyan ? new HomeFragment() : new HomeFragmentNas());
                    settle();
                    tapTile(main, (String) screen[0]);
                    assertEquals(0, rows(list(main, (Integer) screen[1])).size());
                    assertNoDialogShowing();
                }
                main.replaceFragment(kalyan ? new Aunthontication() : new AunthonticationNas());
                settle();
                logIn(main, "K-101", "9800000101");
                // A login answered with a Fault stores no name in the session.
                assertNull(session().getUserDetails().get(MySharedPreff.KEY_NAME));
                // A session is created directly so that the transactions screen has a logged-in
                // member to load for.
                session().createLoginSession("अमित पाटील", "101", "amit@mail.example", "101.jpg", "K-101");
                main.replaceFragment(kalyan ? new Transactions() : new TransactionsNas());
                settle();
                assertEquals(0, rows(list(main, R.id.transaction_recycler)).size());
                main.replaceFragment(kalyan ? new SearchBook() : new SearchBookNas());
                settle();
                search(main, "स्वामी");
                settle();
                assertEquals(0, rows(list(main, R.id.booksearch_recycler)).size());
                assertNoDialogShowing();
                // Logging out at the end of each pass leaves the session empty for the next
                // library.
                new MySharedPreff(main).logoutUser();
            }
            // The history and category screens are reached through the navigation drawer of a
            // savak main screen and must also come up empty with no dialog left showing.
            MainActivity main = open(R.id.savak);
            navigate(main, R.id.nav_history);
            assertEquals(0, rows(list(main, R.id.history_recycler)).size());
            navigate(main, R.id.nav_category);
            assertEquals(0, rows(list(main, R.id.gridlay)).size());
            assertNoDialogShowing();
        } finally {
            service.stop(0);
        }
    }

    @Test
    public void closingTheAppWhileAScreenLoadsClosesItsDialogAndDropsTheReply() {
        // An activity that is set up and destroyed at once must leave no dialog open; settle()
        // then lets any queued work run with the activity gone.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertNoDialogShowing();
        settle();

        // Pairs of library and tile; the membership tile leads to the login screen, where a login
        // is started so that a request is under way.
        Object[][] screens = {{R.id.savak, "नवीन पुस्तके"}, {R.id.savak, "दुर्मिळ पुस्तके"}, {R.id.savana, "दुर्मिळ पुस्तके"},
                {R.id.savak, "माझे सदस्यत्व"}};
        for (Object[] screen : screens) {
            MainActivity main = open((Integer) screen[0]);
            tile(main, (String) screen[1]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (shown(main) instanceof Aunthontication) {
                tapLogIn(main, "K-102", "9800000102");
            }
            // The dialog must be showing before the activity closes, or the check after destroy
            // would prove nothing.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // opened is an ActivityController; pausing, stopping and destroying it must close the
            // dialog, and settle() afterwards runs the late reply with no screen left to show it
            // on.
            opened.pause().stop().destroy();
            assertNoDialogShowing();
            settle();
        }
    }

    @Test
    public void loginWithNoMatchOrEmptyFieldsStoresNothingAndStaysOnLogin() {
        MainActivity main = open(R.id.savak);
        tapTile(main, "माझे सदस्यत्व");
        // A mobile number that doesn't match member K-101 stores no session name and keeps the
        // login screen.
        logIn(main, "K-101", "9800000999");
        assertNull(session().getUserDetails().get(MySharedPreff.KEY_NAME));
        assertTrue(shown(main) instanceof Aunthontication);

        // A field holding only a space is rejected with a toast before any background work is
        // queued, so runAll() has nothing to run.
        tapLogIn(main, "K-101", " ");
        assertEquals("Something Wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(0, background.runAll());
        settle();
        assertTrue(shown(main) instanceof Aunthontication);
    }
}
