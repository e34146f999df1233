package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * The arrow: state 1 at the bow, 2 in flight, 3 stuck. Its length is the bitmap's width, drawn
 * back from the head along the angle. One step of flight stays shorter than the arrow.
 */
public class Arrow {
    private static final float GRAVITY = 0.5f;
    /** Steps a stuck arrow stays before it goes back to the bow. */
    private static final int STUCK_STEPS = 20;
    public Bow bow;
    private final PointF head;
    private final Bitmap bitmap;
    private final float length;
    private float angle = 0f;
    private float velocityX = 0f;
    private float velocityY = 0f;
    private int state = 1;
    private int stuckFor = 0;

    public Arrow(PointF head, Bitmap bitmap) {
        this.head = head;
        this.bitmap = bitmap;
        this.length = bitmap.getWidth();
    }

    /**
     * Lays the arrow on the bow at its aim, drawn back with the pull: at full power the head rests
     * on the bow's centre.
     */
    public void resetToBow() {
        angle = bow.getAngle();
        // 0 at rest, 1 at full pull
        float pull = bow.getPower() * Bow.PULL_PER_POWER / Bow.MAX_PULL;
        float reach = length / 2f * (1f - pull);
        head.set(bow.getPosition().x + (float) Math.cos(angle) * reach,
                bow.getPosition().y + (float) Math.sin(angle) * reach);
    }

    public void setPower(float power) {
        velocityX = (float) Math.cos(angle) * power;
        velocityY = (float) Math.sin(angle) * power;
    }

    public void update() {
        if (state == 2) {
            velocityY += GRAVITY;
            head.offset(velocityX, velocityY);
            angle = (float) Math.atan2(velocityY, velocityX);
        } else if (state == 3 && ++stuckFor >= STUCK_STEPS) {
            setState(1);
            resetToBow();
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        stuckFor = 0;
    }

    public PointF getHead() {
        return head;
    }

    public PointF getTail() {
        return new PointF(head.x - (float) Math.cos(angle) * length,
                head.y - (float) Math.sin(angle) * length);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate((float) Math.toDegrees(angle), head.x, head.y);
        canvas.drawBitmap(bitmap, head.x - length, head.y - bitmap.getHeight() / 2f, null);
        canvas.restore();
    }
}
