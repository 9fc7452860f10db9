/*
 * Singleton with the DFP enabled flags; unlike the other networks it holds no reward.
 */
package com.ixdanix.spilsdk.ads.dfp;

public class DFPUtil {
    private static final DFPUtil instance = new DFPUtil();
    public boolean isInterstitialEnabled;
    public boolean isVideoEnabled;

    public static DFPUtil getInstance() {
        return instance;
    }
}
