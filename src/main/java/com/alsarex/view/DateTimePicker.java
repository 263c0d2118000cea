package com.alsarex.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.jaltetor.R;

import java.util.Calendar;

public class DateTimePicker extends FrameLayout {
    private final NumberPicker mDateSpinner;

    private final NumberPicker mHourSpinner;

    private String[] mDateDisplayValues = new String[2];

    private int mYear;
    private int mMonth;
    private int mMinute;

    private OnDateTimeChangedListener mOnDateTimeChangedListener;

    private Calendar mDate;
    /**
     * The spinner holds a full year and is written straight into YEAR.
     */
    private NumberPicker.OnValueChangeListener mOnDateChangedListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mDate.set(Calendar.YEAR, newVal);
            // A past year offers all twelve months, the current year those up to this month; a
            // month the narrower range cuts off moves to its last month, and mDate with it.
            mHourSpinner.setMaxValue(newVal < mYear ? 12 : mMonth + 1);
            mDate.set(Calendar.MONTH, mHourSpinner.getValue() - 1);
            onDateTimeChanged();
        }
    };
    private NumberPicker.OnValueChangeListener mOnHourChangedListener = new NumberPicker.OnValueChangeListener() {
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
        
        mDateSpinner = (NumberPicker) findViewById(R.id.np_date);
        // Years range from 1990 to the current year.
        mDateSpinner.setMinValue(1990);
        Calendar mDateTime = Calendar.getInstance();
        mDateSpinner.setMaxValue(mDateTime.get(Calendar.YEAR));
        mDateSpinner.setValue(mYear);
        mDateSpinner.setOnValueChangedListener(mOnDateChangedListener);
        
        mHourSpinner = (NumberPicker) findViewById(R.id.np_hour);
        Calendar mDateTime1 = Calendar.getInstance();
        // The current year's months end at the current month. In March, MONTH is 2, so the
        // maximum is 3.
        mHourSpinner.setMaxValue(mDateTime1.get(Calendar.MONTH)+1);
        mHourSpinner.setMinValue(1);
        // Calendar months start at 0, so one is added for display.
        mHourSpinner.setValue(mMonth+1);
        mHourSpinner.setOnValueChangedListener(mOnHourChangedListener);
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
