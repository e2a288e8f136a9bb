/*
 * Base class for the Robolectric tests. Before each test it starts a BackendServer on a free port
 * loaded from stubs/server/data.json, points Constants.BASE_URL at it and clears the token. After
 * each test it stops the app's Volley queue and the server. The static helpers drive the UI as a
 * user would, typing, clicking and answering dialogs, and advance the paused main looper so that
 * queued callbacks run. settle detects that a request has finished by watching the progress
 * dialog, and userProducts reads the backend directly to check what the app saved.
 */
package com.jalvinex.gujaratterce;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalvinex.gujaratterce.Network.VolleySingleton;
import com.jalvinex.gujaratterce.Utility.API;
import com.jalvinex.gujaratterce.Utility.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against its own backend stand-in and drives the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick a free port, read back with getPort, so tests never compete
        // for a fixed one.
        backend = new BackendServer(0, "stubs/server/data.json");
        backend.start();
        Constants.BASE_URL = "http://localhost:" + backend.getPort() + "/";
        // Each test starts with no token in memory.
        Constants.TOKEN = "";
    }

    @After
    public void stopBackend() throws Exception {
        // VolleySingleton keeps its queue in a private static field. Reflection stops that queue's
        // threads and clears the instance, so the next test builds a new queue that points at its
        // own server.
        Field instance = VolleySingleton.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Object singleton = instance.get(null);
        if (singleton != null) {
            Field queue = VolleySingleton.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(singleton)).stop();
            instance.set(null, null);
        }
        backend.stop();
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    protected static void waitFor(BooleanSupplier done) {
        // On the paused looper, posted work runs only when the test idles the looper; Volley
        // delivers responses by posting to the main looper from its own threads.
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15000;
        // Runs what is already queued before the first check, so a condition that already holds
        // returns without waiting.
        looper.idle();
        while (!done.getAsBoolean()) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                fail("timed out");
            }
            // poll blocks until something is posted or the remaining time runs out, then idle runs
            // it. The 15000 ms deadline bounds the whole wait, not each turn of the loop.
            looper.poll(left);
            looper.idle();
        }
    }

    /** Waits until the app's progress dialog is gone: its request has been answered. */
    protected static void settle() {
        waitFor(() -> {
            // Also true when no dialog has been shown at all, so settle returns at once if no
            // request was made.
            Dialog latest = ShadowDialog.getLatestDialog();
            return !(latest instanceof ProgressDialog && latest.isShowing());
        });
    }

    /** Starts the activity that the manifest launches. */
    protected static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest instead of naming LoginActivity, so the
        // test checks what the launcher really opens.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the activity visible. With a saved token,
        // LoginActivity is already finishing by the time it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in through the launcher and opens MainActivity on its dashboard. */
    protected static MainActivity signIn(String user, String password) throws Exception {
        Activity login = launch();
        type(login, R.id.et_user_name, user);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // The first settle waits for the sign-in reply; the second, after MainActivity is built,
        // waits for any request its first screen makes.
        settle();
        MainActivity main = next(login, MainActivity.class);
        settle();
        return main;
    }

    /** Builds the activity that the given one started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs any work the click posted to the main looper before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Presses a button of the latest dialog, such as DialogInterface.BUTTON_POSITIVE. */
    protected static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item of the open list dialog, such as a SpinnerDialog. */
    protected static void pick(String item) {
        ShadowAlertDialog list = shadowOf(dialog());
        // Items are matched by exact text. When the item isn't there, the failure lists what the
        // dialog offered.
        int index = Arrays.asList(list.getItems()).indexOf(item);
        if (index < 0) {
            fail(item + " is not in " + Arrays.toString(list.getItems()));
        }
        list.clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out, then gives the view of the item at that position. */
    protected static View item(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 480 by 1600 makes the RecyclerView bind holders for
        // the items that fit. A position beyond those has no holder, and .itemView then throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Remembers the network info that was taken away, so online(true) can put the same one back.
     */
    private static NetworkInfo network;

    /** Takes the device off the network, or puts it back on. */
    protected static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            // Saved only when going offline, so online(true) restores whatever the last
            // online(false) found active.
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The signed-in user's requests, as the backend's GET_USER_PRODUCTS answers them. */
    protected static JSONArray userProducts() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API.GET_USER_PRODUCTS.getMethod()).openConnection();
        // Sends the current Constants.TOKEN as a bearer token, so this is meant for use after
        // signIn has set one.
        connection.setRequestProperty("Authorization", "Bearer " + Constants.TOKEN);
        try (InputStream in = connection.getInputStream()) {
            // The \\A delimiter makes Scanner return the whole body as one token; the requests are
            // read from its "data" array.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
        }
    }
}
