/*
 * Feeds order groups to a ListView as rows of the list_order_group layout, reusing recycled rows
 * through a holder kept in each row's tag. Click listeners on the status text, phone button and
 * map button are attached only when a row is first inflated. Because rows are reused, each
 * listener finds its row's current position from the ListView at click time. The status text opens
 * OrderActivity, the map button opens MapActivity, and the phone button dials the customer,
 * requesting the call permission first if it is missing.
 */
package com.belmevex.transportation.ui.main.order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.model.response.OrderGroup;
import com.belmevex.transportation.ui.map.MapActivity;
import com.belmevex.transportation.ui.order.OrderActivity;
import com.belmevex.transportation.utils.ObjectWrapperForBinder;
import com.belmevex.transportation.utils.PermissionUtils;

import java.util.List;
import java.util.Map;

public class OrderGroupListAdapter extends BaseAdapter {
    /**
     * Held by reference and read by every method and listener; it must be non-null, since getCount
     * calls size() on it.
     */
    private final List<OrderGroup> orderGroups;
    Context context;

    public OrderGroupListAdapter(Context context, List<OrderGroup> orderGroups) {

        this.orderGroups = orderGroups;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orderGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return orderGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        OrderGroup orderGroup = orderGroups.get(position);
        OrderGroupListAdapter.ViewHolder holder;
        View rowView = view;
        // A null view means no recycled row is available, so a row is inflated and its holder and
        // listeners are created; a reused row only has its text rebound below.
        if (view == null) {
            holder = new OrderGroupListAdapter.ViewHolder();
            rowView = LayoutInflater.from(context)
                    .inflate(R.layout.list_order_group, parent, false);

            holder.mAddress1TextView = rowView.findViewById(R.id.mAddress1TextView);
            holder.mAddress2TextView = rowView.findViewById(R.id.mAddress2TextView);
            holder.mAddress3TextView = rowView.findViewById(R.id.mAddress3TextView);
            holder.phone = rowView.findViewById(R.id.btnPhone);
            holder.map = rowView.findViewById(R.id.btnMap);

            holder.mAddress1TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view's parent is taken as the row and the row's parent as the
                    // ListView, so these casts require the view to sit directly in the row;
                    // getPositionForView then gives the row's current position.
                    View view = (View) v.getParent();
                    ListView listView = (ListView) view.getParent();
                    int position = listView.getPositionForView(view);

                    OrderGroup orderGroup = orderGroups.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putBinder("order_group", new ObjectWrapperForBinder(orderGroup));
                    Intent intent = new Intent(context, OrderActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });


            holder.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = (View) v.getParent();
                    ListView listView = (ListView) view.getParent();
                    int position = listView.getPositionForView(view);
                    OrderGroup orderGroup = orderGroups.get(position);
                    // Without CALL_PHONE the permission is requested through the context cast to
                    // an Activity and no call is made; otherwise a tel: URI built from the
                    // customer phone is dialed, and a SecurityException is printed and dropped.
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

            holder.map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = (View) v.getParent();
                    ListView listView = (ListView) view.getParent();
                    int position = listView.getPositionForView(view);
                    OrderGroup orderGroup = orderGroups.get(position);
                    Bundle bundle = new Bundle();
                    // MapActivity receives the group under "order", while the status text's launch
                    // uses "order_group"; no type extra is sent from this adapter.
                    bundle.putBinder("order", new ObjectWrapperForBinder(orderGroup));
                    Intent intent = new Intent(context, MapActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });

            // The tag lets the else branch recover this row's views when it is recycled without
            // calling findViewById again.
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        Map<String, String> shippingStatuses = UserData.getInstance().getshippingStatus();
        String shippingStatus = shippingStatuses.get(orderGroup.getStatus());
        // The status name, delivery location name and address are rebound for this position on
        // every call, whether the row is new or reused.
        holder.mAddress1TextView.setText(shippingStatus);
        holder.mAddress2TextView.setText(orderGroup.getDeliveryLocationName());
        holder.mAddress3TextView.setText(orderGroup.getDeliveryLocationAddr());
        return rowView;
    }

    /**
     * Per-row view cache; the phone and map buttons are held only to attach listeners, and this
     * adapter never changes their visibility.
     */
    private static class ViewHolder {
        TextView mAddress1TextView;
        TextView mAddress2TextView;
        TextView mAddress3TextView;
        ImageView phone;
        ImageView map;

    }

}
