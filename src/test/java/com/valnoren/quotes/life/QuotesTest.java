/*
 * Exercises the quote pager screen reached from the home menu: saved pages per country, bar
 * toggling, favourites, copy, share and download as PNG, the country drawer, and touch sounds.
 * setUp launches the app, and each test opens the screen with clickMenu, using entry 1 for popular
 * and entry 2 for favourites. settle drives the pager's and drawer's scrolling by calling
 * computeScroll while the main looper idles. Checks read the page whose left edge matches the
 * pager's scroll position. Pictures are verified by drawing the on-screen page into a bitmap and
 * comparing it pixel by pixel with the written file, which the NATIVE graphics mode makes real.
 */
package com.valnoren.quotes.life;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoren.quotes.life.adapter.AdapterFragPage;
import com.valnoren.quotes.life.csdl.FarvoriteDB;
import com.valnoren.quotes.life.fragment.FragmenttAds;
import com.valnoren.quotes.life.model.ModelSms;
import com.valnoren.quotes.life.preferen.PreferenApp;
import com.valnoren.quotes.life.ui.ListQuotesActivity;
import com.valnoren.quotes.life.ui.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.util.function.BooleanSupplier;

import static com.valnoren.quotes.life.HomeTest.clickMenu;
import static com.valnoren.quotes.life.HomeTest.nextStarted;
import static com.valnoren.quotes.life.HomeTest.tap;
import static com.valnoren.quotes.life.HomeTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuotesTest {
    /**
     * The home screen from setUp; every open starts from it.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        home = AppHost.launch();
    }

    private ListQuotesActivity open(int entry) throws Exception {
        clickMenu(home, entry);
        return AppHost.openNext();
    }

    private static ViewPager pager(ListQuotesActivity list) {
        return list.findViewById(R.id.slide_quotes);
    }

    /** Runs the app until done holds, with the host's frames scrolling the pager and drawer. */
    private static void settle(ListQuotesActivity list, BooleanSupplier done) {
        AppHost.idleUntil(() -> {
            pager(list).computeScroll();
            list.findViewById(R.id.drawer_layout).computeScroll();
            return done.getAsBoolean();
        });
    }

    private static void swipeTo(ListQuotesActivity list, int page) {
        pager(list).setCurrentItem(page);
        // Done once the quote at that index in sListQuotes is on screen, so page must not be an ad
        // index such as 10 or 20, whose entry is null.
        settle(list, () -> Utils.sListQuotes.get(page).getContent().equals(quoteOnScreen(list)));
    }

    /** The page view the pager shows, once laid out. */
    private static View pageOnScreen(ListQuotesActivity list) {
        ViewPager pager = pager(list);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one in view; a
            // width of 0 means it is not laid out yet, and null comes back until one is.
            if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0) return page;
        }
        return null;
    }

    private static String quoteOnScreen(ListQuotesActivity list) {
        View page = pageOnScreen(list);
        return page == null ? null : ((TextView) page.findViewById(R.id.tv_quotes)).getText().toString();
    }

    private static int starIcon(ListQuotesActivity list) {
        return shadowOf(((android.widget.ImageView) list.findViewById(R.id.btn_star)).getDrawable()).getCreatedFromResId();
    }

    private static String snackbar(ListQuotesActivity list) {
        // The snackbar view appears only after the looper runs, so this waits for it before
        // reading the text.
        AppHost.idleUntil(() -> list.findViewById(android.support.design.R.id.snackbar_text) != null);
        return ((TextView) list.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void popularOpensTheCountrysQuotesAtTheSavedPageWithAdPages() throws Exception {
        // A saved value of 10 is expected to open at page 11, and swiping to page 3 must store 3
        // under the country's name.
        PreferenApp.getInstance().putValue("English", 10);
        ListQuotesActivity list = open(1);
        assertEquals("English", title(list));
        assertEquals(11, pager(list).getCurrentItem());
        assertEquals(Utils.sListQuotes.get(11).getContent(), quoteOnScreen(list));
        AdapterFragPage adapter = (AdapterFragPage) pager(list).getAdapter();
        // Index 10 holds the null ad entry, so the adapter must give the ad fragment there.
        Object adPage = adapter.instantiateItem(pager(list), 10);
        assertTrue(adPage instanceof FragmenttAds);
        assertTrue(((FragmenttAds) adPage).getView() instanceof AdView);

        swipeTo(list, 3);
        assertEquals(3, PreferenApp.getInstance().getInteger("English", 0));
    }

    @Test
    public void aTapShowsBothBarsAndAnotherTapOrASwipeHidesThem() throws Exception {
        ListQuotesActivity list = open(1);
        View bar = list.findViewById(R.id.actionbar), bottom = list.findViewById(R.id.layout_buttom);
        assertEquals(View.GONE, bar.getVisibility());
        // A click on the page shows both bars, a click on the quote text hides them, and a swipe
        // also hides them.
        pageOnScreen(list).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        pageOnScreen(list).findViewById(R.id.tv_quotes).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        pageOnScreen(list).performClick();
        swipeTo(list, 1);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void starSavesAndRemovesTheQuoteAndStaysFilledOnReopen() throws Exception {
        ListQuotesActivity list = open(1);
        swipeTo(list, 2);
        String quote = quoteOnScreen(list);
        // The star toggles: the first tap saves and fills the icon, the second removes it, and the
        // third saves again so the reopen can check a filled star.
        tap(list.findViewById(R.id.btn_star));
        assertEquals(R.drawable.ic_star_click, starIcon(list));
        assertEquals(quote, FarvoriteDB.getInstances().getListFarvorite().get(0).getContent());
        tap(list.findViewById(R.id.btn_star));
        assertEquals(R.drawable.ic_star, starIcon(list));
        assertTrue(FarvoriteDB.getInstances().getListFarvorite().isEmpty());
        tap(list.findViewById(R.id.btn_star));

        tap(list.findViewById(R.id.icon_back));
        assertTrue(list.isFinishing());
        list = open(1);
        // Reopening returns to the last page viewed, which is 2.
        assertEquals(2, pager(list).getCurrentItem());
        assertEquals(R.drawable.ic_star_click, starIcon(list));
    }

    @Test
    public void copyPutsTheQuoteOnScreenOnTheClipboard() throws Exception {
        ListQuotesActivity list = open(1);
        swipeTo(list, 4);
        tap(list.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the text of the page in view.
        assertEquals(quoteOnScreen(list), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static void assertPictureOfPageOnScreen(ListQuotesActivity list, String path) {
        View page = pageOnScreen(list).findViewById(R.id.bg_slide);
        // The expected picture is the page's background view drawn at its current size; sameAs
        // requires the same size, config and pixels.
        Bitmap expected = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(expected));
        assertTrue(BitmapFactory.decodeFile(path).sameAs(expected));
    }

    private static String share(ListQuotesActivity list) {
        tap(list.findViewById(R.id.btn_search));
        // Sharing starts a chooser around a send intent whose stream URI points at the written
        // file.
        Intent chooser = AppHost.awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
    }

    @Test
    public void shareAsksForStorageThenSharesThePictureOfTheQuoteOnScreen() throws Exception {
        ListQuotesActivity list = open(1);
        tap(list.findViewById(R.id.btn_search));
        // Without storage permission, the share tap asks for it under the share request code.
        assertEquals(ListQuotesActivity.REQUEST_PERMISSION_REQ_CODE, shadowOf(list).getLastRequestedPermission().requestCode);
        // Consumes any start the tap queued, so share() later waits only for a fresh one.
        nextStarted();
        list.onRequestPermissionsResult(ListQuotesActivity.REQUEST_PERMISSION_REQ_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial must show a snackbar explaining why the permission is needed.
        assertTrue(snackbar(list).contains("to share this photo"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Moving to 2 and back to 1, then later sharing page 9, checks that each picture matches
        // the page currently in view.
        swipeTo(list, 1);
        swipeTo(list, 2);
        swipeTo(list, 1);
        assertPictureOfPageOnScreen(list, share(list));
        swipeTo(list, 9);
        assertPictureOfPageOnScreen(list, share(list));
    }

    @Test
    public void downloadAsksForStorageThenWritesThePictureForTheGallery() throws Exception {
        ListQuotesActivity list = open(1);
        swipeTo(list, 5);
        tap(list.findViewById(R.id.btn_download));
        assertEquals(ListQuotesActivity.REQUEST_PERMISSION_DOWNLOAD_CODE, shadowOf(list).getLastRequestedPermission().requestCode);
        // The permission is granted and then reported, so the download runs from
        // onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.onRequestPermissionsResult(ListQuotesActivity.REQUEST_PERMISSION_DOWNLOAD_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(snackbar(list).startsWith("Download done!"));
        // The media scanner received the written path, which must lie in the public Pictures
        // folder.
        String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(new File(path).getParent().endsWith("Pictures"));
        assertPictureOfPageOnScreen(list, path);
    }

    @Test
    public void countryDrawerInPopularSwitchesQuotesTitleAndSavedPage() throws Exception {
        // The saved page for French is 1, so switching to French must land on page 1.
        PreferenApp.getInstance().putValue("French", 1);
        ListQuotesActivity list = open(1);
        tap(list.findViewById(R.id.btn_transaction));
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        ListView countries = list.findViewById(R.id.list_country);
        // The drawer animates open, so settle drives it until it is fully open.
        settle(list, () -> drawer.isDrawerOpen(countries));

        View french = countries.getAdapter().getView(0, null, countries);
        countries.performItemClick(french, 0, 0);
        assertEquals("French", title(list));
        assertEquals(1, pager(list).getCurrentItem());
        // String.valueOf turns a page not yet laid out into the text "null" instead of throwing on
        // startsWith.
        settle(list, () -> String.valueOf(quoteOnScreen(list)).startsWith("Après la pluie"));
        int highlight = list.getResources().getColor(R.color.bg_text_menu);
        // The chosen country row takes the highlight colour, and the other rows get colour 0,
        // which is transparent.
        assertEquals(highlight, ((ColorDrawable) countries.getAdapter().getView(0, null, countries).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) countries.getAdapter().getView(1, null, countries).getBackground()).getColor());
    }

    @Test
    public void favoriteShowsTheSavedQuotesAndItsStarRemovesThemUntilItCloses() throws Exception {
        // Two favourites are inserted straight into the database; the screen is expected to open
        // on the second one.
        FarvoriteDB.getInstances().insertFarvorite(new ModelSms("US-1", "US", "first", true));
        FarvoriteDB.getInstances().insertFarvorite(new ModelSms("US-2", "US", "second", true));
        ListQuotesActivity list = open(2);
        assertEquals("Favorite", title(list));
        // The country drawer button is hidden in favourites.
        assertEquals(View.GONE, list.findViewById(R.id.btn_transaction).getVisibility());
        assertEquals("second", quoteOnScreen(list));

        // Unstarring here removes the quote and moves to the remaining one; unstarring the last
        // one closes the screen.
        tap(list.findViewById(R.id.btn_star));
        settle(list, () -> "first".equals(quoteOnScreen(list)));
        assertEquals(1, FarvoriteDB.getInstances().getListFarvorite().size());
        assertEquals(R.drawable.ic_star_click, starIcon(list));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertPictureOfPageOnScreen(list, share(list));
        tap(list.findViewById(R.id.btn_star));
        assertTrue(list.isFinishing());
        assertTrue(FarvoriteDB.getInstances().getListFarvorite().isEmpty());
    }

    @Test
    public void theAppsButtonsPlayTheTouchSoundSilentAfterSoundOff() throws Exception {
        ListQuotesActivity list = open(1);
        ShadowSoundPool sounds = shadowOf(MainApplication.getInstance().mSoundPool);
        tap(list.findViewById(R.id.btn_copy));
        // The first copy tap plays the drop sound at a nonzero volume; after soundOff the sound
        // still plays, but at volume 0.
        assertTrue(sounds.getResourcePlaybacks(R.raw.drop).get(0).leftVolume > 0);
        MainApplication.getInstance().soundOff();
        tap(list.findViewById(R.id.btn_copy));
        assertEquals(0, sounds.getResourcePlaybacks(R.raw.drop).get(1).leftVolume, 0);
    }
}
