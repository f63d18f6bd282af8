package com.talnovel.view;

import android.content.Context;
import android.widget.DatePicker;

/**
 * A date dialog that reports the chosen date (month zero-based) to its OnDateSetListener.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    /**
     * Same shape as the platform listener, so callers need not name the platform type.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * @param theme      dialog theme, 0 for the default
     * @param cancelable whether back or a touch outside closes the dialog
     */
    public DatePickerDialog(Context context, int theme, final OnDateSetListener listener, int year, int monthOfYear,
            int dayOfMonth, boolean cancelable) {
        // A null listener is allowed; choosing a date then does nothing.
        super(context, theme, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (listener != null) {
                    listener.onDateSet(view, y, m, d);
                }
            }
        }, year, monthOfYear, dayOfMonth);
        // Applied after construction, replacing the dialog's default of cancelable.
        setCancelable(cancelable);
    }
}
