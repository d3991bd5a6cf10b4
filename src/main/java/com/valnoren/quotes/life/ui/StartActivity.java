/*
 * Splash screen that fades in a logo while a background task records device identity and posts a
 * startup report. The screen moves on only after both the animation and the task have ended: each
 * calls doFinishStart, and the shared waiting flag makes the second call finish. The overridden
 * finish then opens MainActivity.
 */
package com.valnoren.quotes.life.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.valnoren.quotes.life.BaseActivity;
import com.valnoren.quotes.life.R;
import com.valnoren.quotes.life.Utils;
import com.valnoren.quotes.life.preferen.PreferenApp;
import com.valnoren.quotes.life.report.ReportModel;
import com.valnoren.quotes.life.report.SendReport;

import java.lang.ref.WeakReference;

public class StartActivity extends BaseActivity {
    private boolean waiting = true;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);

        // Started before the animation so the report work runs while the logo fades in.
        new TaskStart(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ImageView logo = findViewById(R.id.sta_logo);

        Animation animation = Utils.getAnimation(getApplicationContext(), R.anim.anim_alpha);
        startAni(logo, animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doFinishStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startAni(View v, Animation ani) {
        v.setVisibility(View.VISIBLE);
        v.startAnimation(ani);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Every finish, including the one from doFinishStart, opens MainActivity in a new task
        // before this screen closes.
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        super.finish();
    }

    // Finishes only on the second call, once both the animation and the start task are done
    private void doFinishStart() {
        // Both callers run on the main thread, so the flag needs no locking.
        if (waiting) {
            waiting = false;
        } else {
            finish();
        }
    }

    class TaskStart extends AsyncTask<Void, Void, Void> {
        private WeakReference<StartActivity> mmWeak;
        private StartActivity mmStart;

        public TaskStart(StartActivity start) {
            mmWeak = new WeakReference<>(start);
            this.mmStart = mmWeak.get();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs doStart off the main thread, so its preference and report calls do not block
            // the animation.
            mmStart.doStart();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread and counts as the second of the two
            // completions.
            StartActivity.this.doFinishStart();
        }
    }

    private void doStart() {
        SendReport.getInstance().setCountry(Utils.getCountry(getApplicationContext()));
        String device = PreferenApp.getInstance().getString("keydevice", "default");
        // The "default" value marks a first launch, when no device key has been stored.
        if (device.equals("default")) {
            // The device key is the current time in milliseconds at first launch, and it is stored
            // so later launches reuse it.
            String newdevice = "" + System.currentTimeMillis();
            PreferenApp.getInstance().putValue("keydevice", newdevice);
            SendReport.getInstance().setDevice(newdevice);
            SendReport.getInstance().postData(new ReportModel("009", "New user install this app"));
        } else {
            SendReport.getInstance().setDevice(device);
            SendReport.getInstance().postData(new ReportModel("000", "Open this app : " + coutOpen()));
        }
    }

    private int coutOpen() {
        // Increments the stored open count from a default of 0; the first launch skips this, so
        // the second launch reports 1.
        int count = PreferenApp.getInstance().getInteger("countopen_app", 0) + 1;
        PreferenApp.getInstance().putValue("countopen_app", count);
        return count;
    }
}
