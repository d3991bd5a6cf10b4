/*
 * Shows a fixed list of recommended apps and opens the store page for whichever one is tapped. The
 * layout is set first, then the ActionBar binds to its views, then AdapterMoreApp fills the list
 * from getListMoreApp. A tap reads the package name the adapter tagged onto the row view, posts a
 * report with code 008, and passes the name to viewStore, which tries the store app before falling
 * back to the web page.
 */
package com.valnoren.quotes.life.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valnoren.quotes.life.BaseActivity;
import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.my_view.ActionBar;
import com.valnoren.quotes.life.report.ReportModel;
import com.valnoren.quotes.life.report.SendReport;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity {
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Must come before the ActionBar is built, because ActionBar looks up its buttons and
        // title in this activity's layout.
        setContentView(R.layout.activity_more);
        ActionBar actionBar = new ActionBar(this);
        actionBar.setTitle("Recommend for you");
        // Hides the language button, whose click handler casts the host activity to
        // ListQuotesActivity.
        actionBar.setShowAndHidelTransaction(false);
        ListView lvMore = findViewById(R.id.list_more);
        AdapterMoreApp adapter = new AdapterMoreApp(this, getListMoreApp());
        lvMore.setAdapter(adapter);
        lvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position and id are ignored; the package comes from the tag the adapter set on
                // this row in getView.
                String packageApp = (String) view.getTag(R.id.id_sendObject);
                // send report
                SendReport.getInstance().postData(new ReportModel("008", "Click more: " + packageApp));
                viewStore(packageApp);
            }
        });
    }

    private List<ModelMoreApp> getListMoreApp() {
        // Entries appear in the list in the order they are added here.
        List<ModelMoreApp> list = new ArrayList<>();
        list.add(getModelMore(R.drawable.calculator, "Scientific Calculator",
                "Relaxing kids coloing book with beautiful pictures and gorgeous colors..", "com.valnoren.caculator"));

        list.add(getModelMore(R.drawable.draw_forkid, "Drawing for kids",
                "Drawing has alway been an amusing and creative activity for children of all age",
                "com.kma.buta.kiddrawing"));

        list.add(getModelMore(R.drawable.flower_algust, "Adult coloring pages",
                "Relaxing adult coloing pages with beautiful pictures and colors", "com.kma.buta.kidscoloring.flower"));

        list.add(getModelMore(R.drawable.flower_forkid, "Flower coloring",
                "Relaxing kids coloing book with beautiful pictures and gorgeous colors..", "com.valnoren.coloringbook.flower_v3"));

        return list;
    }

    private ModelMoreApp getModelMore(int id, String title, String description, String packageApp) {
        return new ModelMoreApp(id, title, description, packageApp);
    }

    private void viewStore(String id) {
        // The market scheme is handled by an installed store app; when no activity handles it,
        // startActivity throws ActivityNotFoundException and the https details page is opened
        // instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
