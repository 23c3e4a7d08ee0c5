/*
 * Plays both Unity and the player under Robolectric: it calls the plug-in as a game would, then
 * answers the sign-in screen that sign_in started with an account built from system properties,
 * printing the signed-in state before and after. The answer has to come after sign_in, because it
 * goes to the next activity started for a result.
 */
package com.obvalor.googleloginsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part and the player's: calls the plug-in as a game would and answers the sign-in
 * screen with -Daccount=name,email,id_token,minutes_until_expiry (or cancel, or none).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        // Sends Android log output to the console, including each UnitySendMessage line tagged
        // Unity.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        String id = System.getProperty("client_id", "web-client-id");
        String[] answer = System.getProperty("account", "Ann,ann@example.com,id-token,60").split(",");

        GoogleLogin login = GoogleLogin.initialize(Boolean.parseBoolean(System.getProperty("debug", "true")));
        System.out.println("is_signed_in: " + login.is_signed_in());
        System.out.println("quick_sign_in: " + login.quick_sign_in());
        login.sign_in(id);

        // cancel gives no Intent and RESULT_CANCELED; a single other word such as none gives an
        // empty Intent, which the sign-in stub turns into a failure.
        Intent data = answer[0].equals("cancel") ? null : new Intent();
        if (answer.length == 4) {
            // Minutes become an absolute expiry in milliseconds: 60 gives now plus 3,600,000, and
            // 0 or less gives an account that is already expired when checked.
            long expiresAt = System.currentTimeMillis() + Long.parseLong(answer[3]) * 60_000;
            data.putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount(answer[0], answer[1], answer[2], expiresAt));
        }
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);

        System.out.println("quick_sign_in: " + login.quick_sign_in());
        System.out.println("is_signed_in: " + login.is_signed_in());
        login.sign_in(id);
        login.sign_out(id);
        System.out.println("is_signed_in: " + login.is_signed_in());
    }
}
