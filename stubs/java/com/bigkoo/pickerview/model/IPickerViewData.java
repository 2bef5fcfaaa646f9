// Stand-in for Android-PickerView's item text interface (not served); see README, Stand-ins.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
