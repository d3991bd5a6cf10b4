package com.valnoren.quotes.life;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: launching it as Android would and letting
 * the main looper run while background work finishes.
 */
public class AppHost {

    /**
     * Runs the main looper, advancing its clock, until done holds or ten seconds pass.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Collects the URLs of the app's Volley requests once their answers are delivered.
     */
    public static List<String> finishedRequests() {
        final List<String> urls = new CopyOnWriteArrayList<>();
        MainApplication.getInstance().getRequestQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) request -> urls.add(request.getUrl()));
        return urls;
    }

    /**
     * Builds the activity the intent names, from the manifest's activities.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The next activity the app asked to start, opened.
     */
    public static <T extends Activity> T openNext() throws ClassNotFoundException {
        return open(awaitStarted());
    }

    /**
     * Waits for the next activity the app asks to start and takes its intent.
     */
    public static Intent awaitStarted() {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the app from its launcher entry, runs the splash to its end and opens the screen it
     * starts.
     */
    public static <T extends Activity> T launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        final Activity start = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idleUntil(start::isFinishing);
        return openNext();
    }
}
