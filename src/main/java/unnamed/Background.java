package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * The play field's picture, drawn with its top left at the given point.
 */
public class Background {
    private final PointF position;
    private final Bitmap bitmap;

    public Background(PointF position, Bitmap bitmap) {
        this.position = position;
        this.bitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, position.x, position.y, null);
    }
}
