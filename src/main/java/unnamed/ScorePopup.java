/*
 * Each update moves the text 2 units up, fades it by a thirtieth of full alpha and sets finished
 * once STEPS updates have run; draw paints it where it now is.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

/**
 * Text that floats up from a point and fades out, finished after STEPS steps.
 */
public class ScorePopup {
    private static final int STEPS = 30;
    public boolean finished = false;
    private final PointF position;
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step = 0;

    public ScorePopup(PointF position, String text, Typeface font) {
        this.position = position;
        this.text = text;
        paint.setTypeface(font);
        paint.setTextSize(32f);
        paint.setColor(Color.rgb(255, 213, 79));
    }

    public void update() {
        step++;
        // Moves the PointF the caller passed in, which the constructor keeps.
        position.y -= 2f;
        // Step 15 gives 255 * 15 / 30 = 127; step 30 gives 0.
        paint.setAlpha(255 * (STEPS - step) / STEPS);
        finished = step >= STEPS;
    }

    public void draw(Canvas canvas) {
        canvas.drawText(text, position.x, position.y, paint);
    }
}
