/*
 * Shows the member's site-carpool trips. Each row has a fixed "拼车" flag, a status label chosen
 * from the numeric order status, the time window, and the start and end names. Rows are read
 * directly from the list passed to the constructor, and views are reused through a ViewHolder kept
 * in each row's tag.
 */
package com.tt.travel_and_zhejiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.bean.MemberPieceListsBean;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//站点拼车行程Adapter
public class SiteCarpoolTripListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Package-private and read directly by getCount and getView. The list's size is the row count.
     */
    List<MemberPieceListsBean.DataBean> data;

    public SiteCarpoolTripListAdapter(Context context, List<MemberPieceListsBean.DataBean> data) {
        this.data = data;
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // The row count is the size of the constructor's list.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_trip, null);

            holder = new ViewHolder();
            holder.tv_finish_order = (CustomTextView) convertView.findViewById(R.id.tv_finish_order);
            holder.ctv_run = (CustomTextView) convertView.findViewById(R.id.ctv_run);
            holder.tv_time = (CustomTextView) convertView.findViewById(R.id.tv_time);
            holder.tv_start_posi = (CustomTextView) convertView.findViewById(R.id.tv_start_posi);
            holder.tv_end_order = (CustomTextView) convertView.findViewById(R.id.tv_end_order);
            holder.tv_flag = (CustomTextView) convertView.findViewById(R.id.tv_flag);
            // Set only when a row is inflated, because the flag is the same for every row and
            // recycled rows keep it.
            holder.tv_flag.setText("拼车");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The switch covers eight status codes. A code outside them sets no text here, so the
        // label keeps whatever it held before.
        int states = data.get(position).getOrderStatus();

        //订单状态码 1000：待支付 2000：已支付 3000：已验票 4000：司机改派 5000：客服改派 6000：乘客端撤单 7000：客服撤单 8000：超时为支付

        switch (states){
            case 1000:
                holder.ctv_run.setText("待支付");
                break;
            case 2000:
                holder.ctv_run.setText("已支付");
                break;
            case 3000:
                holder.ctv_run.setText("已验票");
                break;
            case 4000:
                holder.ctv_run.setText("司机改派");
                break;
            case 5000:
                holder.ctv_run.setText("客服改派");
                break;
            case 6000:
                holder.ctv_run.setText("乘客撤单");
                break;
            case 7000:
                holder.ctv_run.setText("客服撤单");
                break;
            case 8000:
                // The last case covers status 8000, which is shown with the label "超时为支付".
                holder.ctv_run.setText("超时为支付");
                break;
        }


        //因返回值是long
        long earliestTime = data.get(position).getEarliestTime();
        long latestTime = data.get(position).getLatestTime();
        // Both timestamps are milliseconds rendered in the default time zone. The earliest gets
        // month, day, hour and minute, while the latest gets only hour and minute, giving text
        // like "… 08:00 ~ 09:30".
        SimpleDateFormat sf_1 = new SimpleDateFormat("MM月dd日  HH:mm");
        SimpleDateFormat sf_2 = new SimpleDateFormat("HH:mm");
        String earlyTime = sf_1.format(new Date(earliestTime));
        String lateTime = sf_2.format(new Date(latestTime));
        holder.tv_time.setText(earlyTime + " ~ " + lateTime);
        // Start and end names are set on every bind so that recycled rows show the current trip.
        holder.tv_start_posi.setText(data.get(position).getStartName());
        holder.tv_end_order.setText(data.get(position).getEndName());
        return convertView;
    }

    /**
     * Caches the row's views so that they are looked up only when the row is inflated.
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
