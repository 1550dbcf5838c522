// Stand-in for Play Core's ReviewInfo: the handle for one in-app review flow.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
