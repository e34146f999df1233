/*
 * Robolectric tests of PlayView inside a real PlayActivity. Touches go straight to onTouchEvent
 * and update() is called by hand in place of the game thread, except in the last two tests, which
 * start the real thread through the surface callbacks. Private state is read by reflection, so
 * renaming a PlayView field breaks these tests only when they run.
 */
package com.solvalin.archery.master.playManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvalin.archery.master.R;
import com.solvalin.archery.master.activity.PlayActivity;
import com.solvalin.archery.master.activity.ScoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.Arrow;
import unnamed.Bow;
import unnamed.Target;

/**
 * The game as PlayActivity holds it, driven by touches and by update() as the game thread calls
 * it. Bow and arrow sit at (130, 314); a touch at (30, 314) pulls fully and aims level, at
 * (30, 214) down into the ground.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayViewTest {
    private PlayActivity activity;
    private PlayView view;

    @Before
    public void openGame() {
        activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        view = (PlayView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Object field(String name) throws Exception {
        Field field = PlayView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    private Arrow arrow() throws Exception {
        return (Arrow) field("arrow");
    }

    private void touch(int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void shoot(float x, float y) throws Exception {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // The do-while runs at least one update, then stops as soon as the arrow has stuck (3) or
        // gone straight back to the bow (1).
        do view.update(); while (arrow().getState() == 2);
    }

    private void untilBackAtBow() throws Exception {
        // Also stops once the activity finishes, since the game may end before the arrow is back.
        while (arrow().getState() != 1 && !activity.isFinishing())
            view.update();
    }

    private boolean played(int resource) throws Exception {
        return shadowOf((SoundPool) field("soundPool")).wasResourcePlayed(resource);
    }

    /** Level and full power, the head crosses x 410 at y 366.5: a target top 60 above is a centre hit. */
    private void shootAtTargetTop(float top) throws Exception {
        ((Target) field("target")).getPosition().set(410f, top);
        // From (30, 314) the pull is 100 units level, power 100 / 5 = 20; after 14 steps x is 130
        // + 280 = 410 and y has dropped 0.5 * (1 + ... + 14) = 52.5 to 366.5.
        shoot(30f, 314f);
    }

    @Test
    public void onlyAPullLeftOfTheBowLaunchesAndCostsAnArrow() throws Exception {
        // At x 200 the touch is right of the bow; the arrow stays at the bow and all 20 arrows
        // remain.
        touch(MotionEvent.ACTION_DOWN, 200f, 314f);
        touch(MotionEvent.ACTION_UP, 200f, 314f);
        assertEquals(1, arrow().getState());
        assertEquals(20, field("arrowsLeft"));

        touch(MotionEvent.ACTION_DOWN, 60f, 300f);
        touch(MotionEvent.ACTION_MOVE, 30f, 314f);
        // The move re-aims to a full pull, and at full pull the head rests on the bow's centre, x
        // 130.
        assertEquals(130f, arrow().getHead().x, 0.01f);
        touch(MotionEvent.ACTION_UP, 30f, 314f);
        assertEquals(2, arrow().getState());
        assertEquals(19, field("arrowsLeft"));
        assertTrue(played(R.raw.arrow_shoot));
        view.update();
        assertEquals(130f + 20f, arrow().getHead().x, 0.01f);
    }

    @Test
    public void hitScoresRingTimesTenAndACentreHitGivesTheArrowBack() throws Exception {
        // Top 306.5 puts the centre at 366.5, where the head crosses: 5 points times 10 gives 50,
        // and the arrow is given back.
        shootAtTargetTop(366.5f - 60f);
        assertEquals(3, arrow().getState());
        assertEquals(50, field("score"));
        assertEquals(20, field("arrowsLeft"));
        assertTrue(played(R.raw.target_hit));
        assertNotNull(field("floatingText"));
        untilBackAtBow();
        assertNotEquals(306.5f, ((Target) field("target")).getPosition().y);

        // Top 247.5 puts the centre at 307.5; 59 off over rings of 12 caps at the edge ring, 1
        // point, so the score is 60 and an arrow is spent.
        shootAtTargetTop(366.5f - 119f);
        assertEquals(60, field("score"));
        assertEquals(19, field("arrowsLeft"));
    }

    @Test
    public void groundSticksPastNineHundredReloadsAndOldTrailsGo() throws Exception {
        // Aimed 45 degrees down, the arrow sticks in the ground below y 423.
        shoot(30f, 214f);
        assertEquals(3, arrow().getState());
        assertTrue(arrow().getHead().y > 423f);
        untilBackAtBow();
        assertEquals(1, arrow().getState());

        ((Target) field("target")).getPosition().x = 2000f;
        // With the target out of reach, a slightly rising shot returns straight to the bow instead
        // of sticking, and only the latest volley's trail is kept.
        shoot(30f, 364f);
        assertEquals(1, arrow().getState());
        assertEquals(18, field("arrowsLeft"));
        assertEquals(1, ((List<?>) field("volleys")).size());
    }

    @Test
    public void lastArrowOpensScoreScreenWithTheScore() throws Exception {
        shootAtTargetTop(366.5f - 60f);
        untilBackAtBow();
        // The centre hit kept all 20 arrows, so exactly 20 ground shots spend them, and only after
        // the last does the activity finish.
        for (int shot = 0; shot < 20; shot++) {
            assertFalse(activity.isFinishing());
            shoot(30f, 214f);
            untilBackAtBow();
        }
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, next).setup().get();
        assertEquals("50", ((TextView) score.findViewById(R.id.new_score_value)).getText().toString());
    }

    @Test
    public void targetRingsScoreFiveAtTheCentreAndOneAtTheEdges() throws Exception {
        Target target = (Target) field("target");
        // With the target's top at y 150, centre 210 scores 5, both edges 60 off score 1, and 13
        // off is one 12-unit ring out, 4.
        assertEquals(5, target.getPoints(150f + 60f));
        assertEquals(1, target.getPoints(150f));
        assertEquals(1, target.getPoints(150f + 120f));
        assertEquals(4, target.getPoints(150f + 60f + 13f));
    }

    @Test
    public void gameThreadStepsFromSurfaceCreationUntilItIsDestroyed() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 30f, 214f);
        touch(MotionEvent.ACTION_UP, 30f, 214f);
        view.surfaceCreated(view.getHolder());
        // Waits up to 100 * 50 ms = 5 s for the thread's steps to end the flight.
        for (int wait = 0; wait < 100 && arrow().getState() == 2; wait++)
            Thread.sleep(50);
        view.surfaceDestroyed(view.getHolder());
        assertNotEquals(2, arrow().getState());
        // surfaceDestroyed must have stopped the thread and seen it end.
        assertFalse(((Thread) field("gameThread")).isAlive());
    }

    /** The game thread starts stepping while a release is half done, after the arrow's flight begins. */
    @Test
    public void gameThreadStepDuringAReleaseFindsTheNewTrail() throws Exception {
        Field bow = PlayView.class.getDeclaredField("bow");
        bow.setAccessible(true);
        // The replacement bow starts the game thread from inside release and then holds the touch
        // handler for 200 ms, so the thread steps while the release is still under way.
        bow.set(view, new Bow(new PointF(130f, 314f), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void release() {
                super.release();
                view.surfaceCreated(view.getHolder());
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
        });
        touch(MotionEvent.ACTION_DOWN, 30f, 214f);
        touch(MotionEvent.ACTION_UP, 30f, 214f);
        Thread.sleep(100);
        // Had a step thrown during the half-done release, the thread would be dead by now.
        boolean stepping = ((Thread) field("gameThread")).isAlive();
        view.surfaceDestroyed(view.getHolder());
        assertTrue(stepping);
    }
}
