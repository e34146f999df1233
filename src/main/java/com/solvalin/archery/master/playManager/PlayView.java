/*
 * Runs the archery game on a SurfaceView, laid out in an 800 by 480 design space that
 * surfaceChanged scales and centers to fit the real surface. update advances the arrow, tests it
 * against the target, scores hits and moves the target, and render draws background, target, bow,
 * trails, arrow and scoreboard in that order. Touches pull the bow while an arrow waits and
 * release it on lift, adding a new trail list for the shot. The game thread built on the surface
 * holder is started when the surface exists and joined when it is destroyed. When no arrows are
 * left, endGame stops the thread and hands the score to PlayActivity.
 */
package com.solvalin.archery.master.playManager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solvalin.archery.master.R;
import com.solvalin.archery.master.activity.PlayActivity;

import java.util.ArrayList;

import unnamed.Arrow;
import unnamed.Background;
import unnamed.Bow;
import unnamed.GameThread;
import unnamed.ScoreBoard;
import unnamed.ScorePopup;
import unnamed.Target;
import unnamed.TrailDot;

public class PlayView extends SurfaceView implements SurfaceHolder.Callback {
    private GameThread gameThread;
    private Background background;
    private Bow bow;
    private Arrow arrow;
    private Target target;
    private ScoreBoard scoreBoard;
    private ScorePopup floatingText;
    private Context context;
    Typeface font;
    private SoundPool soundPool;
    private int bowSoundId;
    private int hitSoundId;
    private float scaleFactor = 1;
    private float offsetX = 0f;
    private float offsetY = 0f;
    private boolean arrowLaunched = false;
    /**
     * Each release uses one arrow, and a 5-point hit gives one back.
     */
    private int arrowsLeft = 20;
    private int score = 0;
    private boolean gameOver = false;
    /**
     * Holds one list of trail dots per shot; update trims it to the latest list while an arrow
     * waits, so the previous shot's trail stays visible while aiming.
     */
    private ArrayList<ArrayList<TrailDot>> volleys = new ArrayList<>();
    private boolean useLargeDot = false;

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGame(context);
    }

    public PlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGame(context);
    }

    public PlayView(Context context) {
        super(context);
        initGame(context);
    }

    private void initGame(Context context) {
        this.context = context;
        getHolder().addCallback(this);
        // A Thread can be started only once, so surfaceCreated builds a new one whenever this one
        // is not alive.
        gameThread = new GameThread(getHolder(), this);
        background = new Background(new PointF(0, 0),
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.play_background));
        bow = new Bow(
                new PointF(130f, 314f),
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.bow));
        arrow = new Arrow(new PointF(130f, 314f),
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.arrow));
        // The arrow needs its bow before resetToBow places it on the string.
        arrow.bow = bow;
        arrow.resetToBow();
        target = new Target(new PointF(400f, 150f),
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.target_board));
        font = Typeface.createFromAsset(context.getAssets(),
                "CARTERONE.TTF");
        scoreBoard = new ScoreBoard(context, font);
        // Static bitmaps shared by every TrailDot; they are set here before update creates any
        // dot.
        TrailDot.smallDot = BitmapFactory.decodeResource(getResources(),
                R.drawable.small_dot);
        TrailDot.largeDot = BitmapFactory.decodeResource(getResources(), R.drawable.large_dot);
        // At most 3 sounds play at once.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        bowSoundId = soundPool.load(context, R.raw.arrow_shoot, 1);
        hitSoundId = soundPool.load(context, R.raw.target_hit, 1);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!gameThread.isAlive()) {
            gameThread = new GameThread(holder, this);
            gameThread.setRunning(true);
            gameThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Keeps the 5:3 design shape: 1920x1080 (ratio 1.78) scales by height to 2.25 and centers
        // with offsetX (853.3 - 800) / 2 = 26.7, while 1280x960 (ratio 1.33) scales by width to
        // 1.6 with no offset, leaving space below.
        float ratio = (float) width / height;
        if (ratio >= 5.0f / 3.0f) {
            scaleFactor = height / 480.0f;
            offsetX = (width / scaleFactor - 800.0f) / 2.0f;
        } else if (ratio < 5.0f / 3.0f) {
            scaleFactor = width / 800.0f;
            offsetX = 0f;
        }
    }

    public void update() {
        if (!gameOver) {
            arrow.update();
            if (arrow.getState() == 2) {
                PointF tail = arrow.getTail();
                PointF head = arrow.getHead();
                PointF targetPos = target.getPosition();
                float angle = arrow.getAngle();
                // A hit is tested only on the step where the arrow spans the target's x, tail on
                // the left and head on the right.
                if (tail.x < targetPos.x && head.x > targetPos.x) {
                    // height at which the arrow's line crosses the target's x
                    float arrowY = tail.y
                            + (float) Math.tan(angle)
                            * (target.getPosition().x - tail.x);
                    // The target face spans 120 units down from its top y.
                    if ((arrowY >= targetPos.y && arrowY <= targetPos.y + 120f)) {
                        arrow.setState(3);
                        // The head is pinned 12 units past the crossing point along the arrow's
                        // direction, so the arrow appears stuck in the board.
                        head.y = arrowY + (float) Math.sin(angle) * 12f;
                        head.x = targetPos.x + (float) Math.cos(angle) * 12f;
                        arrow.setAngle(angle);
                        // Marks a hit so the target moves once the arrow is back on the bow.
                        arrowLaunched = true;
                        // Target points are multiplied by 10, so 3 points adds 30.
                        int points = target.getPoints(arrowY);
                        this.score = this.score + points * 10;
                        floatingText = new ScorePopup(new PointF(
                                targetPos.x, targetPos.y), "+" + (points * 10),
                                font);
                        if (points == 5)
                            arrowsLeft++;
                        soundPool.play(hitSoundId, 1, 1, 0, 0, 1.5f);
                    }
                }
                // Dots are added only while the arrow is still in flight, so the step that hits
                // adds none. Small and large dots alternate.
                if (arrow.getState() == 2) {
                    TrailDot volleyDot = new TrailDot(arrow.getHead(), useLargeDot);
                    useLargeDot = !useLargeDot;
                    volleys.get(volleys.size() - 1).add(volleyDot);
                }
                // Below y 423 and left of x 900 the arrow sticks where it landed; past x 900 the
                // next arrow is loaded, or the game ends when none are left.
                if (head.x < 900f && head.y > 423f) {
                    arrow.setState(3);
                } else if (head.x > 900f || head.y > 423f) {
                    if (arrowsLeft > 0) {
                        arrow.setState(1);
                        arrow.resetToBow();
                    } else
                        endGame();
                }
            } else if (arrowLaunched && arrow.getState() == 1) {
                arrowLaunched = false;
                // New target top-left: x in [400, 765) and y in [20, 300).
                target.getPosition().x = 400f + (float) Math.random() * 365;
                target.getPosition().y = 20f + (float) Math.random() * 280;
            } else if (arrowsLeft == 0 && arrow.getState() == 3)
                endGame();

            scoreBoard.update(arrowsLeft, score);
            if (floatingText != null && !floatingText.finished)
                floatingText.update();
            // Runs each step while aiming, so the lists shrink to one.
            if (arrow.getState() == 1 && volleys.size() >= 2)
                volleys.remove(0);
        }
    }

    private void endGame() {
        // gameOver stops all later updates, and the thread is told to stop before the score is
        // handed on.
        gameOver = true;
        gameThread.setRunning(false);
        PlayActivity.onGameOver(score, context);
    }

    public void render(Canvas canvas) {
        if (canvas != null) {
            // Scaling comes before the translate, so offsets are in design units, and the clip
            // keeps drawing inside the 800 by 480 area.
            canvas.scale(scaleFactor, scaleFactor);
            canvas.translate(offsetX, offsetY);
            canvas.clipRect(new Rect(0, 0, 800, 480));
            background.draw(canvas);
            target.draw(canvas);
            bow.draw(canvas);
            // Trails are drawn after the bow and before the arrow, so the arrow stays on top.
            for (int i = 0; i < volleys.size(); i++) {
                ArrayList<TrailDot> volley = volleys.get(i);
                for (int j = 0; j < volley.size(); j++)
                    volley.get(j).draw(canvas);
            }

            arrow.draw(canvas);
            scoreBoard.draw(canvas);
            if (floatingText != null && !floatingText.finished)
                floatingText.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inverse of render's transform, turning screen pixels into design coordinates.
        float eventX = event.getX() / scaleFactor - offsetX;
        float eventY = event.getY() / scaleFactor - offsetY;
        int action = event.getAction();
        if (arrow.getState() == 1) {
            // Pulling works only left of the bow, but a lift anywhere still releases.
            if (eventX < bow.getPosition().x
                    && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
                bow.pullTo(eventX, eventY);
                arrow.resetToBow();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE) {
                // The game thread steps under the holder's lock, so it never sees the arrow in
                // flight before its new trail list is added.
                synchronized (getHolder()) {
                    // A tap without any pull has no power and fires nothing.
                    if (bow.getPower() > 0) {
                        arrow.setState(2);
                        arrow.setPower(bow.getPower());
                        bow.release();
                        arrowsLeft--;
                        // Each shot's trail starts with a small dot, and its list is added before
                        // the next update appends to the last list.
                        useLargeDot = false;
                        volleys.add(new ArrayList<>());
                        soundPool.play(bowSoundId, 1, 1, 0, 0, 1.5f);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        gameThread.setRunning(false);
        // Waits until the thread has ended, retrying the join if interrupted.
        boolean retry = true;
        while (retry) {
            try {
                gameThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view leaves with its screen, and a new one loads its own sounds.
        soundPool.release();
    }
}
