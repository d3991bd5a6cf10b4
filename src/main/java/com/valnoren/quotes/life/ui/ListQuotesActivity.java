/*
 * Shows a swipeable pager of quotes backed by the shared Utils.sListQuotes list, with the mode
 * picked from an integer extra on the launching intent, and a side drawer of countries that
 * reloads the pages. Setup runs initList for the drawer, then init for the action bar, pager and
 * bottom layout. The page listener keeps mCurrentPossition in step with the pager, and the star,
 * download and share actions act on that index or on a screenshot of the adapter's current
 * fragment. In popular mode the page reached is stored in preferences under the country's name and
 * restored when that country is shown again. Download and share first ask for write storage
 * permission and continue in onRequestPermissionsResult under their own request codes.
 */
package com.valnoren.quotes.life.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnoren.quotes.life.BaseActivity;
import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.Utils;
import com.valnoren.quotes.life.adapter.AdapterCountry;
import com.valnoren.quotes.life.adapter.AdapterFragPage;
import com.valnoren.quotes.life.csdl.FarvoriteDB;
import com.valnoren.quotes.life.enum_app.COUNTRY_ENUM;
import com.valnoren.quotes.life.enum_app.SELECTION_MENU;
import com.valnoren.quotes.life.model.ModelCountry;
import com.valnoren.quotes.life.model.ModelSms;
import com.valnoren.quotes.life.my_view.ActionBar;
import com.valnoren.quotes.life.preferen.PreferenApp;
import com.valnoren.quotes.life.task.TaskDownloadImage;
import com.valnoren.quotes.life.task.TaskSaveImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListQuotesActivity extends BaseActivity {
    /**
     * Both codes ask for the same permission; the code alone tells onRequestPermissionsResult
     * whether to resume a share (34) or a download (35).
     */
    public static final int REQUEST_PERMISSION_REQ_CODE = 34;
    public static final int REQUEST_PERMISSION_DOWNLOAD_CODE = 35;

    private LayoutButtom mLayoutButtom;
    private RelativeLayout mActionBar;
    private ViewPager mViewpager;
    private AdapterFragPage adapter;
    /**
     * Index into Utils.sListQuotes of the page on screen; set by onPageSelected and
     * getCurrentSave, read by clickStar.
     */
    private int mCurrentPossition = 0;
    private SELECTION_MENU mSelection;
    /**
     * True while the top bar and bottom layout are shown; clickSlide toggles it, and a pager
     * scroll or opening the drawer resets it to hidden.
     */
    private boolean isShowBar = false;
    private DrawerLayout mDrawer;
    private ActionBar mMyActionBar;
    private ListView mListCountry;
    private AdapterCountry mAdapter;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_quotes);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // The extra is a SELECTION_MENU ordinal defaulting to 0; with no extras at all
            // mSelection stays null and none of the mode branches in init or clickCountry run.
            int i = bd.getInt(MainActivity.KEY_SEND_SELECTION, 0);
            mSelection = SELECTION_MENU.values()[i];
        }
        initList();
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the wait indicator, such as the one clickCountry shows before loading a new
        // country's quotes.
        hideWaitProgressBar();
    }

    private void init() {
        mActionBar = findViewById(R.id.actionbar);
        mMyActionBar = new ActionBar(this);
        mViewpager = findViewById(R.id.slide_quotes);
        // Favorites mode passes false and a fixed title; both country-based modes pass true and
        // title the bar with the current country's name.
        if (mSelection == SELECTION_MENU.FAVORITE) {
            mMyActionBar.setShowAndHidelTransaction(false);
            mMyActionBar.setTitle("Favorite");
        } else if (mSelection == SELECTION_MENU.POPULAR) {
            mMyActionBar.setShowAndHidelTransaction(true);
            mMyActionBar.setTitle(Utils.sCountry.getmName());
        } else if (mSelection == SELECTION_MENU.NEW_QUOTES) {
            mMyActionBar.setShowAndHidelTransaction(true);
            mMyActionBar.setTitle(Utils.sCountry.getmName());
        }
        mLayoutButtom = new LayoutButtom(this);
        adapter = new AdapterFragPage(getSupportFragmentManager(), ListQuotesActivity.this);
        mViewpager.setAdapter(adapter);
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPossition = position;
                mLayoutButtom.setCurrent(mCurrentPossition);
                // The pager position is used directly as a list index, so page order must match
                // the order of Utils.sListQuotes.
                ModelSms sms = Utils.sListQuotes.get(mCurrentPossition);
                if (sms != null) {
                    mLayoutButtom.setStarResouce(sms.isFavorite());
                }
                // Only popular mode persists the position, keyed by the current country's name.
                if (mSelection == SELECTION_MENU.POPULAR) savePossition(mCurrentPossition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any scroll state change, including the start of a drag, hides a shown bar.
                if (isShowBar) {
                    isShowBar = false;
                    hideAction();
                }
            }
        });
        if (mSelection == SELECTION_MENU.POPULAR) {
            // The listener is already attached, so moving to a restored page can fire
            // onPageSelected, which saves that same position back.
            mViewpager.setCurrentItem(getCurrentSave());
        }
        // isShowBar starts false, so this hides both bars on entry.
        hideAction();
    }

    public void clickDownload() {
        // Without the permission nothing is captured now; the screenshot and task start from
        // onRequestPermissionsResult once granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ListQuotesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_DOWNLOAD_CODE);
        } else {
            // The bitmap is the adapter's current fragment as it looks at the moment of the tap.
            Bitmap bm = adapter.getmFragment().getScreenShot();
            new TaskDownloadImage(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bm);
        }
    }

    public void downloadDone() {
        // The two strings are joined with no separator, so the snackbar reads "Download done!You
        // can view in gallery".
        showNotifi("Download done!" + "You can view in gallery");
    }

    public void clickShare() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ListQuotesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_REQ_CODE);
        } else {
            Bitmap bm = adapter.getmFragment().getScreenShot();
            new TaskSaveImage(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bm);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_REQ_CODE) {
            // Only the first result is checked, matching the single permission requested; denial
            // shows a snackbar and nothing is saved.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new TaskSaveImage(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, adapter.getmFragment().getScreenShot());
            } else {
                showNotifi("Error !" + "\n" + "We need access to the memory to be able to share this photo");
            }
        } else if (requestCode == REQUEST_PERMISSION_DOWNLOAD_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new TaskDownloadImage(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, adapter.getmFragment().getScreenShot());
            } else {
                showNotifi("Error !" + "\n" + "We need access to the memory to be able to download this photo");
            }
        }
    }

    public void sharePicture(String path) {
        // Sends the file at path as a PNG stream through a system chooser, using a plain file URI
        // built from the path.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }

    private int getCurrentSave() {
        int pos = getCurrentCountryFollow(Utils.sCountry);
        // A saved position that is a nonzero multiple of ten is moved on by one: 20 becomes 21,
        // while 7 and 0 stay as they are.
        if (pos != 0 && pos % 10 == 0) pos++;
        // Copying into mCurrentPossition lets clickStar act on the restored page even before any
        // onPageSelected arrives.
        mCurrentPossition = pos;
        return pos;
    }

    private void savePossition(int current) {
        // The key is the country's name, the same key getCurrentCountryFollow reads with a default
        // of 0.
        PreferenApp.getInstance().putValue(Utils.sCountry.getmName(), current);
    }


    public void clickSlide() {
        isShowBar = !isShowBar;
        hideAction();
    }

    private void initList() {
        mDrawer = findViewById(R.id.drawer_layout);
        mListCountry = findViewById(R.id.list_country);
        mAdapter = new AdapterCountry(getApplicationContext(), getListCountry());
        mListCountry.setAdapter(mAdapter);
        mListCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The country is read from the row view's tag, not looked up by position.
                clickCountry(view);
            }
        });
    }

    private void clickCountry(View view) {
        // New quotes mode needs the network: it switches Utils.sCountry, builds a URL from the
        // country's getmTwoDegit value and Utils.getCountUpdate, and hands it with the pager
        // adapter to Utils.getDataChangeData before returning to the first page.
        if (mSelection == SELECTION_MENU.NEW_QUOTES) {
            if (Utils.isNetworkConnected(getApplicationContext())) {
                showWaitProgressBar();
                mDrawer.closeDrawer(mListCountry);
                ModelCountry country = (ModelCountry) view.getTag(R.id.id_sendObject);
                Utils.sCountry = country.getCountry_enum();
                String url = Utils.makeUrlLife(country.getCountry_enum().getmTwoDegit(), Utils.getCountUpdate());
                Utils.getDataChangeData(this, adapter, url);
                mViewpager.setCurrentItem(0);
                // The drawer adapter gets a freshly built list each time a country is picked.
                mAdapter.updateListContry(getListCountry());
                mMyActionBar.setTitle(Utils.sCountry.getmName());
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("No connection")
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setMessage("You need connect to a network to access").setIcon(R.drawable.no_connection).show();
            }
        } else if (mSelection == SELECTION_MENU.POPULAR) {
            // Popular mode switches country through Utils.changerCountry without a network check,
            // refreshes the pages, then restores that country's saved position.
            mDrawer.closeDrawer(mListCountry);
            ModelCountry country = (ModelCountry) view.getTag(R.id.id_sendObject);
            Utils.changerCountry(country.getCountry_enum());

            adapter.update();
            mViewpager.setCurrentItem(getCurrentSave());
            mAdapter.updateListContry(getListCountry());
            mMyActionBar.setTitle(Utils.sCountry.getmName());
        }
    }

    private int getCurrentCountryFollow(COUNTRY_ENUM contry) {
        return PreferenApp.getInstance().getInteger(contry.getmName(), 0);
    }

    public void clickStar() {
        // The quote is read before branching; in favorites mode it is deleted from the database
        // and removed from the shared list, so the pages are rebuilt.
        ModelSms sms = Utils.sListQuotes.get(mCurrentPossition);
        if (mSelection == SELECTION_MENU.FAVORITE) {
            FarvoriteDB.getInstances().delete(sms.getId());
            Utils.sListQuotes.remove(sms);
            if (Utils.sListQuotes.size() > 0) {
                adapter.update();
                // The touch cleared the star; every quote left here is a favourite.
                mLayoutButtom.setStarResouce(true);
            } else {
                // With no favorites left there is nothing to show, so the screen is left.
                super.onBackPressed();
            }
        } else {
            // Outside favorites mode the star toggles; the database row, the icon and the
            // in-memory flag change together so onPageSelected shows the right icon when the page
            // returns.
            if (sms.isFavorite()) {
                FarvoriteDB.getInstances().delete(sms.getId());
                mLayoutButtom.setStarResouce(false);
                Utils.sListQuotes.get(mCurrentPossition).isFavorite(false);
            } else {
                FarvoriteDB.getInstances().insertFarvorite(sms);
                mLayoutButtom.setStarResouce(true);
                Utils.sListQuotes.get(mCurrentPossition).isFavorite(true);
            }
        }

    }

    public void openListCountry() {
        // Shown bars are hidden first so they are not left visible behind the drawer.
        if (isShowBar) {
            isShowBar = false;
            hideAction();
        }
        mDrawer.openDrawer(mListCountry);
    }

    /**
     * Applies isShowBar in either direction: shows both bars when true, hides them when false.
     */
    private void hideAction() {
        if (isShowBar) {
            mActionBar.setVisibility(View.VISIBLE);
            mLayoutButtom.showLayout();
        } else {
            mActionBar.setVisibility(View.GONE);
            mLayoutButtom.hideLayout();
        }
    }

    private List<ModelCountry> getListCountry() {
        // Builds a new list of sixteen entries on every call; each row pairs a display label with
        // its enum constant, and labels do not always match constant names, such as ENGLISH for MY
        // and ITALY for Y.
        List<ModelCountry> list = new ArrayList<>();

        list.add(new ModelCountry("FRENCH", COUNTRY_ENUM.FRENCH));
        list.add(new ModelCountry("BENGALY", COUNTRY_ENUM.BENGALY));
        list.add(new ModelCountry("BZASIL", COUNTRY_ENUM.BZASIL));
        list.add(new ModelCountry("SPANISH", COUNTRY_ENUM.SPANISH));
        list.add(new ModelCountry("TURKISH", COUNTRY_ENUM.TURKISH));
        list.add(new ModelCountry("GERMEN", COUNTRY_ENUM.GERMAN));
        list.add(new ModelCountry("TELUGU", COUNTRY_ENUM.TELUGU));
        list.add(new ModelCountry("HINDI", COUNTRY_ENUM.HINDI));
        list.add(new ModelCountry("ARABIC", COUNTRY_ENUM.ARABIC));
        list.add(new ModelCountry("JAPAN", COUNTRY_ENUM.JAPAN));
        list.add(new ModelCountry("MALAI", COUNTRY_ENUM.MALAI));
        list.add(new ModelCountry("ENGLISH", COUNTRY_ENUM.MY));
        list.add(new ModelCountry("PORTUGAL", COUNTRY_ENUM.PORTUGAL));
        list.add(new ModelCountry("RUSIA", COUNTRY_ENUM.RUSIA));
        list.add(new ModelCountry("VIET_NAM", COUNTRY_ENUM.VIET_NAM));
        list.add(new ModelCountry("ITALY", COUNTRY_ENUM.Y));

        return list;
    }

    private void showNotifi(String msg) {
        // The snackbar stays until OK is tapped; the empty listener is enough because tapping a
        // snackbar action dismisses it.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.drawer_layout), msg, Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        snackbar.show();
    }

}
