// Stand-in for the consent SDK's update listener: it gets the current consent status.
package com.google.ads.consent;

/**
 * Lacks the SDK's onFailedToUpdateConsentInfo callback.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus status);
}
