/*
 * Drives the driver app under Robolectric through scanning, moving orders to this driver and
 * signing with photos. Each test logs in with start(), taps a scan button and hands the started
 * barcode scanner an OK result carrying a SCAN_RESULT extra. It then checks the toast, the next
 * started activity or the text of serverOutput(). Signing tests build SigningActivity from the
 * intent MainActivity started for a result, and keep that intent and controller in signingIntent
 * and signingScreen so later steps can return a result or recreate the screen. Photos are made by
 * shoot(), which writes a JPEG to the path the screen stored in mCurrentPhotoPath, and are checked
 * by reading the private picBitmaps list through reflection.
 */
package com.belmevex.transportation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmevex.transportation.AppTestBase;
import com.belmevex.transportation.R;
import com.belmevex.transportation.ui.main.MainActivity;
import com.belmevex.transportation.ui.order.OrderActivity;
import com.belmevex.transportation.ui.signing.SigningActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Scan to sign, move an order to this driver, signing with photos. */
@RunWith(RobolectricTestRunner.class)
public class ScanSigningTest extends AppTestBase {
    /**
     * Image views of the four photo slots; shown(signing, slot) reads SLOTS[slot], so a slot
     * number in these tests is a position in this array, 0 to 3.
     */
    private static final int[] SLOTS = {R.id.pic_1_imageview, R.id.pic_2_imageview, R.id.pic_3_imageview, R.id.pic_4_imageview};
    /**
     * Delete buttons in the same slot order as SLOTS, so DELETES[1] belongs to the second slot's
     * image view.
     */
    private static final int[] DELETES = {R.id.pic_1_delete, R.id.pic_2_delete, R.id.pic_3_delete, R.id.pic_4_delete};
    /**
     * Intent MainActivity started SigningActivity with, set by openSigning; the photo-page test
     * hands it back to MainActivity together with the signing screen's result code.
     */
    private Intent signingIntent;
    /**
     * Controller of the last signing screen built by openSigning, kept so a test can recreate that
     * same screen.
     */
    private ActivityController<SigningActivity> signingScreen;

    /**
     * Runs before every test, so FileProvider resolves its roots against the current test's
     * directory and a camera target exists.
     */
    @Before
    public void installCamera() throws Exception {
        // FileProvider caches its roots statically; each test has a new external files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is static, so it is read with a null receiver once made accessible.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Registers an activity answering ACTION_IMAGE_CAPTURE so the signing screen's camera
        // intent has something to resolve to.
        installActivity(new ComponentName("com.example.camera", "com.example.camera.Capture"), MediaStore.ACTION_IMAGE_CAPTURE);
    }

    @Test
    public void scanningArrivedOrderOpensSigning() {
        MainActivity main = start();
        SigningActivity signing = openSigning(main, "SO1008");
        assertEquals("SO1008", ((TextView) signing.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void scanOutcomesForSignedNotArrivedForeignAndCancelled() {
        MainActivity main = start();
        scan(main, R.id.imageButton4, "SO1009");
        waitForToast("訂單簽收完成");
        scan(main, R.id.imageButton4, "SO2001");
        waitForToast(string(R.string.qrcode_not_belong_driver));

        // Snapshot of the server output, compared below to show that the cancelled scan sent no
        // request.
        String before = serverOutput();
        click(main.findViewById(R.id.imageButton4));
        // Returns RESULT_CANCELED with no data for the scanner request the click just started.
        shadowOf(main).receiveResult(nextForResult(main).intent, Activity.RESULT_CANCELED, null);
        idle();
        // The last toast is still the one from the SO2001 scan, so the cancel showed none of its
        // own.
        assertEquals(string(R.string.qrcode_not_belong_driver), toastText());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(before, serverOutput());

        // The order screen's scanner: 配送中 group 信義生活超市 holds SO1006, not yet arrived.
        drain(main);
        View row = groupRow(main, "信義生活超市");
        click(row.findViewById(R.id.mAddress1TextView));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), opened.getComponent().getClassName());
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, opened).setup().get();
        drain(order);
        // The order screen's scanner is opened from mQrcodeImageView, not from the main screen's
        // buttons.
        scan(order, R.id.mQrcodeImageView, "SO1006");
        waitForToast(string(R.string.qrcode_not_arrived_destination));
        assertNull(shadowOf(order).getNextStartedActivityForResult());
    }

