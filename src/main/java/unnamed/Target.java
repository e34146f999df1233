package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * The target board seen side on: its face hangs FACE units down from the position, centred on the
 * position's x. Five rings score 5 at the centre down to 1 at the edges.
 */
public class Target {
    private static final float FACE = 120f;
    private static final float RING = FACE / 2f / 5f;
    private final PointF position;
    private final Bitmap bitmap;

    public Target(PointF position, Bitmap bitmap) {
        this.position = position;
        this.bitmap = bitmap;
    }

    public PointF getPosition() {
        return position;
    }

    public int getPoints(float y) {
        float fromCentre = Math.abs(y - (position.y + FACE / 2f));
        return 5 - Math.min(4, (int) (fromCentre / RING));
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, position.x - bitmap.getWidth() / 2f, position.y, null);
    }
}
