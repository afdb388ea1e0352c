// Stand-in for the maker's Google Play games wrapper (sign-in and leaderboard): a local player, no network.
package com.melvevio;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Google {
    /** Result code of the games screens when the player signed out there. */
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
    /** Set by tests only: connect() then refuses the sign-in. */
    public static boolean refuse;
    private static final String TAG = "Google";
    private final String leaderboardId;
    private final Callback callback;
    private boolean signedIn;
    private int bestScore;

    public interface Callback {
        void onLoggedIn(boolean login);
    }

    public Google(Activity activity, String leaderboardId, Callback callback) {
        this.leaderboardId = leaderboardId;
        this.callback = callback;
    }

    public void connect() {
        signedIn = !refuse;
        Log.i(TAG, signedIn ? "signed in" : "sign-in refused");
        callback.onLoggedIn(signedIn);
    }

    /** Keeps the best score sent while signed in. */
    public void uploadScore(int score) {
        if (signedIn && score > bestScore) {
            bestScore = score;
        }
        Log.i(TAG, "score " + score + (signedIn ? "" : " (not signed in)") + ", best " + bestScore);
    }

    public void showLeaderboard() {
        Log.i(TAG, "leaderboard " + leaderboardId + (signedIn ? ": best " + bestScore : ": not signed in"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_RECONNECT_REQUIRED) {
            destroy();
        }
    }

    /** Signs out. */
    public void destroy() {
        signedIn = false;
        Log.i(TAG, "signed out");
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public int getBestScore() {
        return bestScore;
    }
}
