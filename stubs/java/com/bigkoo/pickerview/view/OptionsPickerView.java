// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView: one wheel of options.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final NumberPicker wheel;
    private int count;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = addWheel();
    }

    public void setPicker(List<?> items) {
        count = items.size();
        String[] names = new String[count];
        // Labels come from String.valueOf only; the library's wheels show getPickerViewText() for
        // items implementing IPickerViewData.
        for (int i = 0; i < count; i++) names[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, count - 1));
        wheel.setDisplayedValues(count == 0 ? null : names);
        wheel.setValue(0);
    }

    @Override
    public void returnData() {
        if (count > 0 && options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, root);
        }
    }
}
