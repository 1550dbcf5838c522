/*
 * Holds a PredictionFragment as a GridAdapter.GridListener; no listener methods are defined here.
 */
package app.horoscope.ui.prediction;

import app.horoscope.ui.grid.GridAdapter;

public class DotClickListener implements GridAdapter.GridListener {
    public final PredictionFragment fragment;

    public DotClickListener(PredictionFragment predictionFragment) {
        fragment = predictionFragment;
    }
}
