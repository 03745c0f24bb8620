package com.payumoney.appower.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.WebService;

/** Starts the app as the launcher does and points it at the stand-in web service. */
class AppRun {

    static WebService startService() throws IOException {
        return new WebService(0, Path.of("stubs/webservice/stub/consumers.tsv"));
    }

    /** Sets Common's three URLs, built by MainActivity.onCreate, to the same paths on this machine. */
    static void pointAt(int port) {
        String host = "http://127.0.0.1:" + port;
        Common.webServiceUrl = Common.webServiceUrl.replaceFirst("^https://[^/]+", host);
        Common.webFrontUrl = Common.webFrontUrl.replaceFirst("^https://[^/]+", host);
        Common.paymentPageUrl = Common.paymentPageUrl.replaceFirst("^https://[^/]+", host);
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        settle();
        return activity;
    }

    /** Picks an entry of a spinner as the user does. */
    static void pick(Activity activity, int id, String entry) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(entry)) {
                spinner.setSelection(i);
            }
        }
        settle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a button and returns the intent of the screen it opens, once the app's request has answered. */
    static Intent tapAndAwaitNextScreen(Activity activity, int buttonId) throws InterruptedException {
        activity.findViewById(buttonId).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Taps a button while the web service is down and checks that its progress bar shows, then
     * hides, and that the connection message is shown.
     */
    static void tapAndExpectNoConnection(Activity activity, int buttonId, int progressBarId) throws InterruptedException {
        View progress = activity.findViewById(progressBarId);
        activity.findViewById(buttonId).performClick();
        await(() -> progress.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, progress.getVisibility());
        await(() -> progress.getVisibility() == View.GONE);
        assertTrue(alert().startsWith("Your wifi or data connection might not be working."));
    }

    /** The message of the alert shown last, or null before any. */
    static String alert() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Runs what the main thread has queued, the app's 300 ms delays included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Runs what the app's requests hand to the main thread, one message at a time, until done
     * holds, for 20 seconds at most.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }
}
