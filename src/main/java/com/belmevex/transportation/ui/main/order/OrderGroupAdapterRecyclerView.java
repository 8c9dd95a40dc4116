/*
 * Binds order groups to RecyclerView rows of the list_order_group layout and turns taps on a row
 * into screen launches. Each bind shows a status label with the group's order count and a name and
 * address chosen by status and transport need. It also sets whether the map and phone buttons are
 * visible. A quick, nearly still touch on the row or a tap on the status label opens
 * OrderActivity, and the map button opens MapActivity; each passes the group wrapped in a binder
 * under "order_group". The phone button checks the call permission before dialing the customer.
 */
package com.belmevex.transportation.ui.main.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.belmevex.transportation.ui.map.MapActivity;
import com.belmevex.transportation.ui.order.OrderActivity;
import com.belmevex.transportation.utils.ObjectWrapperForBinder;
import com.belmevex.transportation.utils.PermissionUtils;

import java.util.List;
import java.util.Map;

public class OrderGroupAdapterRecyclerView extends RecyclerView.Adapter<OrderGroupAdapterRecyclerView.MyViewHolder>{

    /**
     * Read by getItemCount, onBindViewHolder and every listener; the caller's list is kept by
     * reference, and a null list is reported as zero rows.
     */
    private List<OrderGroup> mList;

    Context context;
    /**
     * Passed as the "type" extra whenever OrderActivity is opened; the map button does not send
     * it.
     */
    private String type = "";

    public OrderGroupAdapterRecyclerView(Context context, List<OrderGroup> list, String type) {
        this.context = context;
        this.mList = list;
        this.type = type;
    }



