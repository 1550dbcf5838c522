// Stand-in for Play Core's ReviewManager: there is no Play Store here, so a review flow request fails.
package com.google.android.play.core.review;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(null, new IllegalStateException("The Play Store is not available."));
    }
}
