/*
 * Dialog with year (1900 to 2100), month and day wheels, set to today unless setDate says
 * otherwise; each wheel change refits the day range and reports the date, and confirm reports it
 * and closes.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Stand-in for Android-PickerView's TimePickerView: a dialog with year, month and day wheels
 * (today unless setDate says otherwise) and a confirm button. Moving a wheel tells the change
 * listener the date; confirming tells the select listener and closes the dialog. l() shows it.
 */
public class TimePickerView {
    private final Dialog dialog;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public TimePickerView(Context context, final OnTimeSelectListener selectListener,
                          final OnTimeSelectChangeListener changeListener) {
        year = new NumberPicker(context);
        year.setMinValue(1900);
        year.setMaxValue(2100);
        month = new NumberPicker(context);
        month.setMinValue(1);
        month.setMaxValue(12);
        day = new NumberPicker(context);
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
                if (changeListener != null) {
                    changeListener.onTimeSelectChanged(getDate());
                }
            }
        };
        year.setOnValueChangedListener(onChange);
        month.setOnValueChangedListener(onChange);
        day.setOnValueChangedListener(onChange);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(year);
        wheels.addView(month);
        wheels.addView(day);
        Button confirm = new Button(context);
        confirm.setText("确定");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(confirm);
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.setContentView(root);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onTimeSelect(getDate(), v);
                }
                dialog.dismiss();
            }
        });
        setDate(new GregorianCalendar());
    }

    public void setDate(Calendar date) {
        year.setValue(date.get(Calendar.YEAR));
        month.setValue(date.get(Calendar.MONTH) + 1);
        // The day maximum must fit the new month before setValue, because NumberPicker clamps a
        // value to its current maximum: with the maximum at 30, setting day 31 would give 30.
        fitDays();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    public void l() {
        dialog.show();
    }

    private void fitDays() {
        Calendar c = new GregorianCalendar(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Date getDate() {
        return new GregorianCalendar(year.getValue(), month.getValue() - 1, day.getValue()).getTime();
    }
}
