/*
 * Drives a logged-in app through the order list: grouped rows, the status button with its
 * confirmations, drag reordering, drawer pages, the group's order screen and the call button. Each
 * shown row is read back as a "status(count) name" string by rows(). assertRows polls until the
 * list matches, because loading is asynchronous. Dialogs are answered by pressing the positive
 * button and idling the main looper, so their callbacks finish before the next check. Permission
 * flows are checked through the Robolectric shadow's last request and request code: 98 for
 * location and camera, 99 for calling.
 */
package com.belmevex.transportation.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevex.transportation.AppTestBase;
import com.belmevex.transportation.R;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.dialog.TermOfServiceDialog;
import com.belmevex.transportation.ui.login.LoginActivity;
import com.belmevex.transportation.ui.main.MainActivity;
import com.belmevex.transportation.ui.order.OrderActivity;
import com.belmevex.transportation.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order list, its status button, drawer pages, order group screen, calling. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends AppTestBase {
    /**
     * Rows expected on the delivery-inquiry page right after login: two transport groups, then two
     * delivery groups, each with its order count.
     */
    private static final String T01 = "待出發(2) 內湖轉運站", T02 = "轉運中(1) 南港轉運站",
            DL02 = "待配送(2) 松山五金行", DL03 = "配送中(1) 信義生活超市";

    private static View row(MainActivity main, int position) {
        // Works only for a position that has a laid-out view holder.
        return orderList(main).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        // Looks the view up in the activity's whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** "status(count) name" of each shown group. */
    private static List<String> rows(MainActivity main) {
        RecyclerView list = orderList(main);
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list that never loaded yields an empty list;
        // the permission test relies on that.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The first text view holds "status(count)" and the second the group name.
            rows.add(text(row, R.id.mAddress1TextView) + " " + text(row, R.id.mAddress2TextView));
        }
        return rows;
    }

    private static void assertRows(MainActivity main, String... expected) {
        List<String> want = Arrays.asList(expected);
        try {
            // On timeout, assertEquals reports the actual rows; if they matched just after the
            // wait, the original timeout is rethrown.
            waitFor("rows " + want, () -> want.equals(rows(main)));
        } catch (AssertionError e) {
            assertEquals(want, rows(main));
            throw e;
        }
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Presses the status button and confirms; the dialog must ask the given question. */
    private void changeStatus(MainActivity main, int question) {
        click(main.findViewById(R.id.btnChangOrderStatus));
        // The dialog's message must be the given question, which pins which change the button
        // offers before it is confirmed.
        assertEquals(string(question), messageOf(latestAlert()));
        confirm(latestAlert());
    }

    private static String[] requested(MainActivity main, int code) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request code identifies which flow asked.
        assertEquals(code, request.requestCode);
        return request.requestedPermissions;
    }

    @Test
    public void orderListShowsGroupsPlateTermsAndReminder() {
        MainActivity main = loginToMain();
        assertRows(main, T01, T02, DL02, DL03);
        // The plate appears in the main screen and in the drawer header, after the license_plate
        // label.
        String plate = string(R.string.license_plate) + " ABC-1234";
        assertEquals(plate, text(main, R.id.mCarNumber));
        NavigationView nav = main.findViewById(R.id.navigation_view);
        assertEquals(plate, text(nav.getHeaderView(0), R.id.mDriverLicentTextView));
        // On a first login, both the reminder alert and the terms dialog are expected.
        assertEquals(string(R.string.reminder_message), messageOf(latestAlert()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TermOfServiceDialog));
        // textView4 is the status button's label; it reads arrivals here and start once only
        // start-type groups remain.
        assertEquals(string(R.string.arrivals), text(main, R.id.textView4));

        // Every neighbour pair holds a status 3 or 7 group: no drag moves anything.
        main.itemTouchOnMove(0, 1);
        main.itemTouchOnMove(2, 3);
        assertRows(main, T01, T02, DL02, DL03);

        // The next start of the app is no first login: no terms this time.
        ShadowDialog.reset();
        // A new start from the splash passes through LoginActivity to MainActivity with the stored
        // login.
        launch(SplashActivity.class, null);
        follow(LoginActivity.class);
        MainActivity again = follow(MainActivity.class);
        assertRows(again, T01, T02, DL02, DL03);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TermOfServiceDialog));
    }

    @Test
    public void locationAndCameraAreExplainedAndRequestedBeforeTheListLoads() {
        // Without fine location, the list must not load until the explanation is confirmed and
        // both permissions are requested with code 98.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = loginToMain();
        assertEquals(string(R.string.permission_request_location_content), messageOf(latestAlert()));
        confirm(latestAlert());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, requested(main, 98));
        assertTrue(rows(main).isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Reports the grant as the system would, after which the list loads and the reminder
        // follows.
        main.onRequestPermissionsResult(98, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, new int[]{0, 0});
        assertRows(main, T01, T02, DL02, DL03);
        assertEquals(string(R.string.reminder_message), messageOf(latestAlert()));
    }

    @Test
    public void statusButtonArrivesAndStartsTheFirstGroupInListOrder() {
        MainActivity main = loginToMain();
        assertRows(main, T01, T02, DL02, DL03);
        changeStatus(main, R.string.confirm_change_order_status_to_arrival_content);
        // Traced: the first arrival changes only the 南港 row, and T01 stays as it was.
        assertRows(main, T01, "已到轉運站(1) 南港轉運站", DL02, DL03);
        changeStatus(main, R.string.confirm_change_order_status_to_arrival_content);
        assertRows(main, T01, "已到轉運站(1) 南港轉運站", DL02); // status 8 leaves the pending list
        assertEquals(string(R.string.start), text(main, R.id.textView4));

        // Drag the delivery group to the top, step by step; the order is saved and kept on reloads.
        main.itemTouchOnMove(2, 1);
        main.itemTouchOnMove(1, 0);
        assertRows(main, DL02, T01, "已到轉運站(1) 南港轉運站");
        changeStatus(main, R.string.confirm_change_order_status_to_start_content);
        // Start acts on the row now at the top, and the next arrival removes that row from the
        // list.
        assertRows(main, "配送中(2) 松山五金行", T01, "已到轉運站(1) 南港轉運站");
        changeStatus(main, R.string.confirm_change_order_status_to_arrival_content);
        assertRows(main, T01, "已到轉運站(1) 南港轉運站");
        changeStatus(main, R.string.confirm_change_order_status_to_start_content);
        assertRows(main, "轉運中(2) 內湖轉運站", "已到轉運站(1) 南港轉運站");

        // A confirmation answered after the page changed finds nothing to change.
        click(main.findViewById(R.id.btnChangOrderStatus));
        // The confirmation is left open while the page changes, then answered.
        AlertDialog pending = latestAlert();
        openPage(main, R.id.nav_item_signing_completed);
        assertRows(main, "已簽收(1) 士林電器行");
        // Splitting with limit -1 keeps trailing empties, so the length is the request count plus
        // one whatever the log ends with.
        int requests = serverOutput().split("REQ ChangeOrderStatusList", -1).length;
        confirm(pending);
        waitForToast(string(R.string.change_order_status_failed));
        assertEquals(requests, serverOutput().split("REQ ChangeOrderStatusList", -1).length);
    }

    @Test
    public void drawerPagesLoadAndSignOutSendsLogout() {
        MainActivity main = loginToMain();
        assertRows(main, T01, T02, DL02, DL03);
        View actions = main.findViewById(R.id.groupActions);
        openPage(main, R.id.nav_item_signing_photo);
        assertRows(main, "已到達(1) 永康商行", "已到達(1) 松山五金行");
        openPage(main, R.id.nav_item_signing_completed);
        assertRows(main, "已簽收(1) 士林電器行");
        // The action bar's height is 0 on the completed page and -2 (WRAP_CONTENT) back on the
        // inquiry page.
        assertEquals(0, actions.getLayoutParams().height);
        openPage(main, R.id.nav_item_delivery_inquiry);
        assertRows(main, T01, T02, DL02, DL03);
        assertEquals(-2, actions.getLayoutParams().height);

        // A Logout the server refuses (expired session) only shows a toast.
        String session = UserData.getInstance().getVerifyResponse().getSESSIONID();
        // The server refuses a Logout with this session: the request is sent, and only the toast
        // follows.
        UserData.getInstance().getVerifyResponse().setSESSIONID("expired");
        openPage(main, R.id.nav_item_sign_out);
        waitForToast("登入失敗");
        assertTrue(serverOutput().contains("REQ Logout"));

        // An accepted one ends the process.
        UserData.getInstance().getVerifyResponse().setSESSIONID(session);
        // exitStatus captures the process exit; 0 is expected after an accepted Logout.
        assertEquals(0, exitStatus(() -> openPage(main, R.id.nav_item_sign_out)));
    }

    @Test
    public void groupRowOpensItsOrdersWithStatusNames() {
        MainActivity main = loginToMain();
        assertRows(main, T01, T02, DL02, DL03);
        // Row 2 is the 松山五金行 delivery group; its screen title shows the name and order count.
        click(row(main, 2).findViewById(R.id.mAddress1TextView));
        OrderActivity order = follow(OrderActivity.class);
        assertEquals("松山五金行(2)", text(order, R.id.mOrderName));
        assertOrders(order, View.GONE, "待配送", "待配送");

        openPage(main, R.id.nav_item_signing_photo);
        assertRows(main, "已到達(1) 永康商行", "已到達(1) 松山五金行");
        click(row(main, 0).findViewById(R.id.mAddress1TextView));
        assertOrders(follow(OrderActivity.class), View.VISIBLE, "已到達");
    }

    private static void assertOrders(OrderActivity order, int signing, String... statuses) {
        ListView orders = order.findViewById(R.id.mOrderListView);
        // Each row is built by getView with no recycled view, so no layout pass is needed; the
        // signing button's visibility depends on the page.
        assertEquals(statuses.length, orders.getAdapter().getCount());
        for (int i = 0; i < statuses.length; i++) {
            View row = orders.getAdapter().getView(i, null, orders);
            assertEquals(statuses[i], text(row, R.id.mStatusTextView));
            assertEquals(signing, row.findViewById(R.id.btn_signing).getVisibility());
        }
    }

    @Test
    public void phoneButtonAsksForCallPermissionThenDials() {
        MainActivity main = loginToMain();
        assertRows(main, T01, T02, DL02, DL03);
        // Row 0 is a transport group, so both phone controls are hidden.
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.btnPhone).getVisibility()); // transport group
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.btnPhoneText).getVisibility());
        View phone = row(main, 2).findViewById(R.id.btnPhone);
        click(phone);
        // Without CALL_PHONE nothing is dialled: an explanation alert appears first, then
        // CALL_PHONE is requested with code 99.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(string(R.string.permission_request_location_content), messageOf(latestAlert()));
        confirm(latestAlert());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, requested(main, 99));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, tapping the phone text starts ACTION_CALL with the group's
        // tel: number.
        tapWord(row(main, 2).findViewById(R.id.btnPhoneText));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02-2718-3344", call.getDataString());
    }
}
