/*
 * Base class for end-to-end Robolectric tests. Before each test it starts a Python server process
 * on a local port, pumps that process's output into a shared list, resets the app-wide singletons,
 * grants permissions and sets a GPS fix. Helpers then drive screens as a user would, by clicks,
 * touches and drawer picks. They pump the main looper until results from network threads show up,
 * and they read SMS codes from the server's log. After each test the server process is stopped.
 */
package com.belmevex.transportation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevex.transportation.data.global.GlobalData;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.ui.login.LoginActivity;
import com.belmevex.transportation.ui.main.MainActivity;
import com.belmevex.transportation.ui.splash.SplashActivity;
import com.belmevex.transportation.ui.verify.VerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app from its start against the server stand-in (stubs/server.py), started fresh for
 * every test on one port that the app's settings point at.
 */
public abstract class AppTestBase {
    /**
     * D001_PHONE is the number loginToMain verifies and signs in with.
     */
    public static final String D001_PHONE = "0912345678";
    public static final String UNKNOWN_PHONE = "0900000000";
    /**
     * System property holding the app's server URL; it is set on the first test and reused by
     * every later test in the JVM.
     */
    private static final String URL_PROPERTY = "transportation.server.url";

    protected Application app;
    private Process server;
    private final List<String> serverLines = new ArrayList<>();

    /**
     * Lifetime passed to the server as --code-ttl; subclasses may override it.
     */
    protected String codeTtl() {
        return "300";
    }

