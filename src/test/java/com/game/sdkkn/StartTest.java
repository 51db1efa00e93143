/*
 * Checks that Robolectric starts the app through GameApplication, that ChannelPlatform got
 * onCreate, and that a DateTimeReceiver listens for the date-change action that the session
 * refresh depends on.
 */
package com.game.sdkkn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.channel.ChannelPlatform;
import com.telmelor.lib.app.GameApplication;
import com.telmelor.lib.receiver.DateTimeReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class StartTest extends SdkTestBase {

    @Test
    public void appStartsAsAndroidStartsIt() {
        assertEquals(GameApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertTrue(ChannelPlatform.calls.contains("onCreate"));
        boolean registered = false;
        // Any one registered receiver that matches both the type and the action is enough.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof DateTimeReceiver
                    && wrapper.getIntentFilter().hasAction(Intent.ACTION_DATE_CHANGED);
        }
        assertTrue(registered);
    }
}
