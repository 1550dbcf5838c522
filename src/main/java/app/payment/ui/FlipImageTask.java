/*
 * Runnable that sets the given drawable as the flip view's flipped image and toggles the flip. It
 * then lets the host react through onImageFlipped and marks the host's image as flipped.
 */
package app.payment.ui;

import android.graphics.drawable.Drawable;

import com.payumoney.sdkui.ui.widgets.FlipImageView;

public class FlipImageTask implements Runnable {
    public final Drawable drawable;
    public final OtpFragment host;

    public FlipImageTask(OtpFragment host, Drawable drawable) {
        this.host = host;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        this.host.flipImageView.setFlippedDrawable(this.drawable);
        FlipImageView view = this.host.flipImageView;
        view.toggleFlip();
        OtpFragment.onImageFlipped(this.host);
        this.host.isImageFlipped = true;
    }
}