    @Before
    public void setUpApp() throws Exception {
        // A port is chosen only when the property is still unset; the properties persist in the
        // JVM, so later tests reuse the same port.
        if (System.getProperty(URL_PROPERTY) == null) {
            int port;
            // Binding port 0 lets the system pick a free port, which is released again before the
            // server binds it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + port + "/Eup_Java_Transportation_Driver/Eup_Servlet_Transportation_App_SOAP");
            // Map requests go to the same local server; GoogleMapUtils reads this property once in
            // a static initializer, so it must be set before that class loads.
            System.setProperty("google.maps.url", "http://127.0.0.1:" + port + "/maps/api/");
        }
        String port = System.getProperty(URL_PROPERTY).replaceAll(".*:(\\d+)/.*", "$1");
        // stderr is merged into stdout, so one reader sees all output and neither pipe fills up
        // unread.
        server = new ProcessBuilder("python3", new File("stubs/server.py").getAbsolutePath(), "--port", port, "--code-ttl", codeTtl())
                .redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        // The pump keeps draining the pipe so the process never blocks on writing; lines are
        // appended under the list's lock because tests read the list from their own thread.
        Thread pump = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    synchronized (serverLines) {
                        serverLines.add(line);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        // Daemon, so a server whose output never closes does not keep the JVM alive.
        pump.setDaemon(true);
        pump.start();
        // The server prints LISTENING once it is ready; requests sent before that would fail.
        waitFor("server start", () -> serverOutput().contains("LISTENING"));

        app = RuntimeEnvironment.getApplication();
        // UserData is a process-wide singleton that outlives each test, so its fields are reset to
        // a signed-out, empty state.
        UserData userData = UserData.getInstance();
        userData.setVerifyResponse(null);
        userData.setOrders(new ArrayList<>());
        userData.setAbnormals(new ArrayList<>());
        userData.setCanSendGPSToServer(false);
        // The page counter starts again from the first page.
        GlobalData.CURRENT_PAGE = "1";
        // Granted up front so no permission prompt interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // A fresh fix, so location reads return a position from the start.
        setLocation(25.0330, 121.5654);
    }

    @After
    public void stopServer() throws Exception {
        // Pending main-thread work is drained before the server goes away; the process is then
        // killed and awaited so its port is free for the next test.
        idle();
        server.destroy();
        server.waitFor();
    }

    protected String serverOutput() {
        synchronized (serverLines) {
            return String.join("\n", serverLines);
        }
    }

    /** The last code the stand-in "sent by SMS" to the phone. */
    protected String smsCode(String phone) {
        // Waits for at least one SMS line to the phone, then scans them all and keeps the last
        // match; codes 1111 and then 2222 in the log give 2222.
        waitFor("SMS to " + phone, () -> serverOutput().contains("SMS to " + phone));
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(serverOutput());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    protected void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time so it counts as a recent fix.
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // simulateLocation makes this the GPS provider's last known location, which
        // MyUtils.getLastKnownLocation tries first.
        shadowOf(lm).simulateLocation(location);
    }

    protected static void idle() {
        // Runs every task queued on the main looper; work from other threads is only seen after it
        // has been posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper until the condition holds; network answers arrive on other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The budget is 15 s of wall time; each pass idles the looper, tests the condition and
        // sleeps 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // fail throws, so a timeout ends the test with the given description.
        fail("timed out waiting for " + what);
    }

    protected static void click(View view) {
        // performClick returns true only when a click listener handled the click, so a view with
        // no listener fails here.
        assertTrue(view.performClick());
        idle();
    }

    /** Touches the middle of a word laid on an icon, as a finger does, through the word's parent. */
    protected static void tapWord(View word) {
        assertEquals(View.VISIBLE, word.getVisibility());
        ViewGroup parent = (ViewGroup) word.getParent();
        // Coordinates are in the parent's space, where getLeft and getTop are measured; a word at
        // left 100 with width 60 is touched at x 130.
        float x = word.getLeft() + word.getWidth() / 2f;
        float y = word.getTop() + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatched through the parent so its own touch handling decides what the tap hits, as
        // with a finger; both events must be consumed.
        assertTrue(parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)));
        assertTrue(parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0)));
        idle();
    }

    /** Waits for the next activity the app starts, checks its class and starts it. */
    protected <T extends Activity> T follow(Class<T> expected) {
        // A one-element array lets the lambda hand the intent out; getNextStartedActivity removes
        // it from the queue, so each start is followed only once.
        Intent[] next = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        // The started intent is passed on so the new activity receives its extras.
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected VerifyActivity startToVerify() {
        launch(SplashActivity.class, null);
        // Asserts that the splash screen's next start is VerifyActivity.
        return follow(VerifyActivity.class);
    }

    protected LoginActivity verifyPhone(String phone) {
        VerifyActivity verify = startToVerify();
        ((TextView) verify.findViewById(R.id.mPhoneEditText)).setText(phone);
        click(verify.findViewById(R.id.mVerifyButton));
        return follow(LoginActivity.class);
    }

    /** Start, phone verification and code login of driver D001, ending on the order list. */
    protected MainActivity loginToMain() {
        // Verification leaves the app on the login screen, whose code field is then filled from
        // the server's SMS log.
        LoginActivity login = verifyPhone(D001_PHONE);
        ((TextView) login.findViewById(R.id.mVerifyCodeEditText)).setText(smsCode(D001_PHONE));
        click(login.findViewById(R.id.mLoginButton));
        return follow(MainActivity.class);
    }

    protected static String toastText() {
        CharSequence text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    protected static void waitForToast(String expected) {
        waitFor("toast " + expected, () -> expected.equals(toastText()));
    }

    protected static android.support.v7.app.AlertDialog latestAlert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first, so the most recently shown alert still on screen wins; returns
        // null when none is showing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof android.support.v7.app.AlertDialog && dialogs.get(i).isShowing()) {
                return (android.support.v7.app.AlertDialog) dialogs.get(i);
            }
        }
        return null;
    }

    protected static String messageOf(Dialog dialog) {
        // Support AlertDialogs place their message in the platform message view id.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the action and returns the status of the process exit it asks for, which is caught. */
    protected static int exitStatus(Runnable action) {
        // -1 means no exit yet; the manager below writes the requested code into it.
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Every permission is allowed except exit, which records the code and throws, so the
        // process keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkPermission(java.security.Permission permission, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            try {
                // An exit on this thread surfaces as the SecurityException below; one on another
                // thread is picked up by the wait that follows.
                action.run();
                idle();
            } catch (SecurityException exit) {
                // the app's System.exit
            }
            waitFor("process exit", () -> status[0] != -1);
        } finally {
            // The previous manager is restored even when the wait times out.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /** The order list, laid out so that every row of the shown page exists. */
    protected static RecyclerView orderList(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.mOrderListView);
        // Measured and laid out at exactly 1080 by 6000 px, which is tall enough for the rows of a
        // page to be bound as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** Waits for the order list row of the named stop. */
    protected static View groupRow(MainActivity main, String name) {
        View[] row = new View[1];
        // Layout is redone on every pass because rows may bind only after data arrives; the last
        // matching child is kept.
        waitFor("row " + name, () -> {
            RecyclerView list = orderList(main);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (name.equals(((TextView) child.findViewById(R.id.mAddress2TextView)).getText().toString())) {
                    row[0] = child;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Picks a drawer item, as the driver does. */
    protected static void openPage(MainActivity main, int item) {
        // performIdentifierAction returns true only when the item was handled.
        assertTrue(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0));
        idle();
    }

    /** Installs an app whose activity answers the action, as a camera or settings app does. */
    protected void installActivity(ComponentName activity, String action) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        // Implicit starts only match filters that carry CATEGORY_DEFAULT, so the category is
        // added.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    protected String string(int id) {
        return app.getString(id);
    }
}