    @Test
    public void orderNeedingCustomerQrIsSignedOnlyAfterTheRightCode() {
        MainActivity main = start();
        scan(main, R.id.imageButton4, "SO1007");
        // The customer scan is a second scanner request with its own prompt, so it is read
        // directly instead of through scan(), which asserts the generic prompt.
        Intent customerScan = nextForResult(main).intent;
        assertEquals(string(R.string.scan_customer_prompt), customerScan.getStringExtra("PROMPT_MESSAGE"));
        scanResult(main, customerScan, "QR-DL02-1122");
        waitForToast(string(R.string.customer_verification_failed));
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        scan(main, R.id.imageButton4, "SO1007");
        scanResult(main, nextForResult(main).intent, "QR-DL01-7788");
        waitForToast(string(R.string.customer_verification_success));
        // The signing screen is started after the toast, so it is polled for rather than read
        // once.
        Intent signing = waitForNext(main).intent;
        assertEquals(SigningActivity.class.getName(), signing.getComponent().getClassName());
        assertEquals("SO1007", signing.getStringExtra("SO_No"));
    }

    @Test
    public void moveListScanTakesAnotherDriversOrder() {
        MainActivity main = start();
        // Waits for the list to load first, otherwise the absence check below would pass on an
        // empty list.
        waitFor("pending list", () -> names(main).contains("松山五金行"));
        assertFalse(names(main).contains("瑞光辦公用品"));
        scan(main, R.id.btn_movelist, "SO2001");
        waitForToast(string(R.string.change_driver_success));
        waitFor("moved order in the list", () -> names(main).contains("瑞光辦公用品"));
    }

    @Test
    public void moveListScanOfUnknownOrSignedOrderFails() {
        MainActivity main = start();
        scan(main, R.id.btn_movelist, "SO9999");
        waitForToast(string(R.string.cant_change_driver));
        scan(main, R.id.btn_movelist, "SO2003");
        waitForToast(string(R.string.change_driver_failed));
    }

    @Test
    public void signingWithTwoPhotosCompletesTheOrderAndReloadsThePage() throws Exception {
        MainActivity main = start();
        openPage(main, R.id.nav_item_signing_photo);
        waitFor("photo page", () -> names(main).containsAll(Arrays.asList("永康商行", "松山五金行")));
        SigningActivity signing = openSigning(main, "SO1008");
        // openSigning already waited for four entries, so the spinner here is fully loaded.
        Spinner spinner = signing.findViewById(R.id.abnormal_select_spinner);
        List<String> reasons = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            reasons.add(spinner.getItemAtPosition(i).toString());
        }
        // The normal option comes first, then the three abnormal reasons in this order.
        assertEquals(Arrays.asList(string(R.string.signing_normal_text), "貨物破損", "客戶拒收", "地址錯誤"), reasons);

        takePhoto(signing);
        takePhoto(signing);
        click(signing.findViewById(R.id.btn_signing));
        // Polls serverOutput until the SIGNED line reports exactly two images for SO1008.
        waitFor("signing sent", () -> serverOutput().contains("SIGNED SO1008 images=2 AR_ID=-1"));
        waitForToast(string(R.string.signing_success));
        assertTrue(signing.isFinishing());

