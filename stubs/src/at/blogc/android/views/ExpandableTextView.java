// Stand-in for at.blogc's ExpandableTextView: shows its collapsed maxLines, or every line while expanded (without the height animation).
package at.blogc.android.views;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {
    private final int collapsedMaxLines;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsedMaxLines = getMaxLines();
    }

    /**
     * The duration and interpolators are ignored here: expand and collapse change maxLines at
     * once, while the library animates the height change with them.
     */
    public void setAnimationDuration(long duration) { }
    public void setExpandInterpolator(TimeInterpolator interpolator) { }
    public void setCollapseInterpolator(TimeInterpolator interpolator) { }

    public boolean isExpanded() { return expanded; }

    public boolean expand() {
        if (expanded) return false;
        expanded = true;
        setMaxLines(Integer.MAX_VALUE);
        return true;
    }

    public boolean collapse() {
        if (!expanded) return false;
        expanded = false;
        setMaxLines(collapsedMaxLines);
        return true;
    }
}
