// Stand-in for the Install Referrer client's ReferrerDetails: the referrer the store recorded at install.
package com.android.installreferrer.api;

import android.os.Bundle;

public class ReferrerDetails {
    private final Bundle details;

    public ReferrerDetails(Bundle details) { this.details = details; }

    public String getInstallReferrer() { return details.getString("install_referrer"); }
}
