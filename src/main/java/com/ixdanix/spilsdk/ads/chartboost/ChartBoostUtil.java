/*
 * Process-wide singleton holding Chartboost state: per-type enabled flags that AdNotAvailable and
 * AdFinished switch off, a pending reward that a finished rewarded video attaches to its response
 * and then clears, and the spinner's host view.
 */
package com.ixdanix.spilsdk.ads.chartboost;

import android.view.ViewGroup;

import org.json.JSONObject;

public class ChartBoostUtil {
    private static final ChartBoostUtil instance = new ChartBoostUtil();
    public boolean isInterstitialEnabled;
    public boolean isMoreAppsEnabled;
    public boolean isVideoEnabled;
    /**
     * The view that a spinner overlay is added to; AdCallbacks.hideSpinner empties and releases it.
     */
    public ViewGroup view;
    private JSONObject reward;

    public static ChartBoostUtil getInstance() {
        return instance;
    }

    public JSONObject getReward() {
        return reward;
    }

    public void setReward(JSONObject reward) {
        this.reward = reward;
    }
}
