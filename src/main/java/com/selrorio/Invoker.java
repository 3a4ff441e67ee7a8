/*
 * Shows the item menu screen and places an ad banner inside its root layout. It sets the ad
 * library's static options before it creates the banner view. The activity also receives the
 * banner's generic callback and only logs it.
 */
package com.selrorio;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import zombie.mainmenu.R;

public class Invoker extends Activity implements AdViewLayout.AdViewInterface {
   
   @Override
   public void onCreate(Bundle savedInstanceState) { 
      super.onCreate(savedInstanceState);
      setContentView(R.layout.itemmenu);
    
      // The cast requires layout_root in itemmenu to be a LinearLayout, or a ClassCastException is
      // thrown.
      LinearLayout layout = (LinearLayout)findViewById(R.id.layout_root);



      AdViewManager.setConfigExpireTimeout(-1L);
      AdViewTargeting.setTestMode(true);
      AdViewTargeting.setAdArea(AdViewTargeting.AdArea.TOP);
      AdViewLayout adViewLayout = new AdViewLayout(this, "YOUR_ADVIEW_SDK_KEY");
      adViewLayout.setAdViewInterface(this);
      RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
    		    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

      layout.addView(adViewLayout, adViewLayoutParams);
      layout.invalidate();
   }
   
   @Override
   public void adViewGeneric()
   {
   Log.e("AdView SDK", "In adViewGeneric()");
   }
}
