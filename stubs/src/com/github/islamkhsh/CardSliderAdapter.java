// Stand-in for the card slider library's CardSliderAdapter: the adapter type a CardSliderViewPager shows.
package com.github.islamkhsh;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CardSliderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
