// Stand-in for TimePickerDialog's wheel sets (not served): the one the app uses; see README, Stand-ins.
package com.jzxiang.pickerview.data;

public enum Type {
    MONTH_DAY_HOUR_MIN
}
