/*
 * One-method callback taking a result string and a price_amount_micros string.
 */
package app.subscription.plans;

public interface SubscriptionCallback
{
    void onResult(String result, String price_amount_micros);
}
