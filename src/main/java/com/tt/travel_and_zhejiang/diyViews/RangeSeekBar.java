package com.tt.travel_and_zhejiang.diyViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Only looked up by HomeActivity (seekbar1); nothing sets or reads a range, so it is a plain View. */
public class RangeSeekBar extends View {

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
