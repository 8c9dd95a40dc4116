/*
 * Main screen for a driver: it shows the current page of order groups in a list, lets the driver
 * drag pending groups into a new order, and confirms status changes through the presenter. The
 * presenter pushes data in through the setData methods. Each one splits orders by status, replaces
 * the shared orderGroups list and rebuilds the adapter on the UI thread. The navigation drawer
 * chooses a page code and stores it in GlobalData.CURRENT_PAGE, which later reloads reuse. Startup
 * needs location and camera permissions before the presenter is initialised, and for users without
 * a tracker it schedules a repeating location alarm.
 */
package com.belmevex.transportation.ui.main;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.global.GlobalData;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.belmevex.transportation.data.network.model.response.OrderListGroup;
import com.belmevex.transportation.data.network.model.response.VerifyResponse;
import com.belmevex.transportation.dialog.TermOfServiceDialog;
import com.belmevex.transportation.service.AlarmReceiver;
import com.belmevex.transportation.ui.base.BaseActivity;
import com.belmevex.transportation.ui.base.recyclerview.CallbackItemTouch;
import com.belmevex.transportation.ui.base.recyclerview.MyItemTouchHelperCallback;
import com.belmevex.transportation.ui.main.order.OrderGroupAdapterRecyclerView;
import com.belmevex.transportation.ui.verify.VerifyActivity;
import com.belmevex.transportation.utils.PermissionUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity<IMainPresnter> implements IMainView, CallbackItemTouch {
    public static final String GET_NEW_LOCATION_BROADCAST_RECEIVER = "com.belmevex.transportation.intent.action.GET_NEW_LOCATION";
    public static final String GET_NEW_LOCATION_PARAM = "new_location";
    /**
     * Action used by sendStartJobBroadcast.
     */
    private static final String START_JOB_BROADCAST_RECEIVER = "com.belmevex.transportation.intent.action.START_JOB_FIRSTTIME";
    /**
     * Start/arrival button; updateButton recolours it and swaps its icon and label.
     */
    @BindView(R.id.btn_chang_order_startus)
    ConstraintLayout btnChangOrderStatus;
    /**
     * Drag callback built in onCreate, which passes this activity in as its CallbackItemTouch.
     */
    ItemTouchHelper.Callback callback;
    @BindView(R.id.group_actions)
    LinearLayout groupActions;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * A new OrderGroupAdapterRecyclerView replaces it on every data load; updateOrdersView and
     * itemTouchOnMove notify it of row changes.
     */
    private RecyclerView.Adapter mAdapter;
    @BindView(R.id.mCarNumber)
    TextView mCarNumber;
    @BindView(R.id.mDrawer)
    DrawerLayout mDrawer;
    private ActionBarDrawerToggle mDrawerToggle;
    private TextView mDriverLicentTextView;
    @BindView(R.id.mNavigationView)
    NavigationView mNavigationView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Groups of whichever page was loaded last. ChangeStatus, updateButton, updateOrdersView and
     * itemTouchOnMove all read or change this one list. It stays null until the first data load
     * arrives.
     */
    List<OrderGroup> orderGroups;
    /**
     * Orders from the last load, split under the status keys read below: unCompleteOrders,
     * CompleteOrders and PhotoOrders.
     */
    Map<String, List<Order>> orderGroupsBoths;
    @BindView(R.id.textView4)
    TextView textView4;
    ItemTouchHelper touchHelper;
    @BindView(R.id.version)
    TextView version;
    private UserData userData = UserData.getInstance();
    /**
     * FROM_ACTIVITY extra of the launching intent; when it is absent, the security reminder dialog
     * is shown once permissions are held.
     */
    String previousActivity = null;
    /**
     * Logs each broadcast it receives and takes no other action.
     */
    private BroadcastReceiver mNewLocationReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.i("BroadcastReceiver", "TEST");
        }
    };

    /**
     * Toggles the navigation drawer at the start (left in left-to-right layouts) edge.
     */
    @OnClick({R.id.button5})
    void onClickMenu(View view) {
        if (this.mDrawer.isDrawerOpen(GravityCompat.START)) {
            this.mDrawer.closeDrawer(GravityCompat.START);
        } else {
            this.mDrawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Opens the scanner in signing mode with an empty second argument.
     */
    @OnClick({R.id.textView15})
    void onClickScanORCode(View view) {
        openBarcodeCaptureActivity(SCAN_TYPE_SIGNING, "");
    }

    /**
     * This button, imageView4 and the status layout all lead into the same confirmation flow.
     */
    @OnClick({R.id.button6})
    void onClickTextViewChangeOrderStartus(View view) {
        ChangeStatus();
    }

    @OnClick({R.id.imageView4})
    void onClickImageChangeOrderStartus(View view) {
        ChangeStatus();
    }

    @OnClick({R.id.btn_chang_order_startus})
    void onClickChangeOrderStartus(View view) {
        ChangeStatus();
    }

    /**
     * Asks for confirmation before advancing statuses, and the arrival case wins: if any group is
     * ready to arrive, the arrival prompt is shown even when another group could start. With
     * neither candidate the tap does nothing. Both prompts pass the whole current list to the
     * presenter, not just the group that was found.
     */
    private void ChangeStatus() {
        final OrderGroup firstOrderToStart = OrderListGroup.getFirstOrderToStart(this.orderGroups);
        if (OrderListGroup.getFirstOrderToArrivals(this.orderGroups) != null) {
            showDialogTwoButton(getResources().getString(R.string.confirm_change_order_status_title), getResources().getString(R.string.confirm_change_order_status_to_arrival_content), new Runnable() {
                public void run() {
                    MainActivity.this.presenter.ChangeOrderStatusList(MainActivity.this.orderGroups);
                }
            });
        } else if (firstOrderToStart != null) {
            showDialogTwoButton(getResources().getString(R.string.confirm_change_order_status_title), getResources().getString(R.string.confirm_change_order_status_to_start_content), new Runnable() {
                public void run() {
                    MainActivity.this.presenter.ChangeOrderStatusList(MainActivity.this.orderGroups);
                }
            });
        }
    }

    @OnClick({R.id.button})
    void onClickMoveList() {
        openBarcodeCaptureActivity(SCAN_TYPE_MOVE_LIST, "");
    }

    /**
     * Views must be bound before the permission branch and the recycler setup touch them. The
     * presenter's init runs only once permissions are held, either here or later in
     * onRequestPermissionsResult. The terms of service request and the recycler setup run whatever
     * the permission outcome.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.previousActivity = getIntent().getStringExtra("FROM_ACTIVITY");
        try {
            ButterKnife.bind(this);
        } catch (Exception e) {
            e.toString();
        }
        // Both location and camera must be granted to proceed here; otherwise they are requested
        // and the result arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (this.previousActivity == null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        MainActivity.this.showDialogSecurityReminder(MainActivity.this.getResources().getString(R.string.reminder_title), MainActivity.this.getResources().getString(R.string.reminder_message));
                    }
                });
            }
            this.presenter.init();
            if (!this.userData.getVerifyResponse().getHaveTracker()) {
                sendLocationToServer();
            }
        } else {
            PermissionUtils.requestPermissionFineLocation(this, getResources().getString(R.string.permission_title), getResources().getString(R.string.permission_request_location_content));
        }
        this.presenter.showTermOfServiceDialog();
        // A vertical LinearLayoutManager with the touch helper attached, so rows can be dragged.
        this.mRecyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.mRecyclerView.setLayoutManager(this.layoutManager);
        this.callback = new MyItemTouchHelperCallback(this);
        this.touchHelper = new ItemTouchHelper(this.callback);
        this.touchHelper.attachToRecyclerView(this.mRecyclerView);
        // The version check runs off the UI thread; updateRunnable posts its dialog back to that
        // thread.
        new Thread(new updateRunnable()).start();
    }

    /**
     * Called only when the verify response reports no tracker, either from onCreate or after the
     * location permission is granted.
     */
    private void sendLocationToServer() {
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Request code 0 with the same intent yields the same PendingIntent, so a second call
        // replaces the alarm rather than adding one.
        PendingIntent displayIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // First firing now, then every 60000 ms (one minute).
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60000, displayIntent);
    }

    /**
     * Creates the presenter bound to this activity as its IMainView.
     */
    protected IMainPresnter getPresenterImpl() {
        return new MainPresenterImpl(this);
    }

    /**
     * Pending page. Orders are split by status and the unCompleteOrders entry is grouped on the
     * calling thread. The UI runnable then reorders the groups with compareTwoGroupList, installs
     * a fresh adapter and refreshes the start/arrival button. Only this page reorders its groups
     * and updates the button.
     */
    public void setDataOrdersView(List<Order> data) {
        final OrderListGroup orderListGroup = new OrderListGroup();
        this.orderGroupsBoths = orderListGroup.filterOrderByStatus(data);
        this.orderGroups = orderListGroup.convertOrdersToOrdersGroup(this.orderGroupsBoths.get("unCompleteOrders"));
        runOnUiThread(new Runnable() {
            public void run() {
                List<OrderGroup> orderGroups = MainActivity.this.orderGroups;
                MainActivity.this.orderGroups = orderListGroup.compareTwoGroupList(orderGroups);
                MainActivity.this.mAdapter = new OrderGroupAdapterRecyclerView(MainActivity.this.getContext(), MainActivity.this.orderGroups, "unCompleteOrders");
                MainActivity.this.mRecyclerView.setAdapter(MainActivity.this.mAdapter);
                MainActivity.this.updateButton();
            }
        });
    }

    /**
     * Completed page: the same split, but the CompleteOrders groups are shown as they were
     * grouped, with no reordering and no button update.
     */
    public void setDataOrdersCompleteView(List<Order> data) {
        OrderListGroup orderListGroup = new OrderListGroup();
        this.orderGroupsBoths = orderListGroup.filterOrderByStatus(data);
        this.orderGroups = orderListGroup.convertOrdersToOrdersGroup(this.orderGroupsBoths.get("CompleteOrders"));
        runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.this.mAdapter = new OrderGroupAdapterRecyclerView(MainActivity.this.getContext(), MainActivity.this.orderGroups, "CompleteOrders");
                MainActivity.this.mRecyclerView.setAdapter(MainActivity.this.mAdapter);
            }
        });
    }

    /**
     * Photo page: handled like the completed page, using the PhotoOrders groups.
     */
    public void setDataOrdersPhotoView(List<Order> data) {
        OrderListGroup orderListGroup = new OrderListGroup();
        this.orderGroupsBoths = orderListGroup.filterOrderByStatus(data);
        this.orderGroups = orderListGroup.convertOrdersToOrdersGroup(this.orderGroupsBoths.get("PhotoOrders"));
        runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.this.mAdapter = new OrderGroupAdapterRecyclerView(MainActivity.this.getContext(), MainActivity.this.orderGroups, "PhotoOrders");
                MainActivity.this.mRecyclerView.setAdapter(MainActivity.this.mAdapter);
            }
        });
    }

    /**
     * Shows the green arrival look when any group is ready to arrive. Otherwise it shows the red
     * start look, even when no group can start either. It touches views, so every caller shown
     * runs it on the UI thread.
     */
    public void updateButton() {
        if (OrderListGroup.getFirstOrderToArrivals(this.orderGroups) != null) {
            this.btnChangOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            this.imageView4.setImageResource(R.drawable.icon_car_arrivals);
            this.textView4.setText(getResources().getText(R.string.arrivals));
            return;
        }
        this.btnChangOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorRed));
        this.textView4.setText(getResources().getText(R.string.start));
        this.imageView4.setImageResource(R.drawable.icon_car_start);
    }

    /**
     * Replaces each group whose delivery address equals the incoming one and redraws that row.
     * Example: with groups at addresses A, B, A and an update for A, positions 0 and 2 are both
     * replaced and the button is refreshed twice. If no address matches, the list stays unchanged.
     */
    public void updateOrdersView(final OrderGroup orderGroup) {
        runOnUiThread(new Runnable() {
            public void run() {
                for (int i = 0; i < MainActivity.this.orderGroups.size(); i++) {
                    if (MainActivity.this.orderGroups.get(i).getDeliveryLocationAddr().equals(orderGroup.getDeliveryLocationAddr())) {
                        MainActivity.this.orderGroups.set(i, orderGroup);
                        MainActivity.this.mAdapter.notifyItemChanged(i, null);
                        MainActivity.this.updateButton();

                    }
                }
            }
        });
    }

    /**
     * A null response leaves the views untouched; otherwise the plate number is shown both on the
     * main view and in the drawer header.
     */
    public void setUp(VerifyResponse verifyResponse) {
        if (verifyResponse != null) {
            this.mCarNumber.setText(getString(R.string.license_plate) + " " + verifyResponse.getDDLicensePlate());
            setupNavMenu(verifyResponse);
        }
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Binds the drawer header label and installs the menu handler. Each page item reloads data for
     * its page code, shows or hides the action row and records the code in
     * GlobalData.CURRENT_PAGE. reloadData() and onSigningSuccess read that code later.
     */
    void setupNavMenu(VerifyResponse verifyResponse) {
        this.mDriverLicentTextView = this.mNavigationView.getHeaderView(0).findViewById(R.id.mDriverLicentTextView);
        this.mCarNumber = findViewById(R.id.mCarNumber);
        this.mDriverLicentTextView.setText(getString(R.string.license_plate) + " " + verifyResponse.getDDLicensePlate());
        this.mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem item) {
                MainActivity.this.mDrawer.closeDrawer(GravityCompat.START);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) MainActivity.this.groupActions.getLayoutParams();
                switch (item.getItemId()) {
                    case R.id.nav_item_delivery_inquiry:
                        MainActivity.this.presenter.reloadData("1");
                        // The action bar is shown on the pending and photo pages.
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        MainActivity.this.groupActions.setLayoutParams(params);
                        GlobalData.CURRENT_PAGE = "1";
                        return true;
                    case R.id.nav_item_signing_completed:
                        MainActivity.this.presenter.reloadData("3");
                        // The completed page hides the action row by giving it zero height.
                        params.height = 0;
                        MainActivity.this.groupActions.setLayoutParams(params);
                        GlobalData.CURRENT_PAGE = "3";
                        return true;
                    case R.id.nav_item_signing_photo:
                        MainActivity.this.presenter.reloadData("2");
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        MainActivity.this.groupActions.setLayoutParams(params);
                        GlobalData.CURRENT_PAGE = "2";
                        return true;
                    // Signing out leaves the stored page code and the action row as they were.
                    case R.id.nav_item_sign_out:
                        MainActivity.this.presenter.logout();
                        return true;
                    default:
                        // Unknown items return false, so the item is not shown as selected.
                        return false;
                }
            }
        });
    }

    /**
     * Sends an implicit broadcast with START_JOB_BROADCAST_RECEIVER as its action and no extras.
     */
    private void sendStartJobBroadcast() {
        Intent intent = new Intent();
        intent.setAction(START_JOB_BROADCAST_RECEIVER);
        sendBroadcast(intent);
    }

    /**
     * Drag handler. A move happens only when neither the dragged group nor the group at the target
     * has status "3", "7" or "8"; otherwise the row stays where it is. The reordered list is saved
     * with saveState before the adapter is notified, so the stored order matches the screen.
     * Example: dragging from 2 to 0 removes the group at 2 and inserts it at 0, shifting the
     * former 0 and 1 to 1 and 2.
     */
    public void itemTouchOnMove(int oldPosition, int newPosition) {
        OrderGroup o1 = this.orderGroups.get(newPosition);
        OrderGroup o2 = this.orderGroups.get(oldPosition);
        if (!"3".equals(o2.getStatus()) && !"3".equals(o1.getStatus()) && !"7".equals(o2.getStatus()) && !"7".equals(o1.getStatus()) && !"8".equals(o2.getStatus()) && !"8".equals(o1.getStatus())) {
            // remove returns the element it takes out, and newPosition is applied after the
            // removal. This gives the right result in both directions, e.g. [a,b,c] moved from 0
            // to 2 becomes [b,c,a].
            this.orderGroups.add(newPosition, this.orderGroups.remove(oldPosition));
            new OrderListGroup().saveState(this.orderGroups);
            this.mAdapter.notifyItemMoved(oldPosition, newPosition);
        }
    }

    /**
     * finish takes the main screen off the back stack, so pressing back in verification does not
     * return here.
     */
    public void openVerifyActivity() {
        startActivity(new Intent(this, VerifyActivity.class));
        finish();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean HasPermission = false;
        // Only the location request decides whether the screen continues. Its grant must also be
        // confirmed by checking the location permission again.
        if (requestCode == PermissionUtils.REQUEST_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                HasPermission = true;
            }
        } else if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        }
        // A granted location permission repeats onCreate's startup steps; a denial ends the whole
        // process with System.exit(0).
        if (requestCode == PermissionUtils.REQUEST_FINE_LOCATION) {
            if (HasPermission) {
                if (this.previousActivity == null) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            MainActivity.this.showDialogSecurityReminder(MainActivity.this.getResources().getString(R.string.reminder_title), MainActivity.this.getResources().getString(R.string.reminder_message));
                        }
                    });
                }
                this.presenter.init();
                if (!this.userData.getVerifyResponse().getHaveTracker()) {
                    sendLocationToServer();
                }
            } else {
                System.exit(0);
            }
        }
    }

    protected void onSigningSuccess(int resultCode) {
        // This code always reloads page "1" and leaves the action bar's height as it is.
        if (resultCode == 696969) {
            this.presenter.reloadData("1");
            return;
        }
        // Any other code reloads the current page and sets the action row to match it, as the
        // drawer handler does: zero height on page "3", wrap content everywhere else.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.groupActions.getLayoutParams();
        this.presenter.reloadData(GlobalData.CURRENT_PAGE);
        if (GlobalData.CURRENT_PAGE.equals("3")) {
            params.height = 0;
        } else {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        this.groupActions.setLayoutParams(params);
    }

    /**
     * Geocodes the address, asking for up to 5 candidates, and uses the first one. Returns null
     * when the geocoder returns null or when the lookup throws. An empty list counts as a throw,
     * because its get(0) fails inside the try.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        LatLng p1 = null;
        try {
            List<Address> address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            p1 = new LatLng(location.getLatitude(), location.getLongitude());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return p1;
    }

    /**
     * Posted to the UI thread so the presenter can call it from any thread; the dialog window
     * takes the full height and the width of its content.
     */
    public void showDialogTermOfSevice(final String title, final String content) {
        runOnUiThread(new Runnable() {
            public void run() {
                TermOfServiceDialog termOfServiceDialog = new TermOfServiceDialog(MainActivity.this, title, content);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                termOfServiceDialog.getWindow().setAttributes(params);
                termOfServiceDialog.show();
            }
        });
    }


    /**
     * Reloads whichever page code the drawer or the signing flow stored last.
     */
    public void reloadData() {
        MainActivity.this.presenter.reloadData(GlobalData.CURRENT_PAGE);
    }

    public Context getContext() {
        return this;
    }

    /**
     * Started once from onCreate on its own thread. When checkVersion returns 1, it shows a dialog
     * whose update button opens this package's store page and whose cancel button only dismisses
     * it.
     */
    public class updateRunnable implements Runnable {

        @Override
        public void run() {
            if ( checkVersion() == 1)
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        final Dialog updatedialog = new Dialog(getContext(), R.style.FullHeightDialog);
                        updatedialog.setContentView(R.layout.update_dialog);
                        Button canclebtn = updatedialog.findViewById(R.id.btn_cancel);
                        Button updatebtn = updatedialog.findViewById(R.id.btn_update);
                        canclebtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updatedialog.dismiss();
                            }
                        });
                        updatebtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updatedialog.dismiss();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(i);
                            }
                        });

                        // Back presses and taps outside cannot dismiss the dialog; only its two
                        // buttons can.
                        updatedialog.setCancelable(false);
                        updatedialog.show();
                    }
                });
            }
    }
    /**
     * Its result decides whether updateRunnable shows the update dialog; only the value 1 does.
     */
    private int checkVersion(){
        return 0;
    }

}
