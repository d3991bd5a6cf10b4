package com.valnoren.quotes.life;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoren.quotes.life.preferen.PreferenApp;
import com.valnoren.quotes.life.service.NotificationService;
import com.valnoren.quotes.life.ui.ListQuotesActivity;
import com.valnoren.quotes.life.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.valnoren.quotes.life.HomeTest.clickMenu;
import static com.valnoren.quotes.life.HomeTest.nextStarted;
import static com.valnoren.quotes.life.HomeTest.offline;
import static com.valnoren.quotes.life.HomeTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private StubServer server;

    private void serve(int version) throws Exception {
        if (server != null) server.stop();
        server = new StubServer(0, version, "stubs/server/quotes.txt", null);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
    }

    @Before
    public void setUp() throws Exception {
        serve(3);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static ListQuotesActivity openNewQuotes(MainActivity home) throws Exception {
        clickMenu(home, 0);
        return AppHost.openNext();
    }

    @Test
    public void newQuotesFetchesTheDaysQuotesForTheDevicesCountry() throws Exception {
        ListQuotesActivity list = openNewQuotes(AppHost.launch());
        assertEquals("English", title(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_transaction).getVisibility());
        // day 1 starts on the second English quote of the server's file
        assertEquals("new-US-2", Utils.sListQuotes.get(0).getId());
        assertEquals(4, Utils.sListQuotes.size());
    }

    @Test
    public void newQuotesDrawerFetchesAnotherCountryFromTheFirstPage() throws Exception {
        ListQuotesActivity list = openNewQuotes(AppHost.launch());
        List<String> answered = AppHost.finishedRequests();
        ListView countries = list.findViewById(R.id.list_country);
        countries.performItemClick(countries.getAdapter().getView(0, null, countries), 0, 0);
        AppHost.idleUntil(() -> !answered.isEmpty());
        assertTrue(answered.get(0).contains("country=FR"));
        assertEquals("French", title(list));
        assertEquals("Vouloir, c'est pouvoir.", Utils.sListQuotes.get(0).getContent());
        AppHost.idleUntil(() -> {
            TextView quote = list.findViewById(R.id.tv_quotes);
            return quote != null && quote.getText().toString().equals("Vouloir, c'est pouvoir.");
        });

        offline();
        countries.performItemClick(countries.getAdapter().getView(1, null, countries), 1, 0);
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("French", title(list));
    }

    @Test
    public void aFailedFetchHidesTheWaitBarAndOpensNothing() throws Exception {
        MainActivity home = AppHost.launch();
        server.stop();
        List<String> answered = AppHost.finishedRequests();
        clickMenu(home, 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.progress_loading).getVisibility());
        AppHost.idleUntil(() -> !answered.isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.progress_loading).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void theDevicesCountryPicksTheQuotesAndTheReportsCountry() throws Exception {
        MainActivity home = AppHost.launch();
        clickMenu(home, 1);
        assertEquals("French", title(AppHost.openNext()));
        assertEquals("FR-1", Utils.sListQuotes.get(0).getId());
        ListQuotesActivity list = openNewQuotes(home);
        assertEquals("French", title(list));
        assertEquals("new-FR-8", Utils.sListQuotes.get(0).getId());
        AppHost.idleUntil(() -> server.reports.size() == 2);
        for (Map<String, String> report : server.reports) assertEquals("FR", report.get("country"));
    }

    @Test
    public void offlineNewQuotesSaysNoConnectionAndNothingIsSentOrFetched() throws Exception {
        offline();
        MainActivity home = AppHost.launch();
        clickMenu(home, 0);
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        AppHost.idleUntil(() -> true);
        assertNull(nextStarted());
        assertTrue(server.reports.isEmpty());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogWhoseOkOpensTheStore() throws Exception {
        List<String> answered = AppHost.finishedRequests();
        AppHost.launch();
        AppHost.idleUntil(() -> !answered.isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        serve(4);
        AppHost.launch();
        AppHost.idleUntil(() -> answered.size() == 2);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Applicaiton update", shadowOf(update).getTitle());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.valnoren.quotes.life", AppHost.awaitStarted().getDataString());
    }

    @Test
    public void everyEventReachesTheReportHostWithAllFields() throws Exception {
        AppHost.launch();
        MainActivity home = AppHost.launch();
        clickMenu(home, 3);
        View more = AppHost.<android.app.Activity>openNext().findViewById(R.id.list_more);
        ((ListView) more).performItemClick(((ListView) more).getAdapter().getView(0, null, (ListView) more), 0, 0);
        nextStarted();
        openNewQuotes(home);

        String[][] answers = {{"btn_doyoulike_no", "btn_report_report"}, {"btn_doyoulike_yes", "btn_dorate_late"},
                {"btn_doyoulike_yes", "btn_dorate_rate"}};
        for (String[] steps : answers) {
            PreferenApp.getInstance().putValue("click_rate_app", false);
            home.onBackPressed();
            AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
            ((TextView) rate.findViewById(R.id.edt_report)).setText("too few quotes");
            for (String step : steps) {
                rate.findViewById(home.getResources().getIdentifier(step, "id", home.getPackageName())).performClick();
            }
        }
        List<String> expected = Arrays.asList("009", "000", "008", "013", "002", "003", "001", "006", "001", "005");
        AppHost.idleUntil(() -> server.reports.size() == expected.size());
        List<String> styles = new ArrayList<>();
        String device = PreferenApp.getInstance().getString("keydevice", null);
        for (Map<String, String> report : server.reports) {
            styles.add(report.get("style"));
            assertEquals("LIFE 1 - 3", report.get("app_name"));
            assertEquals("US", report.get("country"));
            assertEquals(device, report.get("device"));
            assertTrue(report.get("content").startsWith("Time: "));
        }
        Collections.sort(styles);
        List<String> sorted = new ArrayList<>(expected);
        Collections.sort(sorted);
        assertEquals(sorted, styles);
        assertTrue(server.reports.toString().contains("Open this app : 1"));
        assertTrue(server.reports.toString().contains("Message from user: too few quotes"));
    }

    @Test
    public void theDailyCountRisesOnceTheEndTimePassesAndNewQuotesAsksForTheNextDay() throws Exception {
        MainActivity home = AppHost.launch();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());

        PreferenApp.getInstance().putValue("endtime", System.currentTimeMillis() - 1000);
        long start = System.currentTimeMillis();
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        AppHost.idleUntil(() -> Utils.getCountUpdate() == 2);
        long next = PreferenApp.getInstance().getLong("endtime", 0);
        assertTrue(next >= start + DAY && next <= System.currentTimeMillis() + DAY);
        // the service now waits a day in a busy loop that nothing ends: the host stops its thread
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("ServiceStartArguments")) thread.stop();
        }

        openNewQuotes(home);
        assertEquals("new-US-3", Utils.sListQuotes.get(0).getId());
    }
}
