// Stand-in for Play's Install Referrer client (com.android.installreferrer:installreferrer, not
// usable here): hears whether the connection to the referrer service came up.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
