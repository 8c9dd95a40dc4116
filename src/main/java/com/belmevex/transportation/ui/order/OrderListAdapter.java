/*
 * Feeds a ListView with one row per Order. getView inflates a row once and caches its child views
 * in a ViewHolder. On every call it fills them with SOTravelNo, SO_PageNo and tonnage, the
 * customer, the delivery location, and a status label whose text and background follow the order
 * status. Rows are recycled, so per-row text is rewritten each time. The signing-button listener,
 * set at inflation, works out its order at click time. The type string decides whether that button
 * is shown at all.
 */
package com.belmevex.transportation.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.model.response.Order;

import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Kept as the caller's list itself; no copy is made here.
     */
    private final List<Order> orders;
    Context context;
    UserData userData;
    String type = "";

    public OrderListAdapter(Context context, List<Order> orders, String type) {
        this.orders = orders;
        this.context = context;
        this.type = type;
        this.userData = UserData.getInstance();
    }



    @Override
    public int getCount() {
        return orders.size();
    }
    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay stable when the list changes.
        return position;
    }
    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    /**
     * Stored as the row's tag, so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        TextView mAddress1TextView;
        TextView mAddress2TextView;
        TextView mAddress3TextView;
        TextView mStatusTextView;
        Button btn_signing;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Order order = orders.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_order, parent, false);
            holder.mAddress1TextView = convertView.findViewById(R.id.mAddress1TextView);
            holder.mAddress2TextView = convertView.findViewById(R.id.mAddress2TextView);
            holder.mAddress3TextView = convertView.findViewById(R.id.mAddress3TextView);
            holder.mStatusTextView = convertView.findViewById(R.id.mStatusTextView);
            holder.btn_signing = convertView.findViewById(R.id.btn_signing);
            // Button visibility is set only when a row is inflated. That is enough because type
            // stays fixed for the adapter's lifetime. Any type other than PhotoOrders hides the
            // button.
            if(!type.equals("PhotoOrders")) {
                holder.btn_signing.setVisibility(View.GONE);
            }
            // Set once per inflated row, so it must not capture position: the same row is later
            // reused for other orders.
            holder.btn_signing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expects the button's parent to be the row root and the row's parent to be
                    // the ListView. getPositionForView then returns the position the row currently
                    // shows. The context must be an OrderActivity for the cast below.
                    final int position = ((ListView)v.getParent().getParent()).getPositionForView((View)v.getParent());
                    final Order order = orders.get(position);
                    ((OrderActivity)context).openSigningActivity(order.getsONo());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: SOTravelNo T01, page 3 and tonnes 12.5 give T01 3 12.5噸. An empty tonnage drops
        // the last part.
        if(order.getSO_TotalTonnes().equals("")){
            holder.mAddress1TextView.setText(order.getSOTravelNo() + " " + order.getSO_PageNo());
        } else {
            holder.mAddress1TextView.setText(order.getSOTravelNo() + " " + order.getSO_PageNo() + " " + order.getSO_TotalTonnes() +"噸");
        }
        holder.mAddress2TextView.setText(order.getCustName());
        holder.mAddress3TextView.setText(order.getDeliveryLocationName());
        // The status code is mapped to display text through the shared UserData map. A code
        // missing from the map yields null from get.
        Map<String, String> shippingStatus = userData.getshippingStatus();
        holder.mStatusTextView.setText(shippingStatus.get(order.getStatus()));
        // The background is a drawable resource id that Order.getStyleOfStatus picks for the same
        // status code.
        holder.mStatusTextView.setBackground(context.getResources().getDrawable(Order.getStyleOfStatus(order.getStatus())));
        return convertView;
    }

    /**
     * Inserts a newline before every n-th character. Example: s=abcdefg and n=3 gives abc, def and
     * g on three lines. An empty s returns empty. An n of 0 throws ArithmeticException once the
     * string has a second character.
     */
    public String addLinebreaks(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && i % n == 0) {
                sb.append("\n");
            }
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }
}
