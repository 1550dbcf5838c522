/*
 * Shows a bitmap in the CVV fragment's primary image view. It does this the same way whether the
 * image arrives through onLoaded or through onRetrieved.
 */
package app.payment.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import sdk.payment.graphics.BitmapCallback;

public class PrimaryImageCallback implements BitmapCallback {
    public final CvvFragment fragment;

    public PrimaryImageCallback(CvvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // The image is set only while the fragment is added and its activity exists and is not
        // finishing, so a callback that arrives after the screen closes is ignored instead of
        // touching a detached view.
        if (this.fragment.getActivity() != null && this.fragment.isAdded() && !this.fragment.getActivity().isFinishing()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.fragment.getActivity().getResources(), bitmap);
            this.fragment.primaryImageView.setImageDrawable(bitmapDrawable);
        }
    }

    @Override
    public void onRetrieved(Bitmap bitmap) {
        if (this.fragment.getActivity() != null && this.fragment.isAdded() && !this.fragment.getActivity().isFinishing()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.fragment.getActivity().getResources(), bitmap);
            this.fragment.primaryImageView.setImageDrawable(bitmapDrawable);
        }
    }
}
