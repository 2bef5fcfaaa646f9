package com.tt.travel_and_zhejiang.diyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Declared only (an unused field in CouponActivity); the list with refresh and load-more is AutoListView2. */
public class AutoListView extends ListView {

    public AutoListView(Context context) {
        super(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
