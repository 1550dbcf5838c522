/*
 * Gson-mapped pairing of male and female sign details plus a prediction string, keyed by the
 * annotated JSON names.
 */
package app.compatibility;

import com.google.gson.annotations.SerializedName;

public class CompatibilityResult {
    @SerializedName("malesign")
    public MaleSign maleSign;

    @SerializedName("femalesign")
    public FemaleSign femaleSign;

    @SerializedName("Prediction")
    public String prediction;

}
