/*
 * Binds trip order beans to item_trip_billing rows. Each row shows a check icon from the bean's
 * checked flag, a type label, a time, start and end places, and the amount. The adapter only reads
 * the beans. TripBillingActivity flips the flags, then calls setChecks and notifyDataSetChanged to
 * repaint.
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
import com.tt.travel_and_zhejiang.bean.TripBillingBean;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.TimeTransformationUtils;

import java.util.List;

public class Check_Adapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<TripBillingBean.DataBean.ListBean> mData;

	public Check_Adapter(Context context, List<TripBillingBean.DataBean.ListBean> mData) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.mData = mData;
	}
	
	/**
	 * Replaces only the list reference. The caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public void setChecks(List<TripBillingBean.DataBean.ListBean> mData) {
		this.mData = mData;		
	}
	
	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, matching how callers index the list.
		return position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h = null;
		// A row is inflated once and its six views are cached in a ViewHolder stored as the tag.
		// Recycled rows reuse those views without further findViewById calls.
		if(convertView == null) {
			h = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_trip_billing, null);
			h.iv_click = ((ImageView) convertView.findViewById(R.id.iv_click));
			h.order_state = ((CustomTextView) convertView.findViewById(R.id.order_state));
			h.tv_time = ((CustomTextView) convertView.findViewById(R.id.tv_time));
			h.tv_start_posi = ((CustomTextView) convertView.findViewById(R.id.tv_start_posi));
			h.tv_end_posi = ((CustomTextView) convertView.findViewById(R.id.tv_end_posi));
			h.tv_money = ((CustomTextView) convertView.findViewById(R.id.tv_money));

			convertView.setTag(h);
		}else {
			h = (ViewHolder) convertView.getTag();
		}
		
		// Every row sets one of the two icons, so a recycled row never keeps the previous row's
		// tick.
		if(mData.get(position).isChecked()) {
			h.iv_click.setImageResource(R.mipmap.solid_check);
		}else {
			h.iv_click.setImageResource(R.mipmap.uncheck_car);
		}

		String trip_type = mData.get(position).getOrderType();
		if(!TextUtils.isEmpty(trip_type)) {
			// Order types "1" and "4" get the real-time label, "2" and "5" the scheduled label.
			if("1".equals(trip_type)||"4".equals(trip_type)) {
				h.order_state.setText("实时");
			}
			if("2".equals(trip_type)||"5".equals(trip_type)) {
				h.order_state.setText("预约");
			}
		}
		long createTime = mData.get(position).getCreateTime();
		long scheduleTime = mData.get(position).getOrderCalltime();
		if(!TextUtils.isEmpty(trip_type)) {
			// Real-time rows show createTime and scheduled rows show orderCalltime, both formatted
			// by TimeTransformationUtils.getTime.
			if("1".equals(trip_type) || "4".equals(trip_type)) {//实时
				h.tv_time.setText(TimeTransformationUtils.getTime(createTime));
			}
			if("2".equals(trip_type) || "5".equals(trip_type)) {//预约
				h.tv_time.setText(TimeTransformationUtils.getTime(scheduleTime));
			}
		}
		h.tv_start_posi.setText(mData.get(position).getOrderStart());
		h.tv_end_posi.setText(mData.get(position).getOrderEnd());
		// The amount is prefixed with the yuan sign using the number's default text, so 12.5 shows
		// as "￥12.5".
		h.tv_money.setText("￥" + mData.get(position).getPayAmount());
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView iv_click;
		public CustomTextView order_state;
		public CustomTextView tv_time;
		public CustomTextView tv_start_posi;
		public CustomTextView tv_end_posi;
		public CustomTextView tv_money;
	}

}
