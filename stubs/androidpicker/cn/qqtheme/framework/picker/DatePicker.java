// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.DatePicker): shows the date in a
// DatePickerDialog within the set range and hands the chosen year, month ("MM") and day ("dd") to
// the listener. Months are 1-12 here, as in AndroidPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePicker {

    private final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private Calendar selected = Calendar.getInstance();
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** The look of the wheels: the dialog does not use it. */
    public void setUseWeight(boolean useWeight) {
    }

    /** The look of the wheels: the dialog does not use it. */
    public void setTopPadding(int topPadding) {
    }

    /** The look of the wheels: the dialog does not use it. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new GregorianCalendar(year, month - 1, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new GregorianCalendar(year, month - 1, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new GregorianCalendar(year, month - 1, day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(year),
                            String.format(Locale.US, "%02d", month + 1), String.format(Locale.US, "%02d", day));
                }
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (rangeStart != null) {
            dialog.getDatePicker().setMinDate(rangeStart.getTimeInMillis());
        }
        if (rangeEnd != null) {
            dialog.getDatePicker().setMaxDate(rangeEnd.getTimeInMillis());
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
