// Stand-in for the ad SDK's banner layout: no ads are fetched or shown. It keeps the key and the
// callback target, and calls adViewGeneric() once it is attached to a window.
package com.selrorio;

import android.content.Context;
import android.widget.FrameLayout;

public class AdViewLayout extends FrameLayout {

    public interface AdViewInterface {
        void adViewGeneric();
    }

    private final String key;
    private AdViewInterface adViewInterface;

    public AdViewLayout(Context context, String key) {
        super(context);
        this.key = key;
    }

    public void setAdViewInterface(AdViewInterface adViewInterface) {
        this.adViewInterface = adViewInterface;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adViewInterface != null) {
            adViewInterface.adViewGeneric();
        }
    }
}
