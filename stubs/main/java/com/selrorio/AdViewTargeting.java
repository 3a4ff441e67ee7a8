// Stand-in for the ad SDK's targeting settings: it keeps what it is given and serves no ads.
package com.selrorio;

public class AdViewTargeting {

    public enum AdArea {
        TOP
    }

    private static boolean testMode;
    private static AdArea adArea;

    public static void setTestMode(boolean testMode) {
        AdViewTargeting.testMode = testMode;
    }

    public static void setAdArea(AdArea adArea) {
        AdViewTargeting.adArea = adArea;
    }
}