    /**
     * The touch listener is installed once per holder, so it looks up the holder's position at
     * release time instead of keeping the position it was created with.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mAddress1TextView;
        TextView mAddress2TextView;
        TextView mAddress3TextView;
        ImageView btnPhone;
        ImageView btnMap;
        TextView btnPhoneText;
        TextView btnMapText;

        public MyViewHolder(final View itemView) {
            super(itemView);
            mAddress1TextView = itemView.findViewById(R.id.mAddress1TextView);
            mAddress2TextView = itemView.findViewById(R.id.mAddress2TextView);
            mAddress3TextView = itemView.findViewById(R.id.mAddress3TextView);
            btnPhone = itemView.findViewById(R.id.btnPhone);
            btnMap = itemView.findViewById(R.id.btnMap);
            btnPhoneText = itemView.findViewById(R.id.btnPhoneText);
            btnMapText = itemView.findViewById(R.id.btnMapText);

            // A short touch without noticeable movement opens the order group
            itemView.setOnTouchListener(new View.OnTouchListener() {
                // Longest time in milliseconds between press and release for a touch to count as a
                // tap.
                private int CLICK_ACTION_THRESHHOLD = 100;
                private float initialTouchX;
                private float initialTouchY;

                private long lastTouchDown;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Press time and raw screen coordinates are saved here for the comparison on
                    // release, and the gray background marks the row as pressed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        lastTouchDown = System.currentTimeMillis();

                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();

                        v.setBackgroundColor(Color.parseColor("#f0f0f0"));
                    }

                    // Cancel is handled like release, so the background is always reset to white,
                    // and a cancel within both limits also opens the group. Example: press at (50,
                    // 50) and release 60 ms later at (55, 52) gives deltas 5 and 2 and opens
                    // OrderActivity; releasing after 150 ms, or at (50, 70), does nothing.
                    if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setBackgroundColor(Color.WHITE);
                        int deltaX = Math.abs((int) (event.getRawX() - initialTouchX));
                        int deltaY = Math.abs((int) (event.getRawY() - initialTouchY));

                        if (System.currentTimeMillis() - lastTouchDown < CLICK_ACTION_THRESHHOLD
                                && deltaX < 10
                                && deltaY < 10) {

                            // Id từ holder
                            Integer position = getPosition();

                            OrderGroup orderGroup = mList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putBinder("order_group", new ObjectWrapperForBinder(orderGroup));
                            bundle.putString("type", type);
                            Intent intent = new Intent(context, OrderActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }

                    // Returning true consumes every event, including the press, so the row gets no
                    // ordinary click or long-click handling.
                    return true;
                }

            });

        }

        public void setName(String name) {
            mAddress1TextView.setText(name);
        }

        public void setDescription(String description) {
            mAddress2TextView.setText(description);
        }



    }

    @Override
    public OrderGroupAdapterRecyclerView.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_order_group, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderGroupAdapterRecyclerView.MyViewHolder holder, final int position) {
        OrderGroup group = mList.get(position);
        holder.setName(group.getCustName());
        holder.setDescription(group.getDeliveryLocationAddr());

        // A status code missing from this map gives a null label, which the concatenation below
        // prints as "null".
        Map<String, String> shippingStatuses = UserData.getInstance().getshippingStatus();
        // Status 8, 9 or 10 hides the map button and its text but keeps their space; both branches
        // set visibility so a recycled holder never keeps another row's state.
        if("8".equals(group.getStatus()) || "9".equals(group.getStatus()) || "10".equals(group.getStatus())) {
            holder.btnMap.setVisibility(View.INVISIBLE);
            holder.btnMapText.setVisibility(View.INVISIBLE);
        } else {
            holder.btnMap.setVisibility(View.VISIBLE);
            holder.btnMapText.setVisibility(View.VISIBLE);
        }
        // Replaces the name set above with the status label and the order count, e.g. label L with
        // 3 orders gives "L(3)"; the background drawable is looked up from the same status.
        holder.mAddress1TextView.setText(shippingStatuses.get(group.getStatus()) + "(" +group.getOrders().size() + ")");
        holder.mAddress1TextView.setBackground(context.getResources().getDrawable(
                Order.getStyleOfStatus(group.getStatus())
        ));

        // With a non-empty transport value and a status below 6, the second and third lines show
        // the UD name and address; otherwise they show the delivery location name and address. The
        // emptiness checks come first, so the status is parsed only for groups that have a
        // transport value.
        if(group.getNeedToTransport() != null && !group.getNeedToTransport().isEmpty()
                && Integer.parseInt(group.getStatus()) < 6) {
            holder.mAddress3TextView.setText(group.getUDAddr());
            holder.mAddress2TextView.setText(group.getUDName());
        }else {
            holder.mAddress3TextView.setText(group.getDeliveryLocationAddr());
            holder.mAddress2TextView.setText(group.getDeliveryLocationName());
        }

        // Bind-time listeners are replaced on every bind and read the position passed to that
        // call.
        holder.mAddress1TextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                OrderGroup orderGroup = mList.get(position);
                Bundle bundle = new Bundle();
                bundle.putBinder("order_group", new ObjectWrapperForBinder(orderGroup));
                bundle.putString("type", type);
                Intent intent = new Intent(context, OrderActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderGroup orderGroup = mList.get(position);
                Bundle bundle = new Bundle();
                bundle.putBinder("order_group", new ObjectWrapperForBinder(orderGroup));
                Intent intent = new Intent(context, MapActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

        // Without CALL_PHONE a tap only requests the permission, which needs the context to be an
        // Activity, and places no call, so the user taps again once it is granted. A
        // SecurityException from the call is printed and otherwise ignored.
        holder.btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderGroup orderGroup = mList.get(position);
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermissionCallPhone((Activity) context,
                            context.getResources().getString(R.string.permission_title),
                            context.getResources().getString(R.string.permission_request_location_content));
                }else {
                    try {
                        Intent phone_intent = new Intent(Intent.ACTION_CALL);
                        phone_intent.setData(Uri.parse("tel:" + orderGroup.getCustPhone()));
                        context.startActivity(phone_intent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Same test as the address choice, but the status is parsed first, so a non-numeric status
        // throws NumberFormatException on every bind. When the test holds, the phone button and
        // its text are removed from the layout.
        if(Integer.parseInt(group.getStatus()) < 6 && group.getNeedToTransport() != null && !group.getNeedToTransport().equals("")) {
            holder.btnPhone.setVisibility(View.GONE);
            holder.btnPhoneText.setVisibility(View.GONE);
        }else {
            holder.btnPhone.setVisibility(View.VISIBLE);
            holder.btnPhoneText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
