/*
 * View contract for the rating screen; the implementer receives a MyValuationBean through
 * setValues.
 */
package com.tt.travel_and_zhejiang.view;

import com.tt.travel_and_zhejiang.bean.MyValuationBean;

public interface IMyValuationView {

    //我的评价
    public void setValues(MyValuationBean myValuationBean);
}
