/*
 * Checks the library flows reached through the savana image: home tiles, book lists, search,
 * readers' choice, login and transactions. Here a book's info icon opens a PopupWindow instead of
 * a dialog. The popups are read through the application shadow's latest PopupWindow.
 * assertEachPopupClosesItself opens two popups at once and checks that they close independently.
 * Sessions are written directly through MySharedPreff where a test needs a logged-in member.
 */
package com.velvenix.kekanepc.libraryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.PopupWindow;

import com.velvenix.kekanepc.libraryapp.Activities.MainActivity;
import com.velvenix.kekanepc.libraryapp.Fragment.Aunthontication;
import com.velvenix.kekanepc.libraryapp.Fragment.UpcomingEvent;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.AunthonticationNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.HomeFragmentNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.NewBooksNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.RareBooksNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.ReaderChoiceNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.SearchBookNas;
import com.velvenix.kekanepc.libraryapp.FragmentNashik.TransactionsNas;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class NashikJobsTest extends AppHarness {

    /** The detail popup the last tap on a book's info icon opened. */
    private static View popup() {
        // Only the newest popup is returned, so call this right after the tap that opened the one
        // under test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the info popups of the first two rows; each one's close button closes that popup alone. */
    private static void assertEachPopupClosesItself(MainActivity main, int listId) {
        rows(list(main, listId)).get(0).findViewById(R.id.info_img).performClick();
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        rows(list(main, listId)).get(1).findViewById(R.id.info_img).performClick();
        PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first popup is closed while the second still shows. This proves each close button
        // belongs to its own window, not to whichever popup opened last.
        first.getContentView().findViewById(R.id.close).performClick();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        second.getContentView().findViewById(R.id.close).performClick();
        assertFalse(second.isShowing());
    }

    @Test
    public void nashikHomeTilesOpenTheirScreens() {
        MainActivity main = open(R.id.savana);
        // The third and sixth labels differ from the other library's tiles, and the sixth has no
        // trailing space.
        assertEquals(Arrays.asList("नवीन पुस्तके", "दुर्मिळ पुस्तके", "आगामी उपक्रम", "पुस्तक शोध", "वाचक पसंती", "देवघेव"),
                column(list(main, R.id.gridlay), R.id.type));
        // LinkedHashMap keeps the taps in tile order, so a failure names the first tile that
        // opened the wrong screen.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("नवीन पुस्तके", NewBooksNas.class);
        screens.put("दुर्मिळ पुस्तके", RareBooksNas.class);
        // The events tile leads to the shared UpcomingEvent class, not a separate one.
        screens.put("आगामी उपक्रम", UpcomingEvent.class);
        screens.put("पुस्तक शोध", SearchBookNas.class);
        screens.put("वाचक पसंती", ReaderChoiceNas.class);
        // AunthonticationNas is expected because this test stores no session.
        screens.put("देवघेव", AunthonticationNas.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            // Each tile is tapped from a fresh home screen, because the previous tap replaced it.
            main.replaceFragment(new HomeFragmentNas());
            settle();
            tapTile(main, screen.getKey());
            // The class must match exactly, and the tile label serves as the failure message.
            assertEquals(screen.getKey(), screen.getValue(), shown(main).getClass());
        }
    }

    @Test
    public void nashikNewBooksAndInfoPopup() {
        MainActivity main = open(R.id.savana);
        tapTile(main, "नवीन पुस्तके");
        assertEquals(Arrays.asList("बटाट्याची चाळ", "स्वामी", "श्रीमान योगी"), column(list(main, R.id.new_book_list), R.id.bkname));

        rows(list(main, R.id.new_book_list)).get(0).findViewById(R.id.info_img).performClick();
        assertEquals("आगम क्र. –IN-2001", text(popup(), R.id.bookforwardno));
        assertEquals("उपलब्ध आहे", text(popup(), R.id.availableornot));
        // Unlike the other library's dialog, this popup also shows the publisher name.
        assertEquals("मौज प्रकाशन", text(popup(), R.id.publicationname));
        assertEachPopupClosesItself(main, R.id.new_book_list);
    }

    @Test
    public void nashikRareBooksPopupShowsInwardNumberAndDescription() {
        MainActivity main = open(R.id.savana);
        tapTile(main, "दुर्मिळ पुस्तके");
        assertEquals(3, rows(list(main, R.id.rare_recycler)).size());

        rows(list(main, R.id.rare_recycler)).get(1).findViewById(R.id.info_img).performClick();
        assertEquals("दासबोध (जुनी आवृत्ती)", text(popup(), R.id.bkname));
        assertEquals("आगम क्र. –IN-3002", text(popup(), R.id.bookforwardno));
        assertEquals("शंभर वर्षांपूर्वीची आवृत्ती.", text(popup(), R.id.description));
        assertEquals("उपलब्ध नाही", text(popup(), R.id.availableornot));
        assertEachPopupClosesItself(main, R.id.rare_recycler);
    }

    @Test
    public void nashikSearchListsTitleAndAuthor() {
        MainActivity main = open(R.id.savana);
        tapTile(main, "पुस्तक शोध");
        search(main, "");
        assertEquals("'कृपया पुस्तकाचे नांव, प्रकार अथवा लेखकाचे नांव टाका'", ShadowToast.getTextOfLatestToast());
        // Here an empty string, rather than spaces, must give the same toast and leave the
        // executor empty.
        assertEquals(0, background.runAll());

        search(main, "पु. ल.");
        settle();
        assertEquals(Arrays.asList("बटाट्याची चाळ", "व्यक्ती आणि वल्ली"), column(list(main, R.id.booksearch_recycler), R.id.bkname));
        // Search rows here show the author column instead of the book type.
        assertEquals(Arrays.asList("पु. ल. देशपांडे", "पु. ल. देशपांडे"), column(list(main, R.id.booksearch_recycler), R.id.author));

        // A second search keeps the rows shown, through any layout, until its own results replace them.
        search(main, "साने");
        background.runAll();
        list(main, R.id.booksearch_recycler).requestLayout();
        // runAll has sent the second request, but until settle idles the main looper its result is
        // not applied.
        assertEquals(Arrays.asList("बटाट्याची चाळ", "व्यक्ती आणि वल्ली"), column(list(main, R.id.booksearch_recycler), R.id.bkname));
        settle();
        assertEquals(Arrays.asList("श्यामची आई"), column(list(main, R.id.booksearch_recycler), R.id.bkname));
    }

    @Test
    public void nashikReadersChoiceAndInfoPopup() {
        MainActivity main = open(R.id.savana);
        tapTile(main, "वाचक पसंती");
        assertEquals(Arrays.asList("3", "2", "1", "1"), column(list(main, R.id.reader_choice_book_list), R.id.count));

        rows(list(main, R.id.reader_choice_book_list)).get(1).findViewById(R.id.info_img).performClick();
        assertEquals("मृत्युंजय", text(popup(), R.id.bkname));
        assertEquals("पुस्तक क्र. –क-103", text(popup(), R.id.bookno));
        // As in the other library's dialog, availableornot shows the issue count.
        assertEquals("2", text(popup(), R.id.availableornot));
        assertEachPopupClosesItself(main, R.id.reader_choice_book_list);
    }

    @Test
    public void nashikLoginEndsOnNashikTransactions() {
        // The permission is granted before anything opens, so any check the login path makes for
        // it succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = open(R.id.savana);
        tapTile(main, "देवघेव");
        logIn(main, "K-103", "9800000103");
        assertEquals("103", session().getUserDetails().get(MySharedPreff.KEY_ID));
        // KEY_ID receives the server's numeric member id, while KEY_USERID keeps the member number
        // as typed.
        assertEquals("K-103", session().getUserDetails().get(MySharedPreff.KEY_USERID));
        assertTrue(shown(main) instanceof TransactionsNas);
    }

    @Test
    public void nashikTransactionsAndToolbarLogout() {
        session().createLoginSession("सुनीता जोशी", "102", "sunita@mail.example", "102.jpg", "K-102");
        MainActivity main = open(R.id.savana);
        tapTile(main, "देवघेव");
        assertTrue(shown(main) instanceof TransactionsNas);
        assertEquals("सुनीता जोशी", text(shown(main).getView(), R.id.title));
        assertEquals(Arrays.asList("ययाति", "मृत्युंजय", "दासबोध (जुनी आवृत्ती)", "श्यामची आई"),
                column(list(main, R.id.transaction_recycler), R.id.booknametxt));
        // The retrn button must lead back to the HomeFragmentNas home.
        shown(main).getView().findViewById(R.id.retrn).performClick();
        settle();
        assertTrue(shown(main) instanceof HomeFragmentNas);

        tapTile(main, "देवघेव");
        // With a session stored, the transactions screen shows its own logout control.
        View logout = shown(main).getView().findViewById(R.id.txt_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        settle();
        assertNull(session().getUserDetails().get(MySharedPreff.KEY_ID));
        // After this logout the assertion expects the Aunthontication class, not
        // AunthonticationNas.
        assertTrue(shown(main) instanceof Aunthontication);
    }
}
