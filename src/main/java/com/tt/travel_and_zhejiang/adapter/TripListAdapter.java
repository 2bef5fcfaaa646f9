/*
 * Shows the member's order history. Each row has a real-time or booked flag from orderType, a paid
 * or cancelled label from the order status, a time chosen by order type, and the start and end
 * addresses. Rows come from values, which starts as an empty list and can be replaced by the
 * caller's list. addData grows the list and clear empties it, but neither refreshes, so callers
 * follow them with notifyDataSetChanged.
 */
package com.tt.travel_and_zhejiang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.bean.OrderListBean;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.TimeTransformationUtils;

import java.util.ArrayList;
import java.util.List;

//行程列表的适配器
public class TripListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Initialised to an empty list so that an adapter made with the context-only constructor has
     * zero rows rather than a null list.
     */
    private List<OrderListBean.DataBean.ListBean> values = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public TripListAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /** Shows the caller's list itself: the caller changes it and calls notifyDataSetChanged. */
    public TripListAdapter(Context context, List<OrderListBean.DataBean.ListBean> list) {
        this(context);
        values = list;
    }

    /**
     * Appends after the existing rows, so 10 rows plus a page of 10 gives 20. When the
     * two-argument constructor was used, this changes the caller's own list.
     */
    public void addData(List<OrderListBean.DataBean.ListBean> vaules) {
        values.addAll(vaules);
    }

    /**
     * Empties values in place. With a caller-supplied list, the caller's list is emptied too.
     */
    public void clear() {
        values.clear();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public OrderListBean.DataBean.ListBean getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated and looked up only for a new row. Recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_trip, null);

            holder = new ViewHolder();
            holder.tv_finish_order = (CustomTextView) convertView.findViewById(R.id.tv_finish_order);
            holder.ctv_run = (CustomTextView) convertView.findViewById(R.id.ctv_run);
            holder.tv_time = (CustomTextView) convertView.findViewById(R.id.tv_time);
            holder.tv_start_posi = (CustomTextView) convertView.findViewById(R.id.tv_start_posi);
            holder.tv_end_order = (CustomTextView) convertView.findViewById(R.id.tv_end_order);
            holder.tv_flag = (CustomTextView) convertView.findViewById(R.id.tv_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderListBean.DataBean.ListBean order = getItem(position);
        String states = order.getOrderStatus();
        // String.valueOf turns a null status into the text "null". That text matches none of the
        // status cases below, so the label stays empty.
        String orderStates = String.valueOf(states);
        //订单类型：1、4实时 2、5预约
        String orderType = order.getOrderType();
        // Types 1 and 4 are real-time and 2 and 5 are booked; any other type shows no flag (a
        // recycled row must not keep the previous order's labels).
        holder.tv_flag.setText("");
        // The two type checks are independent, but their values do not overlap, so at most one
        // sets the flag. For example, type "4" shows "实时" and type "5" shows "预约".
        if (!TextUtils.isEmpty(orderType)&&(orderType.equals("1")||orderType.equals("4"))){
            holder.tv_flag.setText("实时");
        }
        if (!TextUtils.isEmpty(orderType)&&(orderType.equals("2")||orderType.equals("5"))){
            holder.tv_flag.setText("预约");
        }
        Log.e("orderStates", orderStates + "-------");
        // Status "5" shows as paid; "7" and "8" both show as cancelled; any other, nothing.
        holder.ctv_run.setText("");
        if (!TextUtils.isEmpty(orderStates) && orderStates.equals("5")) {
            holder.ctv_run.setText("已支付");
        } else if (!TextUtils.isEmpty(orderStates) && orderStates.equals("7")) {//已取消
            holder.ctv_run.setText("已取消");
        } else if (!TextUtils.isEmpty(orderStates) && orderStates.equals("8")) {//已取消
            holder.ctv_run.setText("已取消");
        }

        // Both timestamps are passed to TimeTransformationUtils.getTime below, depending on the
        // order type.
        long createTime = order.getCreateTime();
        long callTime = order.getOrderCalltime();
        Log.e("ddddddddd", createTime + "==========");

        // Real-time orders show the creation time and booked orders the call time; both are read
        // before the type is checked. Any other type shows no time.
        holder.tv_time.setText("");
        if (!TextUtils.isEmpty(orderType)) {
            if (orderType.equals("1") || orderType.equals("4")) {
                holder.tv_time.setText(TimeTransformationUtils. getTime(createTime));
            }
            if (orderType.equals("2") || orderType.equals("5")) {
                holder.tv_time.setText(TimeTransformationUtils. getTime(callTime));
            }
        }
        // Start and end addresses are set on every bind so that recycled rows show the current
        // order.
        holder.tv_start_posi.setText(order.getOrderStart());
        holder.tv_end_order.setText(order.getOrderEnd());

        return convertView;
    }

    /**
     * Caches the row's views so that lookups happen once per inflated row.
     */
    class ViewHolder {
        CustomTextView tv_finish_order;
        CustomTextView ctv_run;
        LinearLayout ll_no_finish_title;
        CustomTextView tv_time;
        CustomTextView tv_start_posi;
        CustomTextView tv_end_order;
        CustomTextView tv_flag;
    }
}
