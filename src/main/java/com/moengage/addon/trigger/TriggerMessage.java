package com.moengage.addon.trigger;

import app.dispatch.Logger;

import org.json.JSONObject;

/**
 * A device trigger campaign as stored and evaluated: j row id, k campaign id, l trigger event,
 * m notification payload, n campaign payload (may hold a "condition"), q campaign type,
 * o its rules and p its display state.
 */
public class TriggerMessage {
    public long j;
    public String k;
    public String l;
    public JSONObject m;
    public JSONObject n;
    public String q;
    public b_2 o = new b_2();
    public c_2 p = new c_2();

    /** Display rules of a campaign. */
    public static class b_2 {
        /** maximum show count; -9090909 means no maximum */
        public long a;
        /** delay before showing, in milliseconds */
        public long b;
        /** minimum delay between two shows */
        public long c;
        /** may be shown offline */
        public boolean d;
        /** last time the server sent the campaign (max sync delay time) */
        public long e;
        /** expiry time */
        public long f;
        /** priority */
        public int g;
        /** shown even inside the do-not-disturb window */
        public boolean h;
    }

    /** Display state of a campaign. */
    public static class c_2 {
        /** last show time */
        public long a;
        /** show count */
        public long b;
        /** last update time */
        public long c;
        /** active */
        public boolean d;
        /** status text ("active", ...) */
        public String e;
    }

    /** Logs the campaign. */
    public void a() {
        Logger.debug("RTT_3.2.01_TriggerMessage dump() : campaign id: " + k + ", event: " + l + ", type: " + q
                + ", max count: " + o.a + ", minimum delay: " + o.c + ", expiry: " + o.f + ", show count: " + p.b
                + ", last shown: " + p.a + ", status: " + p.e + ", payload: " + m + ", campaign payload: " + n);
    }
}
