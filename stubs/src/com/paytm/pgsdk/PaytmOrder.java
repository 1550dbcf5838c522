// Stand-in for the Paytm PG SDK's PaytmOrder: the order's request parameters.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> requestParamMap) { this.requestParamMap = requestParamMap; }

    public Map<String, String> getRequestParamMap() { return requestParamMap; }
}
