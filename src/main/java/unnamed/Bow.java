package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * The bow, centred on its position. A pull aims it from the touch through the bow, and the power
 * grows with the pull's length up to MAX_PULL.
 */
public class Bow {
    /** A full pull gives a power of MAX_PULL / PULL_PER_POWER, the arrow's speed in units a step. */
    static final float MAX_PULL = 100f;
    static final float PULL_PER_POWER = 5f;
    private final PointF position;
    private final Bitmap bitmap;
    private float angle = 0f;
    private float power = 0f;

    public Bow(PointF position, Bitmap bitmap) {
        this.position = position;
        this.bitmap = bitmap;
    }

    public PointF getPosition() {
        return position;
    }

    public void pullTo(float x, float y) {
        float dx = position.x - x;
        float dy = position.y - y;
        angle = (float) Math.atan2(dy, dx);
        power = Math.min((float) Math.hypot(dx, dy), MAX_PULL) / PULL_PER_POWER;
    }

    public float getAngle() {
        return angle;
    }

    public float getPower() {
        return power;
    }

    public void release() {
        power = 0f;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate((float) Math.toDegrees(angle), position.x, position.y);
        canvas.drawBitmap(bitmap, position.x - bitmap.getWidth() / 2f,
                position.y - bitmap.getHeight() / 2f, null);
        canvas.restore();
    }
}
