/*
 * Builds a spannable copy of the TextView's current text and finds each keyword by comparing
 * lowercased copies of the text and the keyword. It attaches a clickable span over each match,
 * then puts the text back. The colour, underline and listener fields are read when a span is drawn
 * or tapped, not when apply runs, so later changes to them reach existing spans on the next redraw
 * or tap. Keywords, by contrast, must be set before apply is called.
 */
package app.widget.text;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns every occurrence of the keywords in a TextView's text (any case) into a clickable span;
 * a tap passes the keyword to clickListener.
 */
public class KeywordLinker {

    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);
    }

    public final TextView textView;
    public List<String> keywords = new ArrayList<>();
    public boolean underlined;
    public int highlightColor;
    public OnKeywordClickListener clickListener;

    public KeywordLinker(TextView textView) {
        this.textView = textView;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    public void apply() {
        SpannableString text = new SpannableString(textView.getText());
        // Positions found in this lowercased copy are used directly as span bounds in text.
        String lower = text.toString().toLowerCase(Locale.ROOT);
        for (final String keyword : keywords) {
            // An empty key would match at the same index forever, since each search would start
            // where the last one did.
            if (keyword == null || keyword.isEmpty()) continue;
            String key = keyword.toLowerCase(Locale.ROOT);
            // Each search starts just past the previous match, so matches never overlap: keyword
            // "aa" in "aaaa" gives spans at 0 and 2.
            for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (clickListener != null) clickListener.onKeywordClick(keyword);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(highlightColor);
                        paint.setUnderlineText(underlined);
                    }
                }, at, at + key.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
