/*
 * Holds the arrows left and the score as last passed to update, and draws them as two labelled
 * lines of text at fixed spots along the top.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.solvalin.archery.master.R;

/**
 * Shows the arrows left and the score along the top of the play field.
 */
public class ScoreBoard {
    private final String arrowsWord;
    private final String scoreWord;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int arrowsLeft;
    private int score;

    public ScoreBoard(Context context, Typeface font) {
        arrowsWord = context.getString(R.string.arrows);
        scoreWord = context.getString(R.string.new_score);
        paint.setTypeface(font);
        paint.setTextSize(28f);
        paint.setColor(Color.rgb(20, 40, 90));
    }

    public void update(int arrowsLeft, int score) {
        this.arrowsLeft = arrowsLeft;
        this.score = score;
    }

    public void draw(Canvas canvas) {
        // Fixed canvas units: arrows at x 20, score at x 560, both on baseline y 40; the strings
        // are rebuilt at every draw.
        canvas.drawText(arrowsWord + ": " + arrowsLeft, 20f, 40f, paint);
        canvas.drawText(scoreWord + ": " + score, 560f, 40f, paint);
    }
}
