/*
 * Adapter for a place search list built from two lists: citylist rows carry "address" and
 * "subaddress" strings, and subPois holds SubPoiItem entries from the AMap search SDK. When
 * subPois is not empty, row 0 uses a separate layout showing a trimmed title and up to six
 * tappable sub-names, while every other row shows a name and an address. getItemViewType and
 * getView decide the type with the same test, so the list only recycles a view into a row of its
 * own layout. Taps on sub-names are passed by view id to the listener given through
 * setOnItemClickListener.
 */
package com.tt.travel_and_zhejiang.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.services.poisearch.SubPoiItem;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;

import java.util.List;
import java.util.Map;

public class CityD extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Map<String, String>> citylist;
    private List<SubPoiItem> subPois;
    private Context context;

    /**
     * Both lists are kept by reference. The row count comes from citylist alone, so when sub-POIs
     * exist row 0 takes the place of citylist.get(0) instead of adding a row.
     */
    public CityD(Context context, List<Map<String, String>> citylist, List<SubPoiItem> subPois) {
        super();
        this.citylist = citylist;
        this.subPois = subPois;
        this.context = context;
    }

    //若有多个不同的样式，根据类定义样式的变量
    private final int TYPE_0 = 0;
    private final int TYPE_1 = 1;
    /**
     * currentPosition and type are scratch values, overwritten at the start of every getView call.
     */
    private int currentPosition = 0;
    private int type;
    @Override
    public int getCount() {
        return citylist.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned, so callers must read row data from the lists themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 两种样式分开复用,列表不会把子POI的视图交给普通行
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with three sub-POIs position 0 is TYPE_1 and position 1 is TYPE_0. With an
        // empty subPois every row is TYPE_0.
        return position == 0 && subPois.size() > 0 ? TYPE_1 : TYPE_0;
    }

    /**
     * Shared holder fields are reassigned in each getView call and only describe the row currently
     * being bound.
     */
    private ViewHolder holder;
    private SubViewHolder subViewHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 判断需要使用的视图类型

        Log.e("position****", position + "");
        currentPosition = position;

        // This is the same test getItemViewType uses, so the type chosen here agrees with the view
        // the list recycles.
        if (currentPosition == 0 && subPois.size() > 0) {
            type = TYPE_1;
            Log.e("position****1", currentPosition + "");
        } else {
            type = TYPE_0;
            Log.e("position****0", currentPosition + "");
        }
        if (convertView == null) {
            // The inflater is taken from the stored context only when a new view is needed.
            inflater = LayoutInflater.from(context);
            switch (type) {
                case TYPE_0:
                    holder = new ViewHolder();
                    // Inflated with a null parent, so the row is not attached here. The ListView
                    // adds it after getView returns.
                    convertView = inflater.inflate(R.layout.activity_poi_search_item,
                            null);
                    // 对控件进行实例化
                    holder.mpoi_name = (CustomTextView) convertView
                            .findViewById(R.id.mpoiNameT);
                    holder.mpoi_address = (CustomTextView) convertView
                            .findViewById(R.id.mpoiAddressT);
                    convertView.setTag(holder);
                    break;
                case TYPE_1:
                    if (currentPosition == 0) {
                        subViewHolder = new SubViewHolder();
                        convertView = inflater.inflate(R.layout.activity_poi_search_subitem, null);
                        subViewHolder.ct_subpoititle = (CustomTextView) convertView.findViewById(R.id.ct_subpoititle);
                        subViewHolder.ct_subpoiitem1 = (CustomTextView) convertView.findViewById(R.id.ct_subpoiitem1);
                        subViewHolder.ct_subpoiitem2 = (CustomTextView) convertView.findViewById(R.id.ct_subpoiitem2);
                        subViewHolder.ct_subpoiitem3 = (CustomTextView) convertView.findViewById(R.id.ct_subpoiitem3);
                        subViewHolder.ct_subpoiitem4 = (CustomTextView) convertView.findViewById(R.id.ct_subpoiitem4);
                        subViewHolder.ct_subpoiitem5 = (CustomTextView) convertView.findViewById(R.id.ct_subpoiitem5);
                        subViewHolder.ct_subpoiitem6 = (CustomTextView) convertView.findViewById(R.id.ct_subpoiitem6);
                        // Each layout's tag holds its own holder class, and the casts below rely
                        // on the view type having matched.
                        convertView.setTag(subViewHolder);

                    }
                    break;
                default:
                    break;
            }
        } else {
            // 得到各个控件的对象
            try {
                switch (type) {
                    case TYPE_0:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                    case TYPE_1:
                        if (currentPosition == 0) {
                            subViewHolder = (SubViewHolder) convertView.getTag();

                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            switch (type) {
                case TYPE_0:
                    // The name comes from the "address" key and the second line from "subaddress".
                    // A missing key makes toString throw, the outer catch prints it, and the row
                    // is returned with its old text.
                    holder.mpoi_name.setText(citylist.get(position).get("address")
                            .toString());
                    holder.mpoi_address.setText(citylist.get(position)
                            .get("subaddress").toString());
                    break;
                case TYPE_1:
                    if (currentPosition == 0) {
                        // The title is cut before the first "(", so "Station(East)" becomes
                        // "Station". Failing that, it is cut before the first "停" when it contains
                        // "停车场", so "Mall停车场" becomes "Mall". Otherwise it is shown whole.
                        if (subPois.get(0).getTitle().contains("(")) {
                            subViewHolder.ct_subpoititle.setText(subPois.get(0).getTitle().substring(0, subPois.get(0).getTitle().indexOf("(")));
                        } else if (subPois.get(0).getTitle().contains("停车场")) {
                            subViewHolder.ct_subpoititle.setText(subPois.get(0).getTitle().substring(0, subPois.get(0).getTitle().indexOf("停")));
                        } else {
                            subViewHolder.ct_subpoititle.setText(subPois.get(0).getTitle());
                        }

                        // With n sub-POIs from 1 to 5, slots n+1 through 6 are hidden. Six or more
                        // hide nothing.
                        if (subPois.size() == 1) {
                            subViewHolder.ct_subpoiitem2.setVisibility(View.GONE);
                            subViewHolder.ct_subpoiitem3.setVisibility(View.GONE);
                            subViewHolder.ct_subpoiitem4.setVisibility(View.GONE);
                            subViewHolder.ct_subpoiitem5.setVisibility(View.GONE);
                            subViewHolder.ct_subpoiitem6.setVisibility(View.GONE);
                        } else if (subPois.size() == 2) {
                            subViewHolder.ct_subpoiitem3.setVisibility(View.GONE);
                            subViewHolder.ct_subpoiitem4.setVisibility(View.GONE);
                            subViewHolder.ct_subpoiitem5.setVisibility(View.GONE);
                            subViewHolder.ct_subpoiitem6.setVisibility(View.GONE);

                        } else if (subPois.size() == 3) {
                            subViewHolder.ct_subpoiitem4.setVisibility(View.GONE);
                            subViewHolder.ct_subpoiitem5.setVisibility(View.GONE);
                            subViewHolder.ct_subpoiitem6.setVisibility(View.GONE);

                        } else if (subPois.size() == 4) {
                            subViewHolder.ct_subpoiitem5.setVisibility(View.GONE);
                            subViewHolder.ct_subpoiitem6.setVisibility(View.GONE);

                        } else if (subPois.size() == 5) {
                            subViewHolder.ct_subpoiitem6.setVisibility(View.GONE);
                        }

                        try {
                            // Index i fills slot i+1. The loop only handles indexes 0 to 5, so
                            // sub-POIs after the sixth are not shown.
                            for (int i = 0; i < subPois.size(); i++) {
                                if (i == 0) {

                                    subViewHolder.ct_subpoiitem1.setText(subPois.get(i).getSubName());
                                    subViewHolder.ct_subpoiitem1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The listener receives the tapped view's id, not an
                                            // index, and it is called directly, so it must be set
                                            // before a sub-item can be tapped.
                                            mListener.onItemClick(R.id.ct_subpoiitem1);
                                        }
                                    });
                                } else if (i == 1) {
                                    subViewHolder.ct_subpoiitem2.setText(subPois.get(i).getSubName());
                                    subViewHolder.ct_subpoiitem2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mListener.onItemClick(R.id.ct_subpoiitem2);
                                        }
                                    });
                                } else if (i == 2) {
                                    subViewHolder.ct_subpoiitem3.setText(subPois.get(i).getSubName());
                                    subViewHolder.ct_subpoiitem3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mListener.onItemClick(R.id.ct_subpoiitem3);
                                        }
                                    });
                                } else if (i == 3) {
                                    subViewHolder.ct_subpoiitem4.setText(subPois.get(i).getSubName());
                                    subViewHolder.ct_subpoiitem4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mListener.onItemClick(R.id.ct_subpoiitem4);
                                        }
                                    });
                                } else if (i == 4) {
                                    subViewHolder.ct_subpoiitem5.setText(subPois.get(i).getSubName());
                                    subViewHolder.ct_subpoiitem5.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mListener.onItemClick(R.id.ct_subpoiitem5);
                                        }
                                    });
                                } else if (i == 5) {
                                    subViewHolder.ct_subpoiitem6.setText(subPois.get(i).getSubName());
                                    subViewHolder.ct_subpoiitem6.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mListener.onItemClick(R.id.ct_subpoiitem6);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    public class ViewHolder {

        public CustomTextView mpoi_name;
        public CustomTextView mpoi_address;
    }

    public class SubViewHolder {
        public CustomTextView ct_subpoititle;
        public CustomTextView ct_subpoiitem1;
        public CustomTextView ct_subpoiitem2;
        public CustomTextView ct_subpoiitem3;
        public CustomTextView ct_subpoiitem4;
        public CustomTextView ct_subpoiitem5;
        public CustomTextView ct_subpoiitem6;
    }

    /**
     * The callback receives the R.id of the tapped slot, one of ct_subpoiitem1 to ct_subpoiitem6.
     * The receiver maps that id back to a sub-POI.
     */
    public interface OnSubItemClickListener {
        void onItemClick(int viewId);
    }

    private OnSubItemClickListener mListener;

    /**
     * Replaces any earlier listener. Rows bound from then on call the new one, because each click
     * handler reads the field at tap time.
     */
    public void setOnItemClickListener(OnSubItemClickListener mListener) {
        this.mListener = mListener;
    }
}
