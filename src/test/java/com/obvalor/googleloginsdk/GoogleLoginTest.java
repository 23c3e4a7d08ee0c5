/*
 * Checks the plug-in under Robolectric against the sign-in stubs: each test signs in, answers the
 * started sign-in screen with an Intent, and reads the JSON the plug-in sent to the game object
 * from the log under tag Unity. The expected messages fix that JSON: code 0 with the account
 * fields when signed in, -2 for not signed in or canceled, and -3 for a failed sign-in. Both the
 * plug-in instance and the stub's last signed-in account live in static fields, so setUp resets
 * the first and signs out before each test.
 */
package com.obvalor.googleloginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {

    private static final String ID = "web-client-id";
    private static final String SIGNED_IN =
            "{\"code\":0,\"display_name\":\"Ann\",\"email\":\"ann@example.com\",\"id_token\":\"tok\"}";
    private static final String NOT_SIGNED_IN = "{\"code\":-2,\"error\":\"not signed in\"}";

    private Activity activity;
    private GoogleLogin login;

    @Before
    public void setUp() {
        // Clearing the static instance makes initialize build a new one, with debug logging on.
        GoogleLogin.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        login = GoogleLogin.initialize(true);
        login.sign_out(ID);
    }

    /** Signs in, answers the sign-in screen with the given result, and returns what the game object got. */
    private String signIn(int resultCode, Intent answer) {
        login.sign_in(ID);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The web client id given to sign_in must reach the Intent of the sign-in screen.
        assertEquals(ID, request.intent.getStringExtra(GoogleSignInClient.EXTRA_WEB_CLIENT_ID));
        shadowOf(activity).receiveResult(request.intent, resultCode, answer);
        return lastMessage();
    }

    private static Intent account(long expiresAtMillis) {
        // An expiry already past makes isExpired true at once, because it compares now >=
        // expiresAtMillis.
        return new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT,
                new GoogleSignInAccount("Ann", "ann@example.com", "tok", expiresAtMillis));
    }

    private static String lastMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // ShadowLog keeps every entry until clear, so the last entry for the tag is the newest
        // message, and null means nothing was sent.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initializeKeepsOneInstanceAndLogsOnlyWhenDebug() {
        // A second initialize returns the first instance and its false flag has no effect, so
        // debug logs still appear.
        assertSame(login, GoogleLogin.initialize(false));
        login.is_signed_in();
        assertFalse(ShadowLog.getLogsForTag("ME2ON.GoogleLogin").isEmpty());

        // The false flag takes effect only on a freshly built instance.
        GoogleLogin.instance = null;
        ShadowLog.clear();
        GoogleLogin.initialize(false).is_signed_in();
        assertTrue(ShadowLog.getLogsForTag("ME2ON.GoogleLogin").isEmpty());
    }

    @Test
    public void signInSignsTheAccountInUntilSignOut() {
        assertFalse(login.is_signed_in());
        assertEquals(NOT_SIGNED_IN, login.quick_sign_in());

        String sent = signIn(Activity.RESULT_OK, account(System.currentTimeMillis() + 3_600_000));
        assertEquals("SignInWithGoogle.on_google_login_result " + SIGNED_IN, sent);
        assertSame(activity, login.getActivity());
        assertEquals(SIGNED_IN, login.quick_sign_in());
        assertTrue(login.is_signed_in());

        // Clearing first means lastMessage can only see what the second sign_in sends.
        ShadowLog.clear();
        login.sign_in(ID);
        // While signed in, no screen is started and the result is sent straight away.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("SignInWithGoogle.on_google_login_result " + SIGNED_IN, lastMessage());

        login.sign_out(ID);
        assertFalse(login.is_signed_in());
        assertEquals(NOT_SIGNED_IN, login.quick_sign_in());
    }

    @Test
    public void signInReportsCancelAndFailure() {
        // A null Intent makes the stub return a canceled task, reported as code -2.
        assertEquals("SignInWithGoogle.on_google_login_result {\"code\":-2,\"error\":\"canceled\"}",
                signIn(Activity.RESULT_CANCELED, null));
        // An Intent without an account makes the stub fail with ApiException, reported as code -3.
        assertEquals("SignInWithGoogle.on_google_login_result {\"code\":-3,\"error\":\"failed\"}",
                signIn(Activity.RESULT_OK, new Intent()));
        assertFalse(login.is_signed_in());
    }

    @Test
    public void expiredAccountIsDroppedAndTheScreenStartsAgain() {
        // Expiry 1 ms in the past: the account counts as expired, so it is not treated as signed
        // in.
        signIn(Activity.RESULT_OK, account(System.currentTimeMillis() - 1));
        assertEquals(NOT_SIGNED_IN, login.quick_sign_in());
        assertFalse(login.is_signed_in());

        // The screen is started again, and a new account signs in normally.
        assertEquals("SignInWithGoogle.on_google_login_result " + SIGNED_IN,
                signIn(Activity.RESULT_OK, account(System.currentTimeMillis() + 3_600_000)));
    }
}
