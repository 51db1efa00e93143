package com.game.sdkkn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.game.channel.ChannelPlatform;
import com.telmelor.lib.app.GameApplication;
import com.telmelor.lib.receiver.DateTimeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAsAndroidStartsIt() {
        assertEquals(GameApplication.class, RuntimeEnvironment.getApplication().getClass());
        ChannelPlatform.calls.clear();
        Robolectric.buildActivity(GameSdkActivity.class).setup();
        assertTrue(ChannelPlatform.calls.contains("onCreate"));
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            registered |= receiver instanceof DateTimeReceiver && wrapper.getIntentFilter().hasAction(Intent.ACTION_DATE_CHANGED);
        }
        assertTrue(registered);
    }
}
