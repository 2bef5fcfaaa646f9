/*
 * Lists carpool trips offered to the member. Each row shows start and end, remaining seats,
 * per-person price, the driver's name with car type and a departure time window. Each row also has
 * a button whose clicks go to the AdapterClickCallBack along with the row's position. Rows are
 * read from the list passed to the constructor, and updateRes replaces that list's contents and
 * refreshes the view. Each row's views are looked up once and cached in a ViewHolder kept as the
 * view's tag.
 */
package com.tt.travel_and_zhejiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.bean.MemberEnableOrderListBean;
import com.tt.travel_and_zhejiang.callbacks.AdapterClickCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SiteCarpoolListAdapter extends BaseAdapter {
    private Context context;
    private AdapterClickCallBack adapterClickCallBack;
    /**
     * Created once in the constructor and reused for every row inflation.
     */
    private LayoutInflater layoutInflater;

    public SiteCarpoolListAdapter(Context context, List<MemberEnableOrderListBean.DataBean> data, AdapterClickCallBack adapterClickCallBack) {
        this.data = data;
        this.context = context;
        this.adapterClickCallBack = adapterClickCallBack;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * getCount treats a null list as zero rows, so an adapter built with null shows nothing.
     */
    private List<MemberEnableOrderListBean.DataBean> data;

    /**
     * Copies into the list given to the constructor, so that list is changed too. Null input keeps
     * the current rows and does not refresh; an empty list empties them.
     */
    public void updateRes(List<MemberEnableOrderListBean.DataBean> datalist) {
        if (datalist != null) {
            data.clear();
            data.addAll(datalist);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflation and view lookup happen only for a new row. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_lv_site_carpool_list, null);
            holder = new ViewHolder();


            holder.bt_item_lv_carpooling = (Button) convertView.findViewById(R.id.bt_item_lv_carpooling);
            holder.iv_item_lv_carpool_head_portrait = (ImageView) convertView.findViewById(R.id.iv_item_lv_carpool_head_portrait);
            holder.tv_item_lv_carpool_name = (TextView) convertView.findViewById(R.id.tv_item_lv_carpool_name);
            holder.tv_item_lv_carpool_price = (TextView) convertView.findViewById(R.id.tv_item_lv_carpool_price);
            holder.tv_item_lv_carpool_time = (TextView) convertView.findViewById(R.id.tv_item_lv_carpool_time);
            holder.tv_item_lv_carpool_remain_seats = (TextView) convertView.findViewById(R.id.tv_item_lv_carpool_remain_seats);
            holder.tv_item_lv_carpool_start = (TextView) convertView.findViewById(R.id.tv_item_lv_carpool_start);
            holder.tv_item_lv_carpool_end = (TextView) convertView.findViewById(R.id.tv_item_lv_carpool_end);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind so that a recycled button reports the position it
        // shows now, not the one it was first created for. The position parameter is final so the
        // anonymous listener can capture it.
        holder.bt_item_lv_carpooling.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapterClickCallBack.btnClickCallBack(v, position);
            }
        });

        //开始地点
        holder.tv_item_lv_carpool_start.setText(data.get(position).getStartName());
        //目的地
        holder.tv_item_lv_carpool_end.setText(data.get(position).getEndName());

        // Appends the seat unit to the idle-seat count, so 3 becomes "3座".
        holder.tv_item_lv_carpool_remain_seats.setText((data.get(position).getIdleSeat()) + "座");

        // Appends a per-person suffix to the unit price, so 25 becomes "25/人".
        holder.tv_item_lv_carpool_price.setText(data.get(position).getUnitPrice() + "/人");

        // Joins the user name and car type with a spaced bullet, giving "name  •  type".
        holder.tv_item_lv_carpool_name.setText(data.get(position).getUserName() + "  •  " + data.get(position).getCarType());
        //因返回值是long
        long earliestTime = data.get(position).getEarliestTime();
        long latestTime = data.get(position).getLatestTime();
        // Both times are millisecond timestamps formatted in the device's default time zone. The
        // earliest time includes month and day, while the latest shows only hours and minutes. A
        // window of 08:00 to 09:30 therefore reads as the month and day, then "08:00 ~ 09:30".
        SimpleDateFormat sf_1 = new SimpleDateFormat("MM月dd日  HH:mm");
        SimpleDateFormat sf_2 = new SimpleDateFormat("HH:mm");
        String earlyTime = sf_1.format(new Date(earliestTime));
        String lateTime = sf_2.format(new Date(latestTime));
        holder.tv_item_lv_carpool_time.setText(earlyTime + " ~ " + lateTime);

        return convertView;
    }

    /**
     * Caches the row's views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        //拼车短程
        ImageView iv_item_lv_carpool_head_portrait;
        TextView tv_item_lv_carpool_name;
        TextView tv_item_lv_carpool_price;
        TextView tv_item_lv_carpool_time;
        TextView tv_item_lv_carpool_remain_seats;
        TextView tv_item_lv_carpool_start;
        TextView tv_item_lv_carpool_end;
        Button bt_item_lv_carpooling;
    }
}
