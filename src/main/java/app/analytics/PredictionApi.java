package app.analytics;

import app.compatibility.CompatibilityResult;

import p.i0.q;

public interface PredictionApi {
    @p.i0.e_2("api/lovematch_prediction.php")
    p.d_2<CompatibilityResult> fetchPrediction(
            @q("apiKey") String apiKey,
            @q("male_sign") String maleSign,
            @q("female_sign") String femaleSign,
            @q("lang") String lang
    );
}
