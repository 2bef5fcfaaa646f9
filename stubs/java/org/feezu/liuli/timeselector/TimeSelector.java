// Stand-in for TimeSelector (not served): a year/month/day dialog between two "yyyy-MM-dd" dates, answering "yyyy-MM-dd"; see README, Stand-ins.
package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final String startDate;
    private final String endDate;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void show() {
        // Reads only the date part, since parse ignores trailing text, so "2018-12-31 00:00" gives
        // 2018-12-31. It answers a bare date, whereas TimeSelector works in "yyyy-MM-dd HH:mm"
        // with hour and minute wheels.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        final Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Math.max(start.getTimeInMillis(), Math.min(end.getTimeInMillis(), day.getTimeInMillis())));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        final int[] firsts = {start.get(Calendar.YEAR), 1, 1};
        final int[] lasts = {end.get(Calendar.YEAR), 12, 31};
        final NumberPicker[] wheels = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setMinValue(firsts[i]);
            wheels[i].setMaxValue(lasts[i]);
            wheels[i].setValue(day.get(fields[i]) + (i == 1 ? 1 : 0));
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        day.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
                        // Month and day wheels always run 1–12 and 1–31, so day 31 in April
                        // becomes 30, and a date outside the range snaps to start or end.
                        // TimeSelector narrows its wheels instead.
                        day.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), day.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        if (day.before(start)) {
                            day.setTime(start.getTime());
                        } else if (day.after(end)) {
                            day.setTime(end.getTime());
                        }
                        handler.handle(format.format(day.getTime()));
                    }
                })
                .show();
    }
}
