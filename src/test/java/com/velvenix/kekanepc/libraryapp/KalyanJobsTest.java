/*
 * Checks the library flows reached through the savak image, using AppHarness. Each test opens
 * MainActivity through the launcher, then drives taps, drawer items or typed text. It calls settle
 * so queued server requests and their results complete. Last, it compares the shown fragment
 * class, single texts or whole list columns with the server's data. Where a member must be logged
 * in, the test writes the session through MySharedPreff directly instead of going through the
 * login screen.
 */
package com.velvenix.kekanepc.libraryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.velvenix.kekanepc.libraryapp.Activities.LibSelect;
import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Fragment.Aunthontication;
import com.velvenix.kekanepc.libraryapp.Fragment.BookCategory;
import com.velvenix.kekanepc.libraryapp.Fragment.BookHistory;
import com.velvenix.kekanepc.libraryapp.Fragment.HomeFragment;
import com.velvenix.kekanepc.libraryapp.Fragment.Notification;
import com.velvenix.kekanepc.libraryapp.Fragment.Transactions;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.HomeFragmentNas;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class KalyanJobsTest extends AppHarness {

    @Test
    public void pickLibraryOpensItsHome() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must resolve to LibSelect; the two taps that follow each
        // build a fresh LibSelect and MainActivity within one test.
        assertEquals(LibSelect.class.getName(), launch.getComponent().getClassName());

        MainActivity kalyan = open(R.id.savak);
        assertTrue(shown(kalyan) instanceof HomeFragment);
        assertEquals("कल्याण", text(kalyan, R.id.libraryname));
        MainActivity nashik = open(R.id.savana);
        assertTrue(shown(nashik) instanceof HomeFragmentNas);
        assertEquals("नाशिक", text(nashik, R.id.libraryname));
    }

    @Test
    public void mainScreenShowsHomeTilesAndLibraryDetails() {
        MainActivity main = open(R.id.savak);
        // The sixth label carries a trailing space as shown. tile() trims labels before comparing,
        // so later taps name it without the space.
        assertEquals(Arrays.asList("नवीन पुस्तके", "दुर्मिळ पुस्तके", "उपक्रम", "पुस्तक शोध", "वाचक पसंती", "माझे सदस्यत्व "),
                column(list(main, R.id.gridlay), R.id.type));
        // These details come from the server response and are filled in only because open()
        // settles before returning.
        assertEquals("0251-2201234", text(main, R.id.contact_txt));
        assertEquals("vachanalay@library.example", text(main, R.id.mail_txt));
        assertEquals("नों. क्र. F-1864", text(main, R.id.address_txt1));
        assertEquals("टिळक चौक", text(main, R.id.address_txt2));
        assertEquals("स्टेशन रोड कल्याण.", text(main, R.id.address_txt3));
    }

    @Test
    public void drawerShowsMemberOnlyWhenLoggedIn() {
        MainActivity main = open(R.id.savak);
        View header = openDrawer(main);
        // With no session the name is INVISIBLE, so it keeps its space, while logout is GONE and
        // takes none.
        assertEquals(View.INVISIBLE, header.findViewById(R.id.member_name_txt).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.logout_txt).getVisibility());

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        // Writes the session straight to preferences, bypassing the login screen and the server.
        session().createLoginSession("अमित पाटील", "101", "amit@mail.example", "101.jpg", "K-101");
        openDrawer(main);
        assertEquals(View.VISIBLE, header.findViewById(R.id.logout_txt).getVisibility());
        assertEquals("अमित पाटील", text(header, R.id.member_name_txt));
        assertEquals("K-101", text(header, R.id.member_number_txt));
        assertEquals("amit@mail.example", text(header, R.id.member_mail_txt));
        assertEquals("सार्वजनिक वाचनालय", text(header, R.id.lib_name));
    }

    @Test
    public void logoutClearsSessionAndShowsLogin() {
        // The session exists before open(), so the drawer starts in the logged-in state.
        session().createLoginSession("अमित पाटील", "101", "amit@mail.example", "101.jpg", "K-101");
        MainActivity main = open(R.id.savak);
        View header = openDrawer(main);
        header.findViewById(R.id.logout_txt).performClick();
        settle();
        // Logout removes the name key entirely, so the lookup yields null rather than an empty
        // string.
        assertNull(session().getUserDetails().get(MySharedPreff.KEY_NAME));
        assertTrue(shown(main) instanceof Aunthontication);
        assertEquals(View.GONE, header.findViewById(R.id.logout_txt).getVisibility());
    }

    @Test
    public void drawerMenuOpensItsScreens() {
        MainActivity main = open(R.id.savak);
        navigate(main, R.id.nav_history);
        assertTrue(shown(main) instanceof BookHistory);
        navigate(main, R.id.nav_notification);
        assertTrue(shown(main) instanceof Notification);
        navigate(main, R.id.nav_category);
        assertTrue(shown(main) instanceof BookCategory);
    }

    @Test
    public void newBooksListAndInfoDialog() {
        MainActivity main = open(R.id.savak);
        tapTile(main, "नवीन पुस्तके");
        assertEquals(Arrays.asList("बटाट्याची चाळ", "स्वामी", "श्रीमान योगी"), column(list(main, R.id.new_book_list), R.id.bkname));
        // Both columns come from the same list, so titles and forwardno values pair row by row;
        // index 1 below is the second book.
        assertEquals(Arrays.asList("IN-2001", "IN-1004", "IN-4001"), column(list(main, R.id.new_book_list), R.id.bookforwardno));

        // rows() first lays the list out at 480 by 4000 pixels, so every row of these short lists
        // exists as a child.
        rows(list(main, R.id.new_book_list)).get(1).findViewById(R.id.info_img).performClick();
        View info = latestDialog();
        assertEquals("स्वामी", text(info, R.id.bkname));
        // Dialog fields show a label and dash before each value, so the whole shown string is
        // compared.
        assertEquals("आगम क्र. –IN-1004", text(info, R.id.bookforwardno));
        assertEquals("पुस्तक क्र. –क-104", text(info, R.id.bookno));
        assertEquals("उपलब्ध नाही", text(info, R.id.availableornot));
        assertEquals("माधवराव पेशव्यांवरील कादंबरी.", text(info, R.id.description));
    }

    @Test
    public void rareBooksListAndInfoDialog() {
        MainActivity main = open(R.id.savak);
        tapTile(main, "दुर्मिळ पुस्तके");
        assertEquals(Arrays.asList("ज्ञानेश्वरी (हस्तलिखित प्रत)", "दासबोध (जुनी आवृत्ती)", "गीतारहस्य (पहिली आवृत्ती)"),
                column(list(main, R.id.rare_recycler), R.id.bkname));

        rows(list(main, R.id.rare_recycler)).get(0).findViewById(R.id.info_img).performClick();
        assertEquals("आगम क्र. –IN-3001", text(latestDialog(), R.id.bookforwardno));
        assertEquals("उपलब्ध आहे", text(latestDialog(), R.id.availableornot));

        // Its view made again, as on a return to the screen, lists each book once.
        Fragment rare = shown(main);
        main.getSupportFragmentManager().beginTransaction().detach(rare).commitNow();
        // Detach then attach destroys and recreates the fragment's view while the fragment
        // instance survives. A count of 3 shows that the second load replaces the rows instead of
        // appending to them.
        main.getSupportFragmentManager().beginTransaction().attach(rare).commitNow();
        settle();
        assertEquals(3, rows(list(main, R.id.rare_recycler)).size());
    }

    @Test
    public void eventsGrid() {
        MainActivity main = open(R.id.savak);
        tapTile(main, "उपक्रम");
        assertEquals(Arrays.asList("बाल वाचन स्पर्धा", "कवी संमेलन", "मराठी भाषा दिन"),
                column(list(main, R.id.upcominggrid), R.id.prjct_title));
        assertEquals("2027-01-14", column(list(main, R.id.upcominggrid), R.id.prjct_date).get(1));
    }

    @Test
    public void searchSendsTypedTextAndBlankShowsToast() {
        MainActivity main = open(R.id.savak);
        tapTile(main, "पुस्तक शोध");
        search(main, "  ");
        assertEquals("'कृपया पुस्तकाचे नांव, प्रकार अथवा लेखकाचे नांव टाका'", ShadowToast.getTextOfLatestToast());
        // Whitespace-only text counts as blank. The toast appears, and runAll returning 0 shows
        // that no request was queued.
        assertEquals(0, background.runAll());

        search(main, "देसाई");
        settle();
        assertEquals(Arrays.asList("स्वामी", "श्रीमान योगी"), column(list(main, R.id.booksearch_recycler), R.id.bkname));
        assertEquals("मेहता पब्लिशिंग हाऊस", column(list(main, R.id.booksearch_recycler), R.id.booktype).get(0));
        // The search box is emptied once the results have arrived.
        assertEquals("", text(shown(main).getView(), R.id.txtsearch));

        // A second search keeps the rows shown, through any layout, until its own results replace them.
        search(main, "कादंबरी");
        background.runAll();
        list(main, R.id.booksearch_recycler).requestLayout();
        // runAll has sent the second request, but its result still waits on the main looper. The
        // forced layout therefore must still show the first search's two rows.
        assertEquals(Arrays.asList("स्वामी", "श्रीमान योगी"), column(list(main, R.id.booksearch_recycler), R.id.bkname));
        settle();
        // Only settle delivers the queued result, and its four rows replace the previous two.
        assertEquals(Arrays.asList("श्यामची आई", "ययाति", "मृत्युंजय", "स्वामी"), column(list(main, R.id.booksearch_recycler), R.id.bkname));
    }

    @Test
    public void readersChoiceMostIssuedFirst() {
        MainActivity main = open(R.id.savak);
        tapTile(main, "वाचक पसंती");
        assertEquals(Arrays.asList("ययाति", "मृत्युंजय", "स्वामी", "दासबोध (जुनी आवृत्ती)"),
                column(list(main, R.id.reader_choice_book_list), R.id.bkname));
        // Counts come back as strings, and the rows run from most issued to least.
        assertEquals(Arrays.asList("3", "2", "1", "1"), column(list(main, R.id.reader_choice_book_list), R.id.count));

        rows(list(main, R.id.reader_choice_book_list)).get(0).findViewById(R.id.info_img).performClick();
        View info = latestDialog();
        assertEquals("आगम क्र. –IN-1002", text(info, R.id.bookforwardno));
        // The reader-choice dialog shows the issue count in the availableornot view instead of
        // availability text.
        assertEquals("3", text(info, R.id.availableornot));
    }

    @Test
    public void myMembershipOpensLoginOrTransactions() {
        MainActivity main = open(R.id.savak);
        tapTile(main, "माझे सदस्यत्व");
        // With no session, the membership tile leads to the login screen.
        assertTrue(shown(main) instanceof Aunthontication);

        session().createLoginSession("अमित पाटील", "101", "amit@mail.example", "101.jpg", "K-101");
        // A fresh home screen is shown so that the second tap happens with the session already
        // stored.
        main.replaceFragment(new HomeFragment());
        settle();
        tapTile(main, "माझे सदस्यत्व");
        assertTrue(shown(main) instanceof Transactions);
    }

    @Test
    public void loginStoresSessionAndShowsTransactions() {
        MainActivity main = open(R.id.savak);
        tapTile(main, "माझे सदस्यत्व");
        logIn(main, "K-102", "9800000102");
        assertEquals("सुनीता जोशी", session().getUserDetails().get(MySharedPreff.KEY_NAME));
        // The session is filled from the server's member record: KEY_ID holds the numeric id, not
        // the typed member number.
        assertEquals("102", session().getUserDetails().get(MySharedPreff.KEY_ID));
        assertTrue(shown(main) instanceof Transactions);
    }

    @Test
    public void transactionsOfTheLoggedInMember() {
        session().createLoginSession("अमित पाटील", "101", "amit@mail.example", "101.jpg", "K-101");
        MainActivity main = open(R.id.savak);
        tapTile(main, "माझे सदस्यत्व");
        // The transactions header shows the logged-in member's name from the session.
        assertEquals("अमित पाटील", text(shown(main).getView(), R.id.title));
        assertEquals(Arrays.asList("ययाति", "मृत्युंजय", "स्वामी"), column(list(main, R.id.transaction_recycler), R.id.booknametxt));
        assertEquals(Arrays.asList("2026-05-02", "2026-06-01", "2026-12-02"), column(list(main, R.id.transaction_recycler), R.id.issuetxt));
        // A transaction with no return date shows empty text, not a placeholder.
        assertEquals(Arrays.asList("2026-05-16", "2026-06-20", ""), column(list(main, R.id.transaction_recycler), R.id.retrntxt));
    }

    @Test
    public void libraryHistory() {
        MainActivity main = open(R.id.savak);
        navigate(main, R.id.nav_history);
        // Each row is one history entry bound through BooksHistoryAdapter's historytxt view.
        assertEquals(3, rows(list(main, R.id.history_recycler)).size());
        assertEquals("वाचनालयाची स्थापना १८६४ मध्ये झाली.", column(list(main, R.id.history_recycler), R.id.historytxt).get(0));
    }

    @Test
    public void bookCategoriesWithCounts() {
        MainActivity main = open(R.id.savak);
        navigate(main, R.id.nav_category);
        assertEquals(Arrays.asList("कादंबरी", "विनोदी", "धार्मिक", "तत्त्वज्ञान", "चरित्र"),
                column(list(main, R.id.gridlay), R.id.caterory_name));
        // The categories grid reuses the gridlay id of the home tiles, but its rows carry
        // caterory_name and count views; the order matches descending counts.
        assertEquals(Arrays.asList("4", "2", "2", "1", "1"), column(list(main, R.id.gridlay), R.id.count));
    }
}
