/*
 * Shows a bitmap in the CVV fragment's secondary image view, with onLoaded and onRetrieved handled
 * identically.
 */
package app.payment.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import sdk.payment.graphics.BitmapCallback;

public class SecondaryImageCallback implements BitmapCallback {
    public final CvvFragment fragment;

    public SecondaryImageCallback(CvvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // The view is updated only if the fragment is still added and its activity is present and
        // not finishing. Without this check, a bitmap delivered after teardown would reach
        // getResources on a null or closing activity.
        if (this.fragment.getActivity() != null && this.fragment.isAdded() && !this.fragment.getActivity().isFinishing()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.fragment.getActivity().getResources(), bitmap);
            this.fragment.secondaryImageView.setImageDrawable(bitmapDrawable);
        }
    }

    @Override
    public void onRetrieved(Bitmap bitmap) {
        if (this.fragment.getActivity() != null && this.fragment.isAdded() && !this.fragment.getActivity().isFinishing()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.fragment.getActivity().getResources(), bitmap);
            this.fragment.secondaryImageView.setImageDrawable(bitmapDrawable);
        }
    }
}
