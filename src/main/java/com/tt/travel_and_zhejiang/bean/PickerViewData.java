package com.tt.travel_and_zhejiang.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One text item of the time picker (e.g. "10分", "今天").
 */
public class PickerViewData implements IPickerViewData {

    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
