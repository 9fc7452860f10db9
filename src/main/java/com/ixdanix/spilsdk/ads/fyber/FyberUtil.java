/*
 * Singleton with Fyber's interstitial and video flags plus a pending reward, which a finished
 * Fyber rewarded video puts in its response and sets back to null.
 */
package com.ixdanix.spilsdk.ads.fyber;

import org.json.JSONObject;

public class FyberUtil {
    private static final FyberUtil instance = new FyberUtil();
    public boolean isInterstitialEnabled;
    public boolean isVideoEnabled;
    private JSONObject reward;

    public static FyberUtil getInstance() {
        return instance;
    }

    public JSONObject getReward() {
        return reward;
    }

    public void setReward(JSONObject reward) {
        this.reward = reward;
    }
}
