package com.obvalor.googleloginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {

    private Activity activity;

    @Before
    public void setUp() {
        GoogleLogin.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void initializeKeepsOneInstanceAndLogsOnlyWhenDebug() {
        GoogleLogin login = GoogleLogin.initialize(true);
        assertSame(login, GoogleLogin.initialize(false));
        login.is_signed_in();
        assertFalse(ShadowLog.getLogsForTag("ME2ON.GoogleLogin").isEmpty());

        GoogleLogin.instance = null;
        GoogleLogin.initialize(false).is_signed_in();
        assertEquals(1, ShadowLog.getLogsForTag("ME2ON.GoogleLogin").size());
    }
}
