/*
 * Holds process-wide state: a static handle to itself, app-wide singletons created at startup, a
 * sound pool for the tap effect, a looping background track and a lazily built Volley request
 * queue. onCreate sets the static instance first, so getInstance works from then on and throws
 * before it. It then initialises reporting, the favourites database and preferences, builds the
 * audio, and starts the notification service unless it is already running. soundOff and soundOn
 * flip isSoundOn, pause or start the track, and zero or restore the tap volume, while isPlay keeps
 * playbg and pauseBg from starting or pausing the player twice.
 */
package com.valnoren.quotes.life;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valnoren.quotes.life.csdl.FarvoriteDB;
import com.valnoren.quotes.life.preferen.PreferenApp;
import com.valnoren.quotes.life.report.SendReport;
import com.valnoren.quotes.life.service.NotificationService;
import com.google.android.gms.ads.AdRequest;

public class MainApplication extends Application {

    /**
     * Set in onCreate and null until then.
     */
    public static Context applicationContext;
    public static MainApplication instance;


    public SoundPool mSoundPool;
    public boolean loaded = false;
    private int touchSound;
    public AudioManager audioManager;
    /**
     * volume is the music stream's level as a 0 to 1 fraction captured at startup; soundOff sets
     * it to 0.
     */
    public float actVolume, maxVolume, volume;

    private RequestQueue mRequestQueue;

    /**
     * Throws instead of returning null when called before Application.onCreate has run.
     */
    public static MainApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("nullponter exception");
        }
        return instance;
    }

    private MediaPlayer mPlayer2;
    private boolean isPlay = false;
    public boolean isSoundOn = true;

    /**
     * Builds a default request with no extra settings; each banner load calls this afresh.
     */
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .build();
    }

    private void initSound() {
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        actVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division, e.g. actVolume 6 and maxVolume 15 give 0.4.
        volume = actVolume / maxVolume;
        // SoundPool.Builder exists only from API 21; older devices use the constructor with 10
        // streams on the music stream.
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib).setMaxStreams(20);

            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        }

        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool,
                                       int sampleId, int status) {
                loaded = true;
            }
        });
        // Both the music player and the tap sample are set up once, from onCreate.
        initmedia();
        // Loading is asynchronous; touchSound holds the sample id that playSounfTouch plays.
        touchSound = mSoundPool.load(this, R.raw.drop, 1);
    }

    private void initmedia() {
        // MediaPlayer.create returns a prepared player, so playbg can call start directly.
        mPlayer2 = MediaPlayer.create(this, R.raw.bg_life);
        mPlayer2.setLooping(true);
    }

    public void playSounfTouch() {
        // Both channels use the current volume, priority 1, no loop and normal rate; after
        // soundOff the volume is 0 and the tap is silent.
        mSoundPool.play(touchSound, volume, volume, 1, 0, 1.0f);
    }

    public void soundOff() {
        // The flag is cleared first so any later playbg call returns without starting the track.
        isSoundOn = false;
        pauseBg();
        volume = 0;
    }

    public void soundOn() {
        isSoundOn = true;
        playbg();
        // Recomputed from the startup values, not from the current system level.
        volume = actVolume / maxVolume;
    }

    public void playbg() {
        if (isPlay || !isSoundOn)
            return;
        isPlay = true;
        mPlayer2.start();
    }

    public void pauseBg() {
        if (!isPlay)
            return;
        isPlay = false;
        mPlayer2.pause();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so the components created below can call getInstance.
        instance = this;
        SendReport.newInstance(getApplicationContext());
        applicationContext = getApplicationContext();
        FarvoriteDB.newInstance(getApplicationContext());
        PreferenApp.newInstance(getApplicationContext());
        initSound();
        // Starts the notification service only if it is not already in the running-services list.
        startService();
    }

    /**
     * Built on first use, on the application context so it outlives any activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to "ContentValues", the same tag as the one-argument
        // overload, so cancelPendingRequests("ContentValues") cancels both kinds.
        req.setTag(TextUtils.isEmpty(tag) ? "ContentValues" : tag);
        getRequestQueue().add(req);

    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag("ContentValues");
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request has ever been queued, since the queue is built lazily.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    private void startService() {
        if (!isMyServiceRunning()) {
            startService(new Intent(getApplicationContext(), NotificationService.class));
        }
    }

    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; each class name is logged and compared
        // with NotificationService's.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String name = service.service.getClassName();
            Utils.LOG("name: " + name);
            if (NotificationService.class.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
