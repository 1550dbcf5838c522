/*
 * Truncates the owner's predictionSummaryText and appends an ellipsis and a tappable moreText
 * link. As a global layout listener it can read line ends, which are known only once the TextView
 * has a Layout. It runs once: it removes itself, cuts the text by line according to maxLines,
 * reparses the result as HTML and passes it through the owner's appendMoreLink with linkColor.
 */
package app.horoscope.ui.prediction;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class ReadMoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PredictionFragment owner;
    /**
     * 0 keeps one line. A positive value cuts at the end of that line once the text has at least
     * that many lines. Otherwise the full text is kept and the suffix appended.
     */
    public final int maxLines;
    public final String moreText;
    public final int linkColor;

    public ReadMoreLayoutListener(PredictionFragment owner, int maxLines, String moreText, int linkColor) {
        this.owner = owner;
        this.maxLines = maxLines;
        this.moreText = moreText;
        this.linkColor = linkColor;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that the setText calls below, which cause new layouts, do not rerun the
        // truncation; if the layout is still null the listener does not retry.
        owner.predictionSummaryText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        String text;
        if (owner.predictionSummaryText.getLayout() != null) {
            if (maxLines == 0) {
                int lineEndIndex = this.owner.predictionSummaryText.getLayout().getLineEnd(0);
                // The cut point is the end of line one, minus the length of moreText, plus one, so
                // the suffix roughly fits the same line. With the line ending at 40 and moreText
                // "Read More" (9 characters), 32 characters are kept. A first line shorter than
                // moreText minus one gives a negative end, which is raised to zero.
                text = this.owner.predictionSummaryText.getText().subSequence(0, Math.max(0, lineEndIndex - moreText.length() + 1)) + "... " + moreText;
                this.owner.predictionSummaryText.setText(text);
                this.owner.predictionSummaryText.setMovementMethod(LinkMovementMethod.getInstance());
                // The plain string is reparsed as HTML, so markup in it becomes spans, before
                // going through appendMoreLink; SPANNABLE keeps those spans, and
                // LinkMovementMethod lets clickable spans receive taps.
                this.owner.predictionSummaryText.setText(
                        owner.appendMoreLink(Html.fromHtml(this.owner.predictionSummaryText.getText().toString()), linkColor),
                        TextView.BufferType.SPANNABLE);
            } else {
                if (maxLines > 0 && this.owner.predictionSummaryText.getLineCount() >= maxLines) {
                    int lineEndIndex = this.owner.predictionSummaryText.getLayout().getLineEnd(maxLines - 1);
                    text = this.owner.predictionSummaryText.getText().subSequence(0, lineEndIndex - moreText.length() + 1) + "... " + moreText;
                    this.owner.predictionSummaryText.setText(text);
                    this.owner.predictionSummaryText.setMovementMethod(LinkMovementMethod.getInstance());
                    this.owner.predictionSummaryText.setText(
                            owner.appendMoreLink(Html.fromHtml(this.owner.predictionSummaryText.getText().toString()), linkColor),
                            TextView.BufferType.SPANNABLE);
                } else {
                    // Uses the Layout's own last line, so every character is kept before the
                    // suffix.
                    int lineEndIndex = this.owner.predictionSummaryText.getLayout().getLineEnd(this.owner.predictionSummaryText.getLayout().getLineCount() - 1);
                    text = this.owner.predictionSummaryText.getText().subSequence(0, lineEndIndex) + "... " + moreText;
                    this.owner.predictionSummaryText.setText(text);
                    this.owner.predictionSummaryText.setMovementMethod(LinkMovementMethod.getInstance());
                    this.owner.predictionSummaryText.setText(
                            owner.appendMoreLink(Html.fromHtml(this.owner.predictionSummaryText.getText().toString()), linkColor),
                            TextView.BufferType.SPANNABLE);
                }
            }
        }
    }
}
