// Stand-in for the Android-PickerView library, written for this project: a date picker over the platform DatePickerDialog.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final DatePickerDialog dialog;
    private Calendar calendar = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        final OnTimeSelectListener listener = builder.listener;
        dialog = new DatePickerDialog(builder.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                listener.onTimeSelect(calendar.getTime(), view);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (builder.submitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.submitText, dialog);
        }
        if (builder.cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.cancelText, dialog);
        }
    }

    /** The date the picker opens at. */
    public void setDate(Calendar date) {
        calendar = (Calendar) date.clone();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String cancelText;
        private String submitText;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown: the platform dialog shows the date. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        /** Column labels; the platform dialog has its own. */
        public Builder setLabel(String year, String month, String day, String hours, String minutes, String seconds) {
            return this;
        }

        /**
         * Ignored here; in the library it puts the unit labels only on the selected row.
         */
        public Builder isCenterLabel(boolean center) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
