/*
 * Steps the game on its own thread: each pass locks the canvas, has PlayView update and render
 * under the holder's lock, posts the canvas and sleeps off the rest of the step. running starts
 * false, so setRunning(true) has to come before start() or run() returns at once.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.solvalin.archery.master.playManager.PlayView;

/**
 * Runs the game loop: one update and render a step, at a steady 30 steps a second, until it is
 * stopped.
 */
public class GameThread extends Thread {
    /**
     * Integer division gives 33 ms, so the loop runs at about 30.3 steps a second.
     */
    private static final long STEP_MILLIS = 1000 / 30;
    private final SurfaceHolder surfaceHolder;
    private final PlayView playView;
    /**
     * Volatile so that a setRunning(false) from another thread is seen by the loop.
     */
    private volatile boolean running = false;

    public GameThread(SurfaceHolder surfaceHolder, PlayView playView) {
        this.surfaceHolder = surfaceHolder;
        this.playView = playView;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            long stepStart = System.currentTimeMillis();
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    playView.update();
                    playView.render(canvas);
                }
            } finally {
                if (canvas != null)
                    surfaceHolder.unlockCanvasAndPost(canvas);
            }
            // A 10 ms pass sleeps 23 ms; a 40 ms pass does not sleep at all.
            long rest = STEP_MILLIS - (System.currentTimeMillis() - stepStart);
            if (rest > 0) {
                try {
                    sleep(rest);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
