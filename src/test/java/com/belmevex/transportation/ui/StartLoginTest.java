/*
 * Exercises the app's start path under Robolectric: SplashActivity checking network and location,
 * VerifyActivity sending a phone number, and LoginActivity taking the SMS code. follow() checks
 * which screen opens next, and serverOutput() shows the requests made and the messages sent.
 * Expected toasts come from the verify_status array by index through status(). codeTtl() sets the
 * code lifetime per test from the TestName rule.
 */
package com.belmevex.transportation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import com.belmevex.transportation.AppTestBase;
import com.belmevex.transportation.R;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.ui.login.LoginActivity;
import com.belmevex.transportation.ui.main.MainActivity;
import com.belmevex.transportation.ui.splash.SplashActivity;
import com.belmevex.transportation.ui.verify.VerifyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start, phone verification and code login. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest extends AppTestBase {
    @Rule
    public TestName name = new TestName();

    @Override
    protected String codeTtl() {
        // Tests whose names start with expired get 0, so their code has already lapsed; every
        // other test gets 300.
        return name.getMethodName().startsWith("expired") ? "0" : "300";
    }

    private String status(int index) {
        // Server status message by position in verify_status; these tests use indexes 2, 3 and 7.
        return app.getResources().getStringArray(R.array.verify_status)[index];
    }

    private int logins() {
        // Splitting with limit -1 keeps trailing empty pieces, so n occurrences always give n + 1
        // pieces, even when the output ends with "REQ Login".
        return serverOutput().split("REQ Login", -1).length - 1;
    }

    @Test
    public void startChecksNetworkThenLocationThenOpensVerification() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network, so the splash shows the turn-on-internet alert first.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A phone whose settings app answers the public network settings action and nothing else.
        shadowOf(app).checkActivities(true);
        installActivity(new ComponentName("com.android.settings", "com.android.settings.Settings"), Settings.ACTION_WIRELESS_SETTINGS);
        launch(SplashActivity.class, null);
        assertEquals(string(R.string.request_turn_on_internet), messageOf(latestAlert()));
        // Clicking the positive button must end with exit status 0 as reported by exitStatus,
        // after the settings action checked next has started.
        assertEquals(0, exitStatus(() -> latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).checkActivities(false);

        shadowOf(cm).setActiveNetworkInfo(online);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers off brings up the location alert, now that the network check passes.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        launch(SplashActivity.class, null);
        assertEquals(string(R.string.request_turn_on_locaton), messageOf(latestAlert()));
        assertEquals(0, exitStatus(() -> latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Waits and idles, so a delayed screen start behind the dialogs would appear before the
        // null check.
        Thread.sleep(500);
        idle();
        assertNull("no screen opens behind the dialogs", shadowOf(app).getNextStartedActivity());

        // One provider on is enough; the device id is kept.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The device id is set before the start so it can be read into UserData.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        startToVerify();
        assertEquals("356938035643809", UserData.getInstance().getImei());
    }

    @Test
    public void verificationOpensCodeLoginAndTheNextStartReturnsThere() {
        VerifyActivity verify = startToVerify();
        TextView phone = verify.findViewById(R.id.mPhoneEditText);
        waitForToast(string(R.string.plz_enter_your_phone)); // nothing stored yet: the start sends an empty field
        // Cleared so toastText below reflects only the toast from the click.
        ShadowToast.reset();
        click(verify.findViewById(R.id.mVerifyButton));
        assertEquals(string(R.string.plz_enter_your_phone), toastText());

        phone.setText(UNKNOWN_PHONE);
        click(verify.findViewById(R.id.mVerifyButton));
        // Status 2 is the message for a phone the server does not know.
        waitForToast(status(2));
        assertNull(shadowOf(app).getNextStartedActivity());

        phone.setText(D001_PHONE);
        click(verify.findViewById(R.id.mVerifyButton));
        follow(LoginActivity.class);
        // The server output records the SMS sent to the verified phone.
        assertTrue(serverOutput().contains("SMS to " + D001_PHONE));

        // The stored phone and the "code sent" flag make the next start open code login.
        launch(SplashActivity.class, null);
        follow(LoginActivity.class);
    }

    @Test
    public void codeLoginRejectsEmptyAndWrongCodesThenOpensOrderList() {
        LoginActivity login = verifyPhone(D001_PHONE);
        TextView field = login.findViewById(R.id.mVerifyCodeEditText);
        String code = smsCode(D001_PHONE);
        click(login.findViewById(R.id.mLoginButton));
        waitForToast(string(R.string.plz_enter_verify_code));

        // Picks a code that must differ from the real one: 1111 if the real code is 0000,
        // otherwise 0000.
        field.setText("0000".equals(code) ? "1111" : "0000");
        click(login.findViewById(R.id.mLoginButton));
        waitForToast(status(3));
        assertNull("a wrong code stays on login", shadowOf(app).getNextStartedActivity());

        field.setText(code);
        click(login.findViewById(R.id.mLoginButton));
        follow(MainActivity.class);
    }

    @Test
    public void expiredCodeGoesBackToVerificationWhichAsksForANewCode() {
        LoginActivity login = verifyPhone(D001_PHONE);
        ((TextView) login.findViewById(R.id.mVerifyCodeEditText)).setText(smsCode(D001_PHONE));
        click(login.findViewById(R.id.mLoginButton));
        // Status 7 is the expired-code message; this test's name makes codeTtl return 0.
        waitForToast(status(7));
        follow(VerifyActivity.class);
        follow(LoginActivity.class); // the verify screen sends the stored phone again
        // Two SMS lines: one from verifyPhone and one from the verify screen's resend.
        assertEquals(2, serverOutput().split("SMS to " + D001_PHONE, -1).length - 1);
    }

    @Test
    public void reVerifyButtonCountsDownThenAsksForANewCode() {
        LoginActivity login = verifyPhone(D001_PHONE);
        Button reVerify = login.findViewById(R.id.btn_reVerify);
        String label = string(R.string.reVerify);
        // The 300 matches codeTtl; 299 is allowed because a tick may already have run.
        assertTrue(reVerify.getText().toString().matches(label + "\\((300|299)\\)")); // 300 s, first tick may be done
        assertFalse(reVerify.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(reVerify.getText().toString().matches(label + "\\((290|289)\\)"));

        // Another 291 seconds brings the total to 301, past the 300-second countdown, so the label
        // is plain and the button enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(291));
        assertEquals(label, reVerify.getText().toString());
        assertTrue(reVerify.isEnabled());

        int before = logins();
        click(reVerify);
        // Counted against the total before the click, so exactly one new Login request must
        // appear.
        waitFor("new Login request", () -> logins() == before + 1);
        waitFor("countdown restart", () -> reVerify.getText().toString().matches(".*\\((300|299)\\)"));
    }

    @Test
    public void alreadyVerifiedDriverIsLoggedInWithoutACode() {
        loginToMain();
        launch(SplashActivity.class, null);
        // The stored state sends the next start to code login, which opens the order list without
        // a code.
        follow(LoginActivity.class);
        follow(MainActivity.class);
        // The verify screen sends the stored phone by itself; status 0 opens the order list.
        launch(VerifyActivity.class, null);
        follow(MainActivity.class);
    }
}
