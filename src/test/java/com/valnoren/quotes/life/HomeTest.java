/*
 * Drives the home screen of the launched app under Robolectric and checks its menu, sound toggle,
 * scroll-linked action bar, banner, rate dialog and stored counters. Each test starts through
 * AppHost.launch, which runs the splash and opens the screen it starts. QuotesTest reuses the
 * static helpers defined here. Menu entries are addressed by index after the list's header views:
 * entry 2 leads to favourites and entry 3 to the more-apps screen.
 */
package com.valnoren.quotes.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoren.quotes.life.more.MoreActivity;
import com.valnoren.quotes.life.preferen.PreferenApp;
import com.valnoren.quotes.life.ui.LayoutEmpty;
import com.valnoren.quotes.life.ui.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Sends a down and an up at the same point and time, so the view goes through its full touch
     * handling instead of a direct performClick.
     */
    static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Builds the row from the adapter instead of finding it on screen, so entries below the
     * visible area can still be clicked.
     */
    static void clickMenu(MainActivity home, int entry) {
        ListView menu = home.findViewById(R.id.list);
        int position = menu.getHeaderViewsCount() + entry;
        View row = menu.getAdapter().getView(position, null, menu);
        menu.performItemClick(row, position, 0);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Utils.isNetworkConnected report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_actionbar)).getText().toString();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstStartStoresDeviceAndLaterStartsCountOpens() throws Exception {
        assertTrue(AppHost.launch() instanceof MainActivity);
        // The first launch stores a device key and leaves the open counter at 0, and each later
        // launch adds one, so two more launches give 2.
        String device = PreferenApp.getInstance().getString("keydevice", "default");
        assertNotEquals("default", device);
        assertEquals(0, PreferenApp.getInstance().getInteger("countopen_app", 0));

        AppHost.launch();
        AppHost.launch();
        assertEquals(device, PreferenApp.getInstance().getString("keydevice", "default"));
        assertEquals(2, PreferenApp.getInstance().getInteger("countopen_app", 0));
    }

    @Test
    public void soundButtonSwitchesIconAndMusic() throws Exception {
        MainActivity home = AppHost.launch();
        // mPlayer2 is private, so reflection reads it to check the music itself and not just the
        // icon.
        Field player = MainApplication.class.getDeclaredField("mPlayer2");
        player.setAccessible(true);
        MediaPlayer music = (MediaPlayer) player.get(MainApplication.getInstance());
        ImageView sound = home.findViewById(R.id.btn_sound);
        assertTrue(music.isPlaying());

        sound.performClick();
        assertFalse(music.isPlaying());
        assertEquals(R.drawable.ic_sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());

        sound.performClick();
        assertTrue(music.isPlaying());
        assertEquals(R.drawable.ic_sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scrollingTheMenuMakesTheActionBarOpaque() throws Exception {
        MainActivity home = AppHost.launch();
        View bar = home.findViewById(R.id.actionbar_main);
        // The bar starts fully transparent over the header image, while the list background sits
        // exactly one image height down.
        assertEquals(0, Color.alpha(((ColorDrawable) bar.getBackground()).getColor()));
        int imageHeight = home.getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        // the list's background starts below the image, which shows
        assertEquals(imageHeight, home.findViewById(R.id.list_background).getTranslationY(), 0);

        ListView menu = home.findViewById(R.id.list);
        // Scrolling the menu by the image's height must leave the bar fully opaque.
        menu.scrollListBy(imageHeight);
        AppHost.idleUntil(() -> true);
        assertEquals(255, Color.alpha(((ColorDrawable) bar.getBackground()).getColor()));
    }

    @Test
    public void theBannerShowsOnTheAdStandInWhileOnline() throws Exception {
        MainActivity home = AppHost.launch();
        View banner = home.findViewById(R.id.layout_gms_ads);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.findViewById(R.id.ad_detail) instanceof AdView);

        // Going offline before the more-apps screen opens makes that screen hide its banner.
        offline();
        clickMenu(home, 3);
        MoreActivity more = AppHost.openNext();
        assertEquals(View.GONE, more.findViewById(R.id.layout_gms_ads).getVisibility());
    }

    @Test
    public void moreListsFourAppsAndATapAsksForTheStorePage() throws Exception {
        MainActivity home = AppHost.launch();
        clickMenu(home, 3);
        MoreActivity more = AppHost.openNext();
        ListView apps = more.findViewById(R.id.list_more);
        // Four app entries; tapping the second must ask for a market view intent for that app's
        // store page.
        assertEquals(4, apps.getCount());

        View row = apps.getAdapter().getView(1, null, apps);
        apps.performItemClick(row, 1, 0);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.kma.buta.kiddrawing", store.getDataString());
    }

    @Test
    public void favoriteWithNoneSavedOpensTheEmptyScreenAndBackCloses() throws Exception {
        MainActivity home = AppHost.launch();
        clickMenu(home, 2);
        LayoutEmpty empty = AppHost.openNext();
        tap(empty.findViewById(R.id.icon_back));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void backOnlineShowsTheRateDialogAndEachButtonGoesOn() throws Exception {
        MainActivity home = AppHost.launch();
        // While rating is unanswered, the first back press shows the dialog instead of finishing.
        home.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertFalse(home.isFinishing());

        rate.findViewById(R.id.btn_doyoulike_yes).performClick();
        assertEquals(View.VISIBLE, rate.findViewById(R.id.layout_dorate).getVisibility());
        // Later closes the screen without recording the rate click, so the dialog returns on the
        // next launch.
        rate.findViewById(R.id.btn_dorate_late).performClick();
        assertFalse(PreferenApp.getInstance().getBoolean("click_rate_app"));
        assertTrue(home.isFinishing());

        home = AppHost.launch();
        home.onBackPressed();
        rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.findViewById(R.id.btn_doyoulike_yes).performClick();
        rate.findViewById(R.id.btn_dorate_rate).performClick();
        assertEquals("market://details?id=com.valnoren.quotes.life", nextStarted().getDataString());
        assertTrue(home.isFinishing());

        home = AppHost.launch();
        home.onBackPressed();
        rate = ShadowAlertDialog.getLatestAlertDialog();
        // The no branch passes through the report and thank-you panels before the screen finishes.
        rate.findViewById(R.id.btn_doyoulike_no).performClick();
        assertEquals(View.VISIBLE, rate.findViewById(R.id.layout_report).getVisibility());
        rate.findViewById(R.id.btn_report_report).performClick();
        assertEquals(View.VISIBLE, rate.findViewById(R.id.layout_thankyou).getVisibility());
        rate.findViewById(R.id.btn_thank_ok).performClick();
        assertTrue(home.isFinishing());

        // answered: back leaves the home screen without asking again
        home = AppHost.launch();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
