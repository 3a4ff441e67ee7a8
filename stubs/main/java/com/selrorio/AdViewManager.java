// Stand-in for the ad SDK's configuration manager: it keeps the timeout and fetches nothing.
package com.selrorio;

public class AdViewManager {

    private static long configExpireTimeout;

    public static void setConfigExpireTimeout(long timeout) {
        configExpireTimeout = timeout;
    }
}
