/*
 * Backs a single-choice list of order-cancellation reasons, where each row shows a reason's name
 * and an icon that is selected only for the position last given to setChecked. Rows are inflated
 * once and reused through a ViewHolder stored as the view's tag.
 */
package com.tt.travel_and_zhejiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.bean.OrderCancelReasonBean;

import java.util.List;

public class OrderCancelAdapter extends BaseAdapter {

    private Context context;
    private List<OrderCancelReasonBean.DataBean.ListBean> datas;
    /**
     * Starts at -1, which matches no position because positions start at 0, so no reason is
     * selected until setChecked is called.
     */
    private int checked = -1;

    public OrderCancelAdapter(Context context, List<OrderCancelReasonBean.DataBean.ListBean> datas){
        this.context = context;
        this.datas = datas;
    }

    /**
     * Only stores the position and does not refresh. The caller must trigger a redraw, for example
     * with notifyDataSetChanged, before the icons change.
     */
    public void setChecked(int position) {
        checked = position;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A new row is inflated and its views are looked up only when no recycled view is passed
        // in. Otherwise the cached holder is read back from the tag.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_ordercancel, null);

            holder = new ViewHolder();
            holder.iv_itemcancelorderiv = (ImageView) view.findViewById(R.id.iv_itemcancelorderiv);
            holder.tv_itemcancelordertv = (TextView) view.findViewById(R.id.tv_itemcancelordertv);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Set on every call because a recycled view still holds the text of the row it last
        // showed.
        holder.tv_itemcancelordertv.setText(datas.get(position).getName().toString());

        // Both branches set an image so that a recycled row cannot keep an old tick. For example,
        // with checked = 2, row 2 gets the selected icon and rows 0, 1 and 3 get the unselected
        // one.
        if (checked == position) {
            holder.iv_itemcancelorderiv.setImageResource(R.mipmap.selected);
        }else {
            holder.iv_itemcancelorderiv.setImageResource(R.mipmap.unselected);
        }

        return view;
    }

    private class ViewHolder{
        TextView tv_itemcancelordertv;
        ImageView iv_itemcancelorderiv;

    }
}
