// Stand-in for XRefreshView (com.andview.refreshview.XRefreshView): a pull-to-refresh container around one list.
package com.andview.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class XRefreshView extends SwipeRefreshLayout {
    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