        // Returns the finished screen's result code to MainActivity under the intent it started
        // signing with, as the framework would when the screen closes; this makes the photo page
        // reload.
        shadowOf(main).receiveResult(signingIntent, shadowOf(signing).getResultCode(), null);
        // Uses equals, not contains: 松山五金行 must be gone and 永康商行 the only row left.
        waitFor("photo page without SO1008", () -> names(main).equals(Arrays.asList("永康商行")));
    }

    @Test
    public void signingInputChecks() throws Exception {
        SigningActivity signing = openSigning(start(), "SO1008");
        click(signing.findViewById(R.id.btn_signing));
        waitForToast(string(R.string.signing_you_need_capture_less_a_picture));

        takePhoto(signing);
        ((Spinner) signing.findViewById(R.id.abnormal_select_spinner)).setSelection(2);
        // Idles so the selection reaches the screen before the click.
        idle();
        click(signing.findViewById(R.id.btn_signing));
        waitForToast(string(R.string.signing_you_have_to_input_content_abnormal));

        takePhoto(signing);
        takePhoto(signing);
        takePhoto(signing);
        // With four photos held, the add button shows a toast instead of starting the camera.
        click(signing.findViewById(R.id.add_pic_image));
        waitForToast(string(R.string.signing_number_picture_more_than_4));
        assertNull(shadowOf(signing).getNextStartedActivityForResult());
        assertFalse(serverOutput().contains("SIGNED"));
    }

    @Test
    public void deletedPhotosAreNotSent() throws Exception {
        SigningActivity signing = openSigning(start(), "SO1008");
        takePhoto(signing);
        takePhoto(signing);
        Bitmap c = takePhoto(signing);
        // The word tap hides its label, and together with the DELETES[1] click it leaves only c,
        // still in slot 2.
        tapWord(signing.findViewById(R.id.text_pic_1_delete));
        assertEquals(View.INVISIBLE, signing.findViewById(R.id.text_pic_1_delete).getVisibility());
        click(signing.findViewById(DELETES[1]));
        assertHeld(signing, c, 2);

        Bitmap d = takePhoto(signing);
        // The new photo goes into slot 0, the first empty slot, not after c.
        assertSame(d, shown(signing, 0));
        // Removing c from slot 2 leaves d alone in slot 0, so the signing sends one image.
        click(signing.findViewById(DELETES[2]));
        assertHeld(signing, d, 0);

        click(signing.findViewById(R.id.btn_signing));
        waitFor("signing sent", () -> serverOutput().contains("SIGNED SO1008 images=1 AR_ID=-1"));
    }

    @Test
    public void photoTakenWhileTheScreenIsRecreatedIsShown() throws Exception {
        IntentForResult camera = shoot(openSigning(start(), "SO1008"));
        // The system destroys the screen while the camera is open and makes a new one.
        SigningActivity recreated = signingScreen.recreate().get();
        // The result goes to the new instance under the intent the old instance started.
        shadowOf(recreated).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, held(recreated).size());
        assertSame(held(recreated).get(0), shown(recreated, 0));
    }

    // ---- helpers ----

    /** Logs in and empties the queues of started activities. */
    private MainActivity start() {
        MainActivity main = loginToMain();
        drain(main);
        return main;
    }

    /**
     * Reads each Robolectric queue of started intents until it returns null, the for-result queue
     * first. The loop bodies are empty because each read removes an entry.
     */
    private static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /**
     * Removes and returns the oldest intent started for a result, or null if there is none.
     */
    private IntentForResult nextForResult(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private IntentForResult waitForNext(Activity activity) {
        // The one-element array lets the lambda keep the intent it read, since reading removes it
        // from the queue.
        IntentForResult[] next = new IntentForResult[1];
        waitFor("started activity", () -> (next[0] = nextForResult(activity)) != null);
        return next[0];
    }

    /** Taps the scan button, checks the scanner was started for a result and lets it read code. */
    private void scan(Activity activity, int button, String code) {
        click(activity.findViewById(button));
        IntentForResult scanner = nextForResult(activity);
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scanner.requestCode);
        assertEquals(string(R.string.scan_prompt), scanner.intent.getStringExtra("PROMPT_MESSAGE"));
        scanResult(activity, scanner.intent, code);
    }

    private void scanResult(Activity activity, Intent scanner, String code) {
        // Delivers the code the way the scanner would, as SCAN_RESULT in an OK result for the
        // scanner's intent, then idles so the screen's handling and any toast run.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }

    /**
     * Scans soNo on the main screen, waits for SigningActivity to be started for that order, then
     * builds and sets it up from the same intent. The wait for four spinner entries ensures the
     * abnormal reasons have loaded before a test touches the screen.
     */
    private SigningActivity openSigning(MainActivity main, String soNo) {
        scan(main, R.id.imageButton4, soNo);
        IntentForResult started = waitForNext(main);
        assertEquals(SigningActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(soNo, started.intent.getStringExtra("SO_No"));
        // Replaced on each call; read later by receiveResult in the photo-page test.
        signingIntent = started.intent;
        signingScreen = Robolectric.buildActivity(SigningActivity.class, signingIntent).setup();
        SigningActivity signing = signingScreen.get();
        waitFor("abnormal reasons", () -> ((Spinner) signing.findViewById(R.id.abnormal_select_spinner)).getCount() == 4);
        return signing;
    }

    /** Acts as the camera app: writes a JPEG into the file behind EXTRA_OUTPUT and returns OK. */
    private Bitmap takePhoto(SigningActivity signing) throws Exception {
        // Taking picBitmaps before and after means the returned bitmap is the one this result
        // added, the last in the list.
        List<Bitmap> before = held(signing);
        IntentForResult camera = shoot(signing);
        shadowOf(signing).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        List<Bitmap> after = held(signing);
        // Fails if the result added no photo or more than one.
        assertEquals(before.size() + 1, after.size());
        return after.get(after.size() - 1);
    }

    /** Opens the camera and writes its JPEG into the file behind EXTRA_OUTPUT, not yet returned. */
    private IntentForResult shoot(SigningActivity signing) throws Exception {
        // Opens the camera the way the screen does, from the add-picture button.
        click(signing.findViewById(R.id.add_pic_image));
        IntentForResult camera = nextForResult(signing);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("yfy_fileprovider_2021_011", output.getAuthority());
        // The camera writes into the file behind the Uri (a content stream needs java.io opened to
        // Robolectric, which this build does not do).
        File file = new File((String) field("mCurrentPhotoPath").get(signing));
        // The Uri's path is pictures/ followed by the file name of mCurrentPhotoPath, so the Uri
        // and the stored path point at the same file.
        assertEquals(Arrays.asList("pictures", file.getName()), output.getPathSegments());
        try (OutputStream out = new FileOutputStream(file)) {
            // The width grows by 4 for each photo already held (8, 12, 16, 20), so each new bitmap
            // differs in size from the earlier ones.
            Bitmap.createBitmap(8 + 4 * held(signing).size(), 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return camera;
    }

    /** Exactly one photo is held: the given one, shown in the given slot. */
    private void assertHeld(SigningActivity signing, Bitmap photo, int slot) throws Exception {
        List<Bitmap> held = held(signing);
        assertEquals(1, held.size());
        assertSame(photo, held.get(0));
        assertSame(photo, shown(signing, slot));
    }

    /**
     * Requires the slot's view to be visible and returns the bitmap it draws, so assertSame can
     * check that it is the very bitmap in picBitmaps.
     */
    private Bitmap shown(SigningActivity signing, int slot) {
        ImageView view = signing.findViewById(SLOTS[slot]);
        assertEquals(View.VISIBLE, view.getVisibility());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The photos the screen will send. */
    @SuppressWarnings("unchecked")
    private static List<Bitmap> held(SigningActivity signing) throws Exception {
        // Copied into a new list, so later changes to the screen's list leave a snapshot such as
        // takePhoto's before unchanged.
        return new ArrayList<>((List<Bitmap>) field("picBitmaps").get(signing));
    }

    private static Field field(String name) throws Exception {
        // Looks up a private field of SigningActivity and makes it readable through reflection.
        Field field = SigningActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static List<String> names(MainActivity main) {
        RecyclerView list = orderList(main);
        List<String> names = new ArrayList<>();
        // Reads only the rows the RecyclerView currently has as children, in order, taking the
        // mAddress2TextView text of each.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.mAddress2TextView)).getText().toString());
        }
        return names;
    }
}
