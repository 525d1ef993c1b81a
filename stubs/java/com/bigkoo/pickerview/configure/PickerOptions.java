// Stand-in for Android-PickerView's com.bigkoo.pickerview.configure.PickerOptions: what the builders set.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    /** Shown wheels: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int layoutRes;
    public CustomListener customListener;
    public String titleText = "";
    /** Colours; 0 keeps the layout's own. */
    public int submitColor;
    public int cancelColor;
    public int titleBgColor;
    public int textColorCenter;
    public boolean isDialog;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
