package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bralazo.child.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the Android-PickerView library (not served by any registry): a date picker with a
 * year, a month and a day wheel (layout pickerview_address, shared with the app's CityPickerView).
 * The years run from startYear to endYear; it opens on today (the year kept within that range),
 * the day wheel follows the month's length, and "确定" (btnSubmit) hands the picked date to the
 * {@link OnTimeSelectListener} and closes the picker.
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final int startYear;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final List<String> days = new ArrayList<>();
    private OnTimeSelectListener timeSelectListener;

    /**
     * The type argument is ignored, so the picker always shows year, month and day wheels; the
     * library's picker builds the wheels its Type names, such as hours and minutes for ALL.
     */
    public TimePickerView(Context context, Type type, int startYear, int endYear) {
        super(context);
        this.startYear = startYear;
        if (endYear < startYear) {
            endYear = startYear;
        }

        LayoutInflater.from(context).inflate(R.layout.pickerview_address, contentContainer);
        View btnCancel = findViewById(R.id.btnCancel);
        View btnSubmit = findViewById(R.id.btnSubmit);
        wvYear = (WheelView) findViewById(R.id.year);
        wvMonth = (WheelView) findViewById(R.id.month);
        wvDay = (WheelView) findViewById(R.id.day);

        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(y + "年");
        }
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        wvYear.setAdapter(new ArrayWheelAdapter<>(years));
        wvMonth.setAdapter(new ArrayWheelAdapter<>(months));
        wvDay.setAdapter(new ArrayWheelAdapter<>(days));

        Calendar today = Calendar.getInstance();
        int year = Math.max(startYear, Math.min(endYear, today.get(Calendar.YEAR)));
        wvYear.setCurrentItem(year - startYear);
        wvMonth.setCurrentItem(today.get(Calendar.MONTH));
        updateDays();
        wvDay.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

        OnItemSelectedListener monthLengthFollower = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(monthLengthFollower);
        wvMonth.setOnItemSelectedListener(monthLengthFollower);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(selectedDate());
                }
                dismiss();
            }
        });
    }

    private void updateDays() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int length = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        days.clear();
        for (int d = 1; d <= length; d++) {
            days.add(d + "日");
        }
        wvDay.setAdapter(new ArrayWheelAdapter<>(days));
    }

    private Date selectedDate() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
        return cal.getTime();
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }
}
