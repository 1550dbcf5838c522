/*
 * Handles the response to a login request made from the bank-list screen; callbackHandler is cast
 * to BankListFragment in every path. A SuccessResult carrying an access_token records a
 * LoginSucceeded event, stores the token and the user id, notifies the fragment and closes the
 * holder's dialog. A SuccessResult without a token records LoginFailed and, depending on apiName,
 * either reports an expired transaction or writes the error on the OTP view. Error results,
 * network errors and exceptions reach the fragment through onApiError or onRequestFailed. Whenever
 * resultHolder is non-null, its dialog shows the error text.
 */
package payment.flow;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.payment.ui.BankListFragment;
import app.payment.ui.OtpFragmentBase;

import com.android.volley.ServerError;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.core.response.PayumoneyError;
import com.payumoney.sdkui.ui.utils.ResultModel;

import app.prefs.Prefs;

import java.util.HashMap;

import org.json.JSONObject;

import payment.flow.handler.LoginResultHandler;
import payment.flow.listener.LoginCallback;
import payment.flow.model.ApiResult;
import payment.flow.model.ErrorResult;
import payment.flow.model.SuccessResult;
import payment.flow.util.PreferenceStore;
import payment.flow.util.ResponseParser;

public class PaymentResponseHandler implements NetworkRequester.ResponseCallback {
    public final NetworkRequester requester;
    public final String userId;
    public final String source;
    public final LoginCallback callbackHandler;
    public final String apiName;
    public final LoginResultHandler resultHolder;

    public PaymentResponseHandler(NetworkRequester requester, String userId, String source, LoginCallback callbackHandler, String apiName, LoginResultHandler resultHolder) {
            this.requester = requester;
            this.userId = userId;
            this.source = source;
            this.callbackHandler = callbackHandler;
            this.apiName = apiName;
            this.resultHolder = resultHolder;
    }

