/*
 * Toolbar subclass whose title scrolls as a marquee. Each setTitle call first tries, until one try
 * succeeds, to pull the private title TextView out of Toolbar and set it to marquee ellipsizing
 * with endless repeats. After the title is set, it selects that view, because a TextView marquee
 * only runs while the view is selected.
 */
package com.alvorio.dailyhoroscope.data.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

@Keep
public class MarqueeToolbar extends Toolbar {

    public TextView title;

    /**
     * Becomes true once reflection succeeds, so later setTitle calls skip it.
     */
    public boolean reflected = false;

    public MarqueeToolbar(Context context) {
        super(context);
    }

    public MarqueeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Toolbar does not expose its title view, so it is reached by reflection to enable the marquee
    private boolean reflectTitle() {
        try {
            Field titleField = Toolbar.class.getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);

            // If the field still holds null, setEllipsize throws NullPointerException, this
            // returns false, and the next setTitle call retries.
            title = ((TextView) titleField.get(this));
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setMarqueeRepeatLimit(-1);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return false;
    }

    public void selectTitle() {
        if (this.title != null) {
            this.title.setSelected(true);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!reflected) {
            reflected = reflectTitle();
        }

        super.setTitle(title);
        selectTitle();
    }

    @Override
    public void setTitle(int resId) {
        if (!reflected) {
            reflected = reflectTitle();
        }

        super.setTitle(resId);
        selectTitle();
    }
}
