/*
 * Declares one permission name, C2D_MESSAGE, as a string constant.
 */
package com.ixdanix.spilsdk.ads.chartboost;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ixdanix.NitroHeads.permission.C2D_MESSAGE";
    }
}