    @Override
    public void onError(Throwable t) {
        try {
            // The body is read only when t is a ServerError with a JSON body; any other throwable
            // fails the cast and lands in the catch below.
            String body = new String(((ServerError)t).networkResponse.data,"UTF-8");
            JSONObject object = new JSONObject(body);
            if (object.has("error_description") && object.getString("error_description") != null) {
                if (null != resultHolder) {
                    resultHolder.dialog.showError(object.getString("error_description"));
                }
                // When the server sent an error_description, only the dialog shows it and the
                // fragment is not told; this return skips onRequestFailed.
                return;
            }
        } catch (Exception ex) {
            // Not a server error with a readable body; fall through to the generic handling.
        }
        ((BankListFragment) callbackHandler).onRequestFailed(t.getMessage(), apiName);
        // On this path the fragment got only t.getMessage(), while the dialog shows t.toString(),
        // which also includes the exception class name.
        if(null != resultHolder){
            resultHolder.dialog.showError(t.toString());
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Any result that is not a SuccessResult goes to the else branch, where it is cast to
            // ErrorResult.
            ApiResult result = new ResponseParser().parse(response);
            if (result instanceof SuccessResult) {
                // The token must be present and not JSON null; a SuccessResult without one is
                // handled as a failed login in the else branch.
                if (response.has("access_token") && !response.isNull("access_token")) {
                    HashMap<String, Object> clevertap = new HashMap<>();
                    clevertap.put("IdValue", userId);
                    NetworkRequester.addEventSource(requester, source, clevertap);
                    Prefs.trackEvent(requester.context, "LoginSucceeded", clevertap, "clevertap");
                    String accessToken = response.getString("access_token");
                    Prefs.putString(requester.context, "access_token", accessToken);
                    // The token is kept both in preferences and in the in-memory session of the
                    // instance returned by getInstance.
                    NetworkRequester.getInstance(requester.context).session.accessToken = accessToken;
                    // Reset the last send timestamp after a successful login.
                    if (requester.context != null) {
                        // The null check covers only this write; the calls above already passed
                        // requester.context.
                        PreferenceStore.putLong(requester.context, "last_send_timestamp", 0L);
                    }
                    Prefs.putString(requester.context, "email", userId);
                    ((BankListFragment) callbackHandler).onLoginSuccess((SuccessResult) result, apiName);
                    // Without a holder there is no dialog to close.
                    if (null == resultHolder) {
                        return;
                    }
                    try {
                        // Closing is attempted only for a visible dialog, and its exceptions are
                        // swallowed so the outer catch cannot turn a completed login into
                        // onRequestFailed.
                        if (resultHolder.dialog != null && resultHolder.dialog.isVisible()) {
                            resultHolder.dialog.dismiss();
                        }
                    } catch (Exception ignored) {
                        // Dismissing the dialog is best effort.
                    }
                    return;
                } else {
                    HashMap<String, Object> clevertapfailure = new HashMap<>();
                    clevertapfailure.put("IdValue", userId);
                    NetworkRequester.addEventSource(requester, source, clevertapfailure);
                    Prefs.trackEvent(requester.context, "LoginFailed", clevertapfailure, "clevertap");
                    // The whole response JSON serves as the error text for the UI updates below.
                    String errorMsg = response.toString();
                    BankListFragment fragment = (BankListFragment) callbackHandler;
                    // Only touch the UI while the activity is still alive
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        // apiName is matched by substring. For a payment request, a
                        // TRANSACTION_EXPIRY response is built with the txnid from the current
                        // session's payment params and reported as a failure through
                        // paymentResultListener.
                        if (apiName.
                                contains("PAYMENT_REQUEST_API")) {
                            TransactionResponse failedTransactionResponse = new TransactionResponse(TransactionResponse.TransactionStatus.TRANSACTION_EXPIRY, errorMsg, PaymentSession.current.paymentParams.values.get("txnid"));
                            failedTransactionResponse.setTransactionDetails("");
                            failedTransactionResponse.setPayuResponse("");
                            ResultModel resultModel = new ResultModel(new PayumoneyError("Transaction Failure"), failedTransactionResponse);
                            fragment.paymentResultListener.onResult(resultModel, false);
                        } else if (apiName.contains("validate_wallet_for_nitro_flow")) {
                            // Show the error message on the wallet validation screen
                            if (fragment.otpView != null) {
                                // The OTP screen's error text is set and coloured red, then made
                                // visible.
                                TextView errorView = ((OtpFragmentBase) fragment.otpView).errorText;
                                if (errorView instanceof TextView) {
                                    errorView.setText(errorMsg);
                                    errorView.setTextColor(Color.RED);
                                }
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // If "message" is absent, get throws a JSONException, and the outer catch
                    // reports it through onRequestFailed.
                    String errorMessage = response.get("message").toString();
                    if (errorMessage == null) {
                        errorMessage = "Something went wrong";
                    }
                    if (null != resultHolder) {
                        resultHolder.dialog.showError(errorMessage);
                    }
                }
            } else {
                // For a non-success result, a LoginFailed event is recorded before the fragment
                // receives the ErrorResult.
                HashMap<String, Object> clevertapfailure = new HashMap<>();
                clevertapfailure.put("IdValue", userId);
                NetworkRequester.addEventSource(requester, source, clevertapfailure);
                Prefs.trackEvent(requester.context, "LoginFailed", clevertapfailure, "clevertap");
                ((BankListFragment) callbackHandler).onApiError((ErrorResult) result, apiName);
                if(null != resultHolder){
                    resultHolder.dialog.showError(((ErrorResult) result).message);
                }
            }


        } catch (Exception e) {
            ((BankListFragment) callbackHandler).onRequestFailed(e.getMessage(), apiName);
            // Any exception thrown in onSuccess, including JSON errors and failed casts, is
            // reported here with its message.
            if(null != resultHolder){
                resultHolder.dialog.showError(e.getMessage());
            }
        }
    }
}
