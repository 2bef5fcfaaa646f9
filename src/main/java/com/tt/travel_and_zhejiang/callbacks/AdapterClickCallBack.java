package com.tt.travel_and_zhejiang.callbacks;

import android.view.View;

/** A button inside a list row was tapped. */
public interface AdapterClickCallBack {
    void btnClickCallBack(View v, int position);
}
