/*
 * Robolectric tests of the score screen: each opens it with a score extra under the key
 * PlayActivity uses, then checks the shown scores, the best score kept in shared preferences,
 * sign-in and the progress dialog on submit, where the buttons and Back lead, and which
 * interstitial load error brings a retry.
 */
package com.solvalin.archery.master.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solvalin.archery.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    private static ActivityController<ScoreActivity> open(int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)
                .putExtra("com.innovativeGames.archery.SCORE", score);
        // setup() takes the activity through create, start and resume, so its text views are
        // filled before a test reads them.
        return Robolectric.buildActivity(ScoreActivity.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int storedBest() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the best as the screen keeps it; 0 when nothing has been stored.
        return context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE)
                .getInt("bestScore", 0);
    }

    @Test
    public void showsScoreAndBestAndKeepsTheHigherBestOnStop() {
        ActivityController<ScoreActivity> first = open(90);
        assertEquals("90", text(first.get(), R.id.new_score_value));
        assertEquals("0", text(first.get(), R.id.best_score_value));
        // The best is stored on stop: 90 beats 0 and is kept, and the later 40 leaves it at 90
        // while the screen shows 90 as best.
        first.stop();
        assertEquals(90, storedBest());

        ActivityController<ScoreActivity> second = open(40);
        assertEquals("40", text(second.get(), R.id.new_score_value));
        assertEquals("90", text(second.get(), R.id.best_score_value));
        second.stop();
        assertEquals(90, storedBest());
    }

    @Test
    public void submittingShowsTheDialogOnlyForAScoreAboveZero() {
        ScoreActivity zero = open(0).get();
        // A zero score still signs in but shows no dialog.
        zero.submitScore(null);
        assertTrue(zero.gameHelper.isSignedIn());
        assertNull(ShadowDialog.getLatestDialog());

        ScoreActivity some = open(30).get();
        // Showing the leaderboard opens no dialog; only submitting a score above zero shows the
        // progress dialog.
        some.showScoreBoard(null);
        assertNull(ShadowDialog.getLatestDialog());
        some.submitScore(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playAgainMainMenuAndBackLeadOn() {
        ScoreActivity again = open(10).get();
        again.playAgainGame(null);
        assertLeadsTo(again, PlayActivity.class);

        ScoreActivity menu = open(10).get();
        menu.showMainMenu(null);
        assertLeadsTo(menu, StartActivity.class);

        ScoreActivity back = open(10).get();
        back.onBackPressed();
        assertLeadsTo(back, StartActivity.class);
    }

    /**
     * Also used by the other activity tests: the activity must have started the given class and be
     * finishing.
     */
    static void assertLeadsTo(Activity from, Class<?> to) {
        assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void interstitialIsAskedForAgainOnErrorThreeOnly() {
        ScoreActivity activity = open(10).get();
        activity.new InterstitialAdListener().onAdFailedToLoad(2);
        // Error 2 leaves the main looper idle; error 3 leaves a task queued on it, which is how a
        // new request shows here.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        activity.new InterstitialAdListener().onAdFailedToLoad(3);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
