/*
 * Draws the image shifted up by half the view's height, so content that fills the view ends at its
 * vertical middle. For a 40-pixel-tall view the content spans y -20 to 20, and only its lower half
 * is visible.
 */
package se.tormevik.washington.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PositionIndicator extends AppCompatImageView
{
    private void init()
    {
    }

    public PositionIndicator(Context context)
    {
        super(context);
        init();
    }

    public PositionIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PositionIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // save and restore undo the translation, so nothing drawn on this canvas afterwards is
        // shifted.
        canvas.save();
        canvas.translate(0, -getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }
}
