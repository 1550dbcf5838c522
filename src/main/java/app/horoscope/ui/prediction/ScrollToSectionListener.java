/*
 * Clickable text span that, when tapped, scrolls the given PredictionFragment's scroll view so a
 * chosen card sits at the top; the bold flag and context go to BoldClickableSpan.
 */
package app.horoscope.ui.prediction;

import android.content.Context;
import android.view.View;

import app.analytics.BoldClickableSpan;

public class ScrollToSectionListener extends BoldClickableSpan {
    public final PredictionFragment target;
    public final int tabIndex;

    public ScrollToSectionListener(PredictionFragment target, boolean shouldBold, Context context,
                                   int tabIndex) {
        super(shouldBold, context);
        this.target = target;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View widget) {
        // tabIndex 1 to 4 picks the sookshmaPrana, sun-sign, moon-sign and numerology card in that
        // order; any other index leaves the scroll position alone.
        switch (tabIndex) {
            case 4:
                target.scrollView.scrollTo(0, target.numerologyCard.getTop());
                break;
            case 3:
                target.scrollView.scrollTo(0, target.moonSignCard.getTop());
                break;
            case 2:
                target.scrollView.scrollTo(0, target.sunSignCard.getTop());
                break;
            case 1:
                target.scrollView.scrollTo(0, target.sookshmaPranaCard.getTop());
                break;
        }
    }
}
