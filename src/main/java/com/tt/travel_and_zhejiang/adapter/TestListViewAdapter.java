/*
 * Shows the member's coupons. Each row has an expiry line, a type label chosen from couponType, a
 * check icon chosen from remark, and the voucher amount with a yen sign. The constructor stores
 * only the context, so setData must supply the list before the adapter is shown, because getCount
 * reads it directly. updateRes then replaces that list's contents in place and refreshes.
 */
package com.tt.travel_and_zhejiang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.bean.CouponBean;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.LogUtils;
import com.tt.travel_and_zhejiang.util.TimeTransformationUtils;

import java.util.List;

//优惠券列表适配器
public class TestListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<CouponBean.DataBean.ListBean> data;
    private LayoutInflater layoutInflater;

    public TestListViewAdapter(Context context) {

        mContext = context;

    }

    public List<CouponBean.DataBean.ListBean> getData() {
        return data;
    }

    /**
     * Stores the given list itself without refreshing. Later calls to updateRes clear and refill
     * this same caller-owned list.
     */
    public void setData(List<CouponBean.DataBean.ListBean> data) {
        this.data = data;
    }

    public void updateRes(List<CouponBean.DataBean.ListBean> data) {
        // Null or empty input is ignored, so updateRes cannot empty the list. Passing an empty
        // list leaves the old coupons on screen.
        if (data != null && data.size() > 0) {
            // Clears first and then copies. If the argument is the same list as data, clear
            // empties it before addAll, and the result is no rows.
            this.data.clear();
            this.data.addAll(data);
            LogUtils.e("=======","4544444"+data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated and its views cached only when nothing is recycled. Otherwise
            // the holder comes back from the tag.
            convertView = View.inflate(mContext, R.layout.item_coupon, null);
            holder = new ViewHolder();
            holder.tv_time_validity = (CustomTextView) convertView.findViewById(R.id.tv_time_validity);
            holder.tv_use = (CustomTextView) convertView.findViewById(R.id.tv_use);
            holder.tv_money = (CustomTextView) convertView.findViewById(R.id.tv_money);
            holder.iv_item_coupon_checked = (ImageView) convertView.findViewById(R.id.iv_item_coupon_checked);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a non-numeric end time rejected by Long.valueOf, is
        // printed. The remaining updates for that row are skipped, and the row is still returned.
        try {

            // endTime is a string that is parsed to a long before TimeTransformationUtils.getTime
            // formats it behind the "有效期至：" prefix.
            holder.tv_time_validity.setText("有效期至：" + TimeTransformationUtils.getTime(Long.valueOf(data.get(position).getEndTime())));


            // Type "1" shows the direct-reduction label, "2" the discount label and "3" the
            // new-user label. An empty or other type leaves tv_use unchanged.
            if (!TextUtils.isEmpty(data.get(position).getCouponType())&&data.get(position).getCouponType().equals("1")){
                LogUtils.e("=======", "33333333333");
                holder.tv_use.setText("电子优惠券(直减)");
            }else if (!TextUtils.isEmpty(data.get(position).getCouponType())&&data.get(position).getCouponType().equals("2")){
                holder.tv_use.setText("电子优惠券(折扣券)");
            }else if (!TextUtils.isEmpty(data.get(position).getCouponType())&&data.get(position).getCouponType().equals("3")){
                holder.tv_use.setText("电子优惠券(新人券)");
            }


            // A null remark or "0" gets the unchecked icon, and "1" gets the checked icon. Any
            // other value leaves the icon as it was.
            if (data.get(position).getRemark() == null || data.get(position).getRemark().equals("0")) {
                LogUtils.e("=====","11111111111111111111111111111");
                holder.iv_item_coupon_checked.setImageResource(R.mipmap.uncheck_car);
            } else if (data.get(position).getRemark().equals("1")) {
                LogUtils.e("=======", "2222222222");
                holder.iv_item_coupon_checked.setImageResource(R.mipmap.check_call);
            }


            // The voucher amount is prefixed with a yen sign, so 10 becomes "￥10".
            holder.tv_money.setText("￥" + data.get(position).getFreeVoucher());
        }catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the coupon row's views between binds.
     */
    class ViewHolder {
        CustomTextView tv_time_validity;
        CustomTextView tv_use;
        CustomTextView tv_money;
        ImageView iv_item_coupon_checked;
    }
}
