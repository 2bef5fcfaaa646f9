/*
 * Builds the hour and minute label lists for a two-level time picker. The minute table is a list
 * of rows that runs parallel to the hour list, so row i holds the minutes shown under hour entry
 * i. Plain methods use 10-minute steps ("0分" to "50分") and the Nor methods use 5-minute steps
 * ("00分" to "55分"). Lists for today read the device clock through currentHour and currentMin and
 * drop times that are too close. They move the first hour forward once the minute passes 20
 * (10-minute lists) or 55 (5-minute lists). Today's hour list and its minute table use the same
 * cutoff, so row 0 of the table belongs to the first listed hour.
 */
package com.tt.travel_and_zhejiang.util;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.tt.travel_and_zhejiang.bean.PickerViewData;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePickerUtils {

    /**
     * Labels run from the current hour to 23. At 14:25 the minute is past 20, so the list is "15点"
     * to "23点". At 23:25 the guard keeps the start at 23, so the list still holds "23点".
     */
    public static ArrayList<String> getTodayHourData() {
        //设置今天的小时数据,分钟已过20则从下一小时开始
        ArrayList<String> lists = new ArrayList<>();
        int current = currentHour();
        if ((current < 23) && (currentMin() > 20)) {
            current++;
        }
        for (int i = current; i < 24; i++) {
            lists.add(i + "点");
        }
        return lists;
    }

    /**
     * Same as getTodayHourData but with the 55-minute cutoff that the 5-minute lists use, so at
     * 14:50 the list still starts at "14点".
     */
    public static ArrayList<String> getTodayHourDataNor() {
        //设置今天的小时数据,分钟已过55则从下一小时开始
        ArrayList<String> lists = new ArrayList<>();
        int current = currentHour();
        if ((current < 23) && (currentMin() > 55)) {
            current++;
        }
        for (int i = current; i < 24; i++) {
            lists.add(i + "点");
        }
        return lists;
    }

    /**
     * All 24 hours, with no limit from the current time.
     */
    public static ArrayList<String> getHourData() {
        //设置日期数据
        ArrayList<String> lists = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            lists.add(i + "点");
        }
        return lists;
    }

    /**
     * Six labels from 0 to 50 in steps of ten, with 0 written unpadded as "0分".
     */
    public static ArrayList<IPickerViewData> getMinData() {
        //设置分钟数据
        ArrayList<IPickerViewData> dataArrayList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {

            dataArrayList.add(new PickerViewData(i * 10 + "分"));
        }
        return dataArrayList;
    }

    public static ArrayList<IPickerViewData> getMinDataNor() {
        //设置分钟数据,每5分钟一档
        ArrayList<IPickerViewData> dataArrayList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // For i of 1 or more this equals 5*i, so i=1 gives 5 (padded to "05分") and i=11 gives
            // 55; i=0 is written separately as "00分".
            int minute = (i - 1) * 5 + 5;
            String s;
            if (i == 0) {
                s = "00分";
            } else if (i == 1) {
                s = "0" + minute + "分";
            } else {
                s = minute + "分";
            }
            dataArrayList.add(new PickerViewData(s));
        }
        return dataArrayList;
    }

    /**
     * Each of the 24 rows comes from its own getMinData call, so every hour has a separate list
     * object and changing one row leaves the others untouched.
     */
    public static ArrayList<ArrayList<IPickerViewData>> getmD() {
        //默认情况创建分钟表,和小时数一致
        ArrayList<ArrayList<IPickerViewData>> minutesByHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            minutesByHour.add(getMinData());
        }
        return minutesByHour;
    }

    public static ArrayList<ArrayList<IPickerViewData>> getmDNor() {
        //默认情况创建分钟表,和小时数一致
        ArrayList<ArrayList<IPickerViewData>> minutesByHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            minutesByHour.add(getMinDataNor());
        }
        return minutesByHour;
    }

    public static ArrayList<ArrayList<IPickerViewData>> getmD2() {
        //跟着时间走分钟数据会根据时间情况渐渐变少
        int value = 0;
        int current = currentHour();
        // The row count equals the hours left after the cutoff. At 14:35 current becomes 15 and
        // value is 9, one row each for 15 through 23. Row 0 is trimmed by getTodyMinData and the
        // rest are full.
        if ((currentMin() > 20)) {//当前有可能接时间,防止先前选中时间已过,存在时间差 移位一位
            current++;
        }
        value = 24 - current;
        ArrayList<ArrayList<IPickerViewData>> minutesByHour = new ArrayList<>();
        for (int i = 0; i < value; i++) {
            if (i == 0) {
                minutesByHour.add(getTodyMinData());
            } else {
                minutesByHour.add(getMinData());
            }
        }
        return minutesByHour;
    }

    /**
     * Same shape with the 55-minute cutoff and the 5-minute lists. At 14:50 current stays 14,
     * which gives 10 rows, with row 0 from getTodyMinDataNor.
     */
    public static ArrayList<ArrayList<IPickerViewData>> getmD2Nor() {
        //跟着时间走分钟数据会根据时间情况渐渐变少
        int current = currentHour();
        if ((currentMin() > 55)) {
            current++;
        }
        int value = 24 - current;
        ArrayList<ArrayList<IPickerViewData>> minutesByHour = new ArrayList<>();
        for (int i = 0; i < value; i++) {
            if (i == 0) {
                minutesByHour.add(getTodyMinDataNor());
            } else {
                minutesByHour.add(getMinDataNor());
            }
        }
        return minutesByHour;
    }

    /**
     * Always builds 24 rows. When the minute is past 20, row 0 is trimmed by getTomorrowMinData,
     * so at 14:45 it holds "20分" to "50分"; every other row is the full 10-minute list.
     */
    public static ArrayList<ArrayList<IPickerViewData>> getmD3() {
        //跟着时间走分钟数据会根据时间情况渐渐变少
        int value = 0;
        int current = currentMin();
        value = 24;
        ArrayList<ArrayList<IPickerViewData>> minutesByHour = new ArrayList<>();
        for (int i = 0; i < value; i++) {
            if ((i == 0) && (current > 20)) {
                minutesByHour.add(getTomorrowMinData());
            } else {
                minutesByHour.add(getMinData());
            }
        }
        return minutesByHour;
    }

    /**
     * Same as getmD3 with a 55-minute cutoff; every row, including a trimmed row 0, uses the
     * 10-minute labels.
     */
    public static ArrayList<ArrayList<IPickerViewData>> getmD3Nor() {
        //跟着时间走分钟数据会根据时间情况渐渐变少
        int current = currentMin();
        int value = 24;
        ArrayList<ArrayList<IPickerViewData>> minutesByHour = new ArrayList<>();
        for (int i = 0; i < value; i++) {
            if ((i == 0) && (current > 55)) {
                minutesByHour.add(getTomorrowMinData());
            } else {
                minutesByHour.add(getMinData());
            }
        }
        return minutesByHour;
    }

    public static ArrayList<IPickerViewData> getTodyMinData() {
        //设置分钟数据
        int min = currentMin();
        int current = 0;
        // Maps the minute to the first 10-minute slot to offer, which is always at least 30
        // minutes ahead. For minutes 0–20 the start index (4 or 5) stays in the same hour, so at
        // 14:05 the list is "40分","50分". Past 20 the first hour has already moved forward, so
        // indexes 0–3 count into the next hour. At 14:35, index 1 yields "10分" to "50分" of 15点.
        if ((min >= 0) && (min <= 10)) {
            current = 4;
        } else if ((min > 10) && (min <= 20)) {
            current = 5;
        } else if ((min > 20) && (min <= 30)) {
            current = 0;
        } else if ((min > 30) && (min <= 40)) {
            current = 1;
        } else if ((min > 40) && (min <= 50)) {
            current = 2;
        } else if ((min > 50)) {
            current = 3;
        }

        ArrayList<IPickerViewData> dataArrayList = new ArrayList<>();
        for (int i = current; i < 6; i++) {
            dataArrayList.add(new PickerViewData(i * 10 + "分"));
        }
        return dataArrayList;
    }

    public static ArrayList<IPickerViewData> getTodyMinDataNor() {
        //设置分钟数据,每5分钟一档
        int min = currentMin();
        int current = 0;
        // Index k makes the labels start at (k+1)*5. At 14:12 k is 2, so the list runs from "15分"
        // to "55分".
        if ((min >= 0) && (min <= 5)) {
            current = 0;
        } else if ((min > 5) && (min <= 10)) {
            current = 1;
        } else if ((min > 10) && (min <= 15)) {
            current = 2;
        } else if ((min > 15) && (min <= 20)) {
            current = 3;
        } else if ((min > 20) && (min <= 25)) {
            current = 4;
        } else if ((min > 25) && (min <= 30)) {
            current = 5;
        } else if ((min > 30) && (min <= 35)) {
            current = 6;
        } else if ((min > 35) && (min <= 40)) {
            current = 7;
        } else if ((min > 40) && (min <= 45)) {
            current = 8;
        } else if ((min > 45) && (min <= 50)) {
            current = 9;
        } else if ((min > 50) && (min <= 55)) {
            current = 10;
        } else if ((min > 55)) {
            //已过55分,首个小时是下一小时,每一档都可选
            return getMinDataNor();
        }

        ArrayList<IPickerViewData> dataArrayList = new ArrayList<>();
        // Labels from index k are k*5+5 up to 55 and are not zero-padded, so at 14:03 the first
        // label is "5分".
        for (int i = current; i < 11; i++) {
            int minute = i * 5 + 5;
            String s = minute + "分";
            dataArrayList.add(new PickerViewData(s));
        }
        return dataArrayList;
    }

    public static ArrayList<IPickerViewData> getTomorrowMinData() {
        //设置分钟数据
        int min = currentMin();
        int current = 0;

        // Only a minute past 20 moves the start. At 20 or less, current stays 0 and the full 0–50
        // list results. Past 20 the mapping matches getTodyMinData, so minute 55 gives index 3,
        // which is "30分" to "50分".
        if ((min > 20) && (min <= 30)) {
            current = 0;
        } else if ((min > 30) && (min <= 40)) {
            current = 1;
        } else if ((min > 40) && (min <= 50)) {
            current = 2;
        } else if ((min > 50)) {
            current = 3;
        }

        ArrayList<IPickerViewData> dataArrayList = new ArrayList<>();
        for (int i = current; i < 6; i++) {
            dataArrayList.add(new PickerViewData(i * 10 + "分"));
        }
        return dataArrayList;
    }


    /**
     * Minute of the hour, 0–59, read from a fresh Calendar in the default time zone.
     */
    public static int currentMin() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * HOUR_OF_DAY is the 24-hour value, 0–23, which the "点" labels and the 24 - current row counts
     * rely on.
     */
    public static int currentHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }


}
