/*
 * Robolectric tests of the start screen, opened through the package's launch intent on a 1280x720
 * landscape screen with native graphics. They check its animated play image and signed-out state,
 * map a touch from screen pixels into design units, follow where the play, instructions and high
 * score actions lead, and work the three buttons of the quit dialog. The main looper's clock is
 * moved by hand after each action so that posted work runs.
 */
package com.solvalin.archery.master.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvalin.archery.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

/** The start screen on a 1280x720 screen, opened from the manifest's launcher as Android opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    /**
     * The play image's animation restarts itself for ever, so frames run only as the test moves
     * the clock on.
     */
    private StartActivity launch() throws Exception {
        // Paused before the activity is built, so no frames run until settle moves the clock.
        ShadowChoreographer.setPaused(true);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvalin.archery.master");
        // The launcher class is looked up by name; asSubclass throws ClassCastException if it is
        // not a StartActivity.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        StartActivity activity = Robolectric.buildActivity(launcher.asSubclass(StartActivity.class), intent)
                .setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        // Runs everything the main looper has due within the next 100 ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Also the start command: it saves the screen as target/start_screen.png. */
    @Test
    public void launcherOpensStartScreen() throws Exception {
        StartActivity activity = launch();
        // Once launched, the play image carries its animation and no one is signed in.
        assertNotNull(activity.findViewById(R.id.img_play).getAnimation());
        assertFalse(activity.gameHelper.isSignedIn());
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; opening it fails if the target directory
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start_screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void touchOnDrawnPlayImageMapsToDesignUnitsAndPlays() throws Exception {
        StartActivity activity = launch();
        // The content view's first child is the container that scales the 800-unit design to the
        // screen.
        ViewGroup scaled = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // 1280x720: scale 1.5, offsetX (853.3 - 800) / 2 in design units; the play image's centre is (400, 190).
        float screenX = (400f + (1280f / 1.5f - 800f) / 2f) * 1.5f;
        // screenX works out to (400 + 26.7) * 1.5 = 640 and y to 285; the same event object is
        // read after dispatch, so both down and up must come out in design units.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, screenX, 190f * 1.5f, 0);
            scaled.dispatchTouchEvent(event);
            assertEquals(400f, event.getX(), 0.01f);
            assertEquals(190f, event.getY(), 0.01f);
        }
        // Lets the tap's posted work run before checking that the play screen opened.
        settle();
        ScoreActivityTest.assertLeadsTo(activity, PlayActivity.class);
    }

    @Test
    public void instructionsOpenAndBackLeadsToStart() throws Exception {
        StartActivity activity = launch();
        activity.showInstruction(null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstructionActivity.class.getName(), opened.getComponent().getClassName());
        // The start screen finishes as it opens instructions, so Back there has to start it again.
        assertTrue(activity.isFinishing());
        InstructionActivity instructions = Robolectric.buildActivity(InstructionActivity.class, opened).setup().get();
        instructions.onBackPressed();
        ScoreActivityTest.assertLeadsTo(instructions, StartActivity.class);
    }

    @Test
    public void highScoresSignedOutBeginsSignIn() throws Exception {
        StartActivity activity = launch();
        activity.showHighScore(null);
        // Signed out, asking for high scores begins sign-in, and the helper then reports signed
        // in.
        assertTrue(activity.gameHelper.isSignedIn());
    }

    @Test
    public void backShowsQuitDialog() throws Exception {
        StartActivity activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog and keeps the screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        // The neutral button opens a market: link and leaves the start screen running.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market", market.getData().getScheme());
        assertFalse(activity.isFinishing());

        // Without a store app the link has nowhere to go, and the start screen stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive button finishes the screen without starting any other activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
