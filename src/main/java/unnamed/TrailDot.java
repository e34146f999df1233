package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * One dot of an arrow's trail, centred where the head was when it was made.
 */
public class TrailDot {
    public static Bitmap smallDot;
    public static Bitmap largeDot;
    private final PointF position;
    private final boolean large;

    public TrailDot(PointF position, boolean large) {
        this.position = new PointF(position.x, position.y);
        this.large = large;
    }

    public void draw(Canvas canvas) {
        Bitmap dot = large ? largeDot : smallDot;
        canvas.drawBitmap(dot, position.x - dot.getWidth() / 2f,
                position.y - dot.getHeight() / 2f, null);
    }
}
