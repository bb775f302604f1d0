// Stand-in for betterpickers' CalendarDatePickerDialogFragment (not the vendor's library).
// An androidx DialogFragment around the platform DatePickerDialog; the picked date goes to the
// OnDateSetListener with a zero-based month.
package com.codetroopers.betterpickers.calendardatepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class CalendarDatePickerDialogFragment extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int firstDayOfWeek = -1;
    private MonthAdapter.CalendarDay minDate;
    private MonthAdapter.CalendarDay maxDate;
    private boolean themeLight;
    private int year = -1;
    private int month;
    private int day;

    public CalendarDatePickerDialogFragment() {
    }

    public CalendarDatePickerDialogFragment setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
        return this;
    }

    public CalendarDatePickerDialogFragment setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        return this;
    }

    public CalendarDatePickerDialogFragment setDateRange(MonthAdapter.CalendarDay startDate,
                                                         MonthAdapter.CalendarDay endDate) {
        this.minDate = startDate;
        this.maxDate = endDate;
        return this;
    }

    public CalendarDatePickerDialogFragment setThemeLight() {
        this.themeLight = true;
        return this;
    }

    public CalendarDatePickerDialogFragment setPreselectedDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        return this;
    }

    /**
     * This stub keeps no instance state, so a recreated fragment comes back through the empty
     * constructor with year -1 and opens on today with no date range. Betterpickers' fragment
     * saves its selection and range instead.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (year < 0) {
            Calendar today = Calendar.getInstance();
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH);
            day = today.get(Calendar.DAY_OF_MONTH);
        }
        int theme = themeLight ? android.R.style.Theme_Material_Light_Dialog : 0;
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), theme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                        year = pickedYear;
                        month = pickedMonth;
                        day = pickedDay;
                        if (listener != null) {
                            listener.onDateSet(CalendarDatePickerDialogFragment.this, pickedYear, pickedMonth, pickedDay);
                        }
                    }
                }, year, month, day);
        DatePicker picker = dialog.getDatePicker();
        if (minDate != null) {
            picker.setMinDate(minDate.getDateInMillis());
        }
        if (maxDate != null) {
            // The last selectable day counts up to its final millisecond.
            picker.setMaxDate(maxDate.getDateInMillis() + 24L * 60 * 60 * 1000 - 1);
        }
        if (firstDayOfWeek > 0) {
            picker.setFirstDayOfWeek(firstDayOfWeek);
        }
        return dialog;
    }
}
