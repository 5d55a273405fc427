// Stand-in for the consent SDK's update listener: a(status) gets the current consent status.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void a(ConsentStatus status);
}
