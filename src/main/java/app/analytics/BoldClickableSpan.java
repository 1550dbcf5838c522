/*
 * A clickable text span that draws its text bold, in a color taken from the app's resources, with
 * underlining chosen by the caller; clicking it does nothing.
 */
package app.analytics;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alvorio.horoscope.malayalam.R;

public class BoldClickableSpan extends ClickableSpan {

	public Context context;

	public boolean underlined = true;

	public BoldClickableSpan(boolean underlined, Context context){

		this.underlined = underlined;

		this.context = context;
	}

	/**
	 * Runs each time the span is drawn and reads the color through the stored context, so the
	 * context must stay usable for as long as the text is shown.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {

		ds.setUnderlineText(underlined);

		Typeface boldTypeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

		ds.setTypeface(boldTypeFace);

		ds.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.morebtncolor));
	}

	@Override
	public void onClick(View widget) {

	}
}
