// Stand-in for FlycoTabLayout's com.flyco.tablayout.SegmentTabLayout: a segmented bar of titled tabs.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SegmentTabLayout extends TabStrip {
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) getResources().getDisplayMetrics().density, themeColor);
        setBackground(frame);
    }

    public void setTabData(String[] titles) {
        // Empty titles leave no tabs here; the library throws IllegalStateException for null or
        // empty titles.
        setTitles(titles);
    }

    @Override
    void styleTab(TextView tab, boolean selected) {
        tab.setTextColor(selected ? Color.WHITE : themeColor);
        tab.setBackgroundColor(selected ? themeColor : Color.TRANSPARENT);
    }
}
