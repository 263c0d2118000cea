package com.alsarex.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.jaltetor.R;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout {
    private final NumberPicker mYearSpinner;

    private final NumberPicker mMonthSpinner;

    private String[] mDateDisplayValues = new String[2];

    private int mYear;
    private int mMonth;
    private int mMinute;

    private OnDateTimeChangedListener mOnDateTimeChangedListener;

    private Calendar mDate;
    /**
     * The spinner holds a full year and is written straight into YEAR.
     */
    private NumberPicker.OnValueChangeListener mOnYearChangedListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mDate.set(Calendar.YEAR, newVal);
            // A past year offers all twelve months, the current year those up to this month; a
            // month the narrower range cuts off moves to its last month, and mDate with it.
            mMonthSpinner.setMaxValue(newVal < mYear ? 12 : mMonth + 1);
            mDate.set(Calendar.MONTH, mMonthSpinner.getValue() - 1);
            onDateTimeChanged();
        }
    };
    private NumberPicker.OnValueChangeListener mOnMonthChangedListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // 选择器显示的月份从1开始
            mDate.set(Calendar.MONTH, newVal - 1);
            onDateTimeChanged();
        }
    };

    /**
     * mDate keeps the time of construction on the first of the month, so a month shorter than
     * today's day does not roll over into the next; only year and month change afterwards.
     */
    public DateTimePicker(Context context) {
        super(context);
        mDate = Calendar.getInstance();
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        
        mYear = mDate.get(Calendar.YEAR);
        mMonth = mDate.get(Calendar.MONTH);

        inflate(context, R.layout.datedialog, this);
        
        mYearSpinner = (NumberPicker) findViewById(R.id.np_date);
        // Years range from 1990 to the current year.
        mYearSpinner.setMinValue(1990);
        mYearSpinner.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        mYearSpinner.setValue(mYear);
        mYearSpinner.setOnValueChangedListener(mOnYearChangedListener);
        
        mMonthSpinner = (NumberPicker) findViewById(R.id.np_hour);
        // The current year's months end at the current month. In March, MONTH is 2, so the
        // maximum is 3.
        mMonthSpinner.setMaxValue(Calendar.getInstance().get(Calendar.MONTH)+1);
        mMonthSpinner.setMinValue(1);
        // Calendar months start at 0, so one is added for display.
        mMonthSpinner.setValue(mMonth+1);
        mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
        mOnDateTimeChangedListener = callback;
    }

    private void onDateTimeChanged() {
        if (mOnDateTimeChangedListener != null) {
            // Year is passed as is, and month is 0-based, e.g. 2 for March.
            mOnDateTimeChangedListener.onDateTimeChanged(this, mDate.get(Calendar.YEAR),mDate.get(Calendar.MONTH));
        }
    }


    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker view, int year, int month);
    }
}
