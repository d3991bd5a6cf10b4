package com.valnoren.quotes.life;

import android.media.AudioManager;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The application Robolectric runs in tests: the host's part, telling its media player about the
 * app's background music before MainApplication loads it.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + getPackageName() + "/" + R.raw.bg_life),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        super.onCreate();
    }
}
