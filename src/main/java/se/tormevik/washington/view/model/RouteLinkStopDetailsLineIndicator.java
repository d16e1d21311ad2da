/*
 * Draws one stop's piece of a route line: an outlined circle, filled when the stop is passed, with
 * vertical lines above and below it and a diagonal strike when the stop is cancelled. bind
 * supplies the color, the sizes, the flags and the view whose vertical middle the circle must line
 * up with. onLayout turns that view's position into cached coordinates, which onDraw and its
 * helpers read. The alignment view may not be laid out yet, so bind registers a one-shot layout
 * listener. That listener requests another layout, and the coordinates are then recomputed from
 * the view's real position.
 */
package se.tormevik.washington.view.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import se.tormevik.washington.R;

public class RouteLinkStopDetailsLineIndicator extends LinearLayout implements View.OnLayoutChangeListener {

    private Paint mLinePaint;
    private Paint mCirclePaint;
    private Paint mInnerCirclePaint;
    private boolean mPassed;
    private boolean mIsFirst;
    private boolean mIsLast;
    private boolean mIsCancelled;
    private int mInnerCircleRadius;
    private int mOuterCircleRadius;

    private int mCanceledStartX;
    private int mCanceledStartY;
    private int mCanceledEndX;
    private int mCanceledEndY;

    private int mUpperLineEndY;
    private int mLowerLineStartY;

    private int mCircleCenterY;
    private int mCircleCenterX;

    private View mAlignTo;

    public RouteLinkStopDetailsLineIndicator(Context context) {
        super(context);
        enableDrawing();
    }

    public RouteLinkStopDetailsLineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableDrawing();
    }

    public RouteLinkStopDetailsLineIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableDrawing();
    }

    public RouteLinkStopDetailsLineIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        enableDrawing();
    }

    /**
     * LinearLayout skips onDraw by default when it has no background. Clearing that flag is what
     * lets the circles and lines be drawn.
     */
    private void enableDrawing() {
        setWillNotDraw(false);
    }

    /**
     * This must run before the first layout pass, because onLayout dereferences mAlignTo. The
     * paints are rebuilt on every call. The diameters are halved by integer division, so a 9-pixel
     * diameter gives a radius of 4.
     */
    public void bind(int color, boolean passed, boolean isParking, boolean isFirst, boolean isLast, boolean isCancelled, View mAlignTo) {
        this.mPassed = passed;
        this.mIsFirst = isFirst;
        this.mIsLast = isLast;

        int thickness = getResources().getDimensionPixelSize(R.dimen.stop_line_indicator_thickness);

        mLinePaint = new Paint();
        mLinePaint.setColor(color);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(thickness);
        mLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mCirclePaint = new Paint();
        mCirclePaint.setStrokeWidth(thickness);
        mCirclePaint.setColor(color);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mInnerCirclePaint = new Paint();
        mInnerCirclePaint.setColor(color);
        mInnerCirclePaint.setStyle(Paint.Style.FILL);
        mInnerCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int outerCircle = isParking ? R.dimen.stop_line_indicator_large_outer_circle_diameter : R.dimen.stop_line_indicator_small_outer_circle_diameter;
        int innerCircle = isParking ? R.dimen.stop_line_indicator_large_inner_circle_diameter : R.dimen.stop_line_indicator_small_inner_circle_diameter;

        mOuterCircleRadius = getResources().getDimensionPixelSize(outerCircle) / 2;
        mInnerCircleRadius = getResources().getDimensionPixelSize(innerCircle) / 2;

        this.mAlignTo = mAlignTo;
        // Each bind adds this view as a listener again; the listener removes itself after the
        // first layout change it receives.
        mAlignTo.addOnLayoutChangeListener(this);

        this.mIsCancelled = isCancelled;
    }

    private void drawLines(Canvas canvas) {
        // The first stop has no line above it and the last stop has none below. Each line stops at
        // the outer radius, so it meets the circle outline instead of crossing it.
        if (!mIsFirst) {
            canvas.drawLine(mCircleCenterX, 0, mCircleCenterX, mUpperLineEndY, mLinePaint);
        }
        if (!mIsLast) {
            canvas.drawLine(mCircleCenterX, mLowerLineStartY, mCircleCenterX, getBottom(), mLinePaint);
        }
    }

    private void drawCircles(Canvas canvas) {
        canvas.drawCircle(mCircleCenterX, mCircleCenterY, mOuterCircleRadius, mCirclePaint);
        // A passed stop also gets a filled inner circle inside the outline.
        if (mPassed) {
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, mInnerCircleRadius, mInnerCirclePaint);
        }
    }

    private void drawCancelledLine(Canvas canvas) {
        canvas.drawLine(mCanceledStartX, mCanceledStartY, mCanceledEndX, mCanceledEndY, mLinePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircles(canvas);
        drawLines(canvas);
        if (mIsCancelled) {
            drawCancelledLine(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The center is the vertical middle of the alignment view and the horizontal middle of
        // this view. An alignment view at y 30 with height 40, in a view 24 wide, gives a center
        // of (12, 50).
        mCircleCenterY = (int) mAlignTo.getY() + mAlignTo.getHeight() / 2;
        mCircleCenterX = getWidth() / 2;

        // With radius 8 and center y 50, the upper line ends at 42 and the lower line starts at
        // 58.
        mUpperLineEndY = mCircleCenterY - mOuterCircleRadius;
        mLowerLineStartY = mCircleCenterY + mOuterCircleRadius;

        // The strike runs from the lower-left corner to the upper-right corner of the outer
        // circle's bounding square. For center (12, 50) and radius 8, it runs from (4, 58) to (20,
        // 42).
        mCanceledStartX = mCircleCenterX - mOuterCircleRadius;
        mCanceledStartY = mCircleCenterY + mOuterCircleRadius;

        mCanceledEndX = mCircleCenterX + mOuterCircleRadius;
        mCanceledEndY = mCircleCenterY - mOuterCircleRadius;

    }

    //Wait for the alignment view to be laid out before relying on its position
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mAlignTo.removeOnLayoutChangeListener(this);
        requestLayout(); // so onLayout gets called again now that the alignment view has been laid out
    }
}
