/*
 * Bridges Google Sign-In to a Unity game through one fragment, which initialize creates and which
 * takes the current Unity activity. sign_in reuses a still-valid account or adds the fragment to
 * the activity and launches the sign-in screen; that result comes back through onActivityResult.
 * sign_in and handleSignInResult send their outcome to the Unity object as a JSON string with a
 * code: 0 success, -1 API error, -2 canceled, -3 failed. The cached account field is shared state:
 * is_signed_in and sign_in refresh it, quick_sign_in only reads it, and sign_out clears it.
 * initialize must run first, since it sets the activity every other call uses.
 */
package com.obvalor.googleloginsdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class GoogleLogin extends Fragment {
    
    /**
     * Singleton set by initialize and kept for the life of the process.
     */
    public static GoogleLogin instance;
    private final static String _unity_game_object = "SignInWithGoogle";
    private final static String TAG = "ME2ON.GoogleLogin";
    /**
     * Static, so the debug flag from the single init call controls all LogI output.
     */
    private static boolean _is_debug = false;
    private GoogleSignInClient _google_sign_in_client;
    private GoogleSignInAccount _google_sign_in_account;
    /**
     * Null until init runs; the status, sign-in and sign-out calls pass it to the Google API or
     * use its fragment manager.
     */
    private Activity _current_activity = null;
    /**
     * Set once sign_in has added this fragment to the activity and never reset, so later sign-ins
     * skip the add.
     */
    private boolean _is_attached = false;

    /**
     * Matched in onActivityResult to pick out the sign-in result from other results delivered to
     * this fragment.
     */
    private final static int RC_SIGN_IN = 0x051F0B4F;
    /**
     * Synchronized so two threads cannot both see a null instance and build two fragments; later
     * calls return the existing one and ignore their debug flag.
     */
    public static synchronized GoogleLogin initialize(boolean debug) {
        if (instance == null) {
            instance = new GoogleLogin();
            instance.init(debug);
        }

        return instance;
    }

    public static void LogI(String message) {
        if (_is_debug) {
            Log.i(TAG, message);
        }
    }

    public void init(boolean debug) {
        _is_debug = debug;
        _current_activity = UnityPlayer.currentActivity;
    }

    /**
     * Overwrites the cache with the last signed-in account, even an expired one, and returns false
     * when there is none or it has expired.
     */
    public boolean is_signed_in() {
        _google_sign_in_account = GoogleSignIn.getLastSignedInAccount(this._current_activity);
        LogI("GoogleLogin::is_signed_in : " + (_google_sign_in_account != null));

        return _google_sign_in_account != null && !_google_sign_in_account.isExpired();
    }

    /**
     * Uses only the cache, so it returns code 0 only after is_signed_in or sign_in has stored a
     * valid account; otherwise it clears the cache and returns code -2 without showing any UI.
     */
    public String quick_sign_in() {
        if (_google_sign_in_account != null && !_google_sign_in_account.isExpired()) {
            return "{\"code\":0,\"display_name\":\"" + _google_sign_in_account.getDisplayName() + "\",\"email\":\"" + _google_sign_in_account.getEmail() + "\",\"id_token\":\"" + _google_sign_in_account.getIdToken() + "\"}";
        }

        _google_sign_in_account = null;
        return "{\"code\":-2,\"error\":\"not signed in\"}";
    }

    /**
     * A valid cached or last signed-in account is reported to Unity at once; otherwise the
     * interactive flow starts and its result arrives later in onActivityResult.
     */
    public void sign_in(String web_client_id) {
        LogI("GoogleLogin::signin : " + web_client_id + " is sign in account ? " + (_google_sign_in_account != null));
        if (_google_sign_in_account == null) {
            _google_sign_in_account = GoogleSignIn.getLastSignedInAccount(this._current_activity);
        }

        if (_google_sign_in_account != null && !_google_sign_in_account.isExpired()) {
            LogI("GoogleLogin::signin : has last signed in account : ");
            UnityPlayer.UnitySendMessage(_unity_game_object, "on_google_login_result", "{\"code\":0,\"display_name\":\"" + _google_sign_in_account.getDisplayName() + "\",\"email\":\"" + _google_sign_in_account.getEmail() + "\",\"id_token\":\"" + _google_sign_in_account.getIdToken() + "\"}");
        } else {
            _google_sign_in_account = null;
            LogI("GoogleLogin::signin : has not last signed in account .. (is attachted? " + _is_attached + ")");
            // The fragment must be attached for startActivityForResult to deliver its result here.
            // The flag keeps it from being added twice, and commitAllowingStateLoss lets the
            // commit proceed after the activity has saved its state.
            // executePendingTransactions attaches it before the sign-in screen is started.
            if (!_is_attached) {
                FragmentTransaction fragmentTransaction = _current_activity.getFragmentManager().beginTransaction();
                fragmentTransaction.add(this, FRAGMENT_TAG);
                fragmentTransaction.commitAllowingStateLoss();
                _current_activity.getFragmentManager().executePendingTransactions();
                _is_attached = true;
            }

            // Asks for email, profile and an ID token for the given web client id, matching the
            // fields put in the result JSON.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(web_client_id)
                    .requestProfile()
                    .build();

            _google_sign_in_client = GoogleSignIn.getClient(this._current_activity, gso);
            Intent signInIntent = _google_sign_in_client.getSignInIntent();
            LogI("GoogleLogin::signin : starting google sign in ...");
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Builds a client with the same options when sign_in never made one, so sign-out also works
     * right after a fresh start.
     */
    public void sign_out(String web_client_id) {
        if (_google_sign_in_client == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(web_client_id)
                    .requestProfile()
                    .build();
            _google_sign_in_client = GoogleSignIn.getClient(this._current_activity, gso);
        }

        // The returned task is not awaited; the client and cached account are dropped straight
        // away.
        _google_sign_in_client.signOut();
        _google_sign_in_client = null;
        _google_sign_in_account = null;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            LogI("GoogleLogin::onActivityResult : " + resultCode);
            // Turns the returned intent into a Task whose state handleSignInResult inspects.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }


    /**
     * Maps the task to a Unity message: canceled gives -2, unsuccessful gives -3, success gives 0
     * with name, email and ID token, and an ApiException from getResult gives -1 with its message.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if (completedTask.isCanceled()) {
            UnityPlayer.UnitySendMessage(_unity_game_object, "on_google_login_result", "{\"code\":-2,\"error\":\"canceled\"}");
        }else if (!completedTask.isSuccessful()) {
            UnityPlayer.UnitySendMessage(_unity_game_object, "on_google_login_result", "{\"code\":-3,\"error\":\"failed\"}");
        } else {
            try {
                LogI("GoogleLogin::handleSignInResult .. ");
                _google_sign_in_account = completedTask.getResult(ApiException.class);
                LogI("GoogleLogin::handleSignInResult .. " + "{\"code\":0,\"display_name\":\"" + _google_sign_in_account.getDisplayName() + "\",\"email\":\"" + _google_sign_in_account.getEmail() + "\"}");
                UnityPlayer.UnitySendMessage(_unity_game_object, "on_google_login_result", "{\"code\":0,\"display_name\":\"" + _google_sign_in_account.getDisplayName() + "\",\"email\":\"" + _google_sign_in_account.getEmail() + "\",\"id_token\":\"" + _google_sign_in_account.getIdToken() + "\"}");
            } catch (ApiException e) {
                LogI("GoogleLogin::handleSignInResult .. " + e.getLocalizedMessage());
                UnityPlayer.UnitySendMessage(_unity_game_object, "on_google_login_result", "{\"code\":-1,\"error\":\"" + e.getLocalizedMessage() + "\"}");
            }
        }
    }


    /**
     * Same string as TAG; sign_in uses it when adding this fragment.
     */
    private static final String FRAGMENT_TAG = "ME2ON.GoogleLogin";
}
