/*
 * Retrofit interface for a GET to the love-match prediction endpoint; it sends the key, both signs
 * and the language as query parameters and parses the reply as CompatibilityResult.
 */
package app.analytics;

import app.compatibility.CompatibilityResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PredictionApi {
    @GET("api/lovematch_prediction.php")
    Call<CompatibilityResult> fetchPrediction(
            @Query("apiKey") String apiKey,
            @Query("male_sign") String maleSign,
            @Query("female_sign") String femaleSign,
            @Query("lang") String lang
    );
}
