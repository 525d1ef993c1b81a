// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView: a dialog with a top bar over a row of wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.jt169.tututrip.R;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout root;
    private final LinearLayout wheels;
    private final Dialog dialog;

    BasePickerView(PickerOptions options) {
        this.options = options;
        root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LayoutInflater inflater = LayoutInflater.from(options.context);
        if (options.layoutRes != 0) {
            View custom = inflater.inflate(options.layoutRes, root, false);
            root.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            View bar = inflater.inflate(R.layout.pickerview_topbar, root, false);
            root.addView(bar);
            if (options.titleBgColor != 0) bar.setBackgroundColor(options.titleBgColor);
            ((TextView) bar.findViewById(R.id.pickerview_title)).setText(options.titleText);
            TextView cancel = bar.findViewById(R.id.pickerview_cancel);
            TextView submit = bar.findViewById(R.id.pickerview_submit);
            if (options.cancelColor != 0) cancel.setTextColor(options.cancelColor);
            if (options.submitColor != 0) submit.setTextColor(options.submitColor);
            cancel.setOnClickListener(v -> dismiss());
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
        }
        wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        // A Dialog is used whether or not isDialog is set; the library uses one only for isDialog
        // and otherwise adds the picker to the activity's decor view.
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(options.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        window.setLayout(options.isDialog ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Centre text colour applies only on API 29 and up, where NumberPicker.setTextColor
        // exists; the library's own wheels apply it on every version.
        if (options.textColorCenter != 0 && Build.VERSION.SDK_INT >= 29) wheel.setTextColor(options.textColorCenter);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Hands the wheels' selection to the listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
