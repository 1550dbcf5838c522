// Stand-in for the engagement SDK's NudgeView widget: an empty container, no nudge campaigns are shown.
package com.moengage.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NudgeView extends LinearLayout {

    public NudgeView(Context context) {
        super(context);
    }

    public NudgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
