/*
 * Callback contract for ad events: availability per ad type, start, and a finish carrying JSON.
 */
package com.ixdanix.spilsdk.ads;

/**
 * Implemented by the app to receive ad events; AdFinished gets the JSON text that AdCallbacks builds.
 */
public interface OnAdsListener {
    void AdAvailable(String type);

    void AdNotAvailable(String type);

    void AdStart();

    void AdFinished(String response);
}
