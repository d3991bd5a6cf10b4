package com.valnoren.quotes.life;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoren.quotes.life.model.ModelSelection;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app from its launcher entry in Robolectric and prints what the home
 * screen shows. -Dapp.proxy=host:port sends the app's HTTP through that proxy (the stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String proxy = System.getProperty("app.proxy", "");
        if (!proxy.isEmpty()) {
            System.setProperty("http.proxyHost", proxy.split(":")[0]);
            System.setProperty("http.proxyPort", proxy.split(":")[1]);
        }
        List<String> answered = AppHost.finishedRequests();
        BaseActivity home = AppHost.launch();
        if (!proxy.isEmpty()) {
            // lets the version check come back
            AppHost.idleUntil(() -> !answered.isEmpty());
        }
        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println("Title: " + ((TextView) home.findViewById(R.id.title_actionbar)).getText());
        ListView menu = home.findViewById(R.id.list);
        for (int i = menu.getHeaderViewsCount(); i < menu.getCount(); i++) {
            ModelSelection entry = (ModelSelection) menu.getItemAtPosition(i);
            System.out.println("Menu: " + entry.getTitle() + " - " + entry.getDescription());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }
    }
}
