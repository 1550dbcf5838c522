/*
 * Page-change listener that adds nothing to ViewPager's base listener.
 */
package payment.banklist;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}
