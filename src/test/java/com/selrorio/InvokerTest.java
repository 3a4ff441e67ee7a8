/*
 * Starts the Invoker activity under Robolectric and checks its layout: the item list must be
 * present and an AdViewLayout must be the root's last child. It also checks that the log under tag
 * "AdView SDK" records the generic callback.
 */
package com.selrorio;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import zombie.mainmenu.R;

@RunWith(RobolectricTestRunner.class)
public class InvokerTest {

    @Test
    public void itemMenuShowsTheBannerWhichCallsBack() {
        Invoker invoker = Robolectric.buildActivity(Invoker.class).setup().get();
        ViewGroup root = (ViewGroup) invoker.findViewById(R.id.layout_root);
        assertTrue(root.findViewById(R.id.listview_items) != null);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdViewLayout);
        boolean calledBack = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView SDK")) {
            // One matching message is enough; the |= keeps the flag true through later messages.
            calledBack |= item.msg.equals("In adViewGeneric()");
        }
        assertTrue(calledBack);
    }
}
