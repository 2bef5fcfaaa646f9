/*
 * Sizes itself to exactly fit the dot row plus padding. The owner pushes the page count and the
 * current index; count changes remeasure, index changes only repaint.
 */
package com.tt.travel_and_zhejiang.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Page dots under a ViewFlow: one dot per page, the current one opaque. */
public class CircleFlowIndicator extends View {
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius and gap are fixed at 4dp and 8dp, converted to pixels once in the constructor.
     */
    private final float radius;
    private final float spacing;
    private int count;
    private int current;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x80FFFFFF);
    }

    public void setCount(int count) {
        this.count = count;
        // The width depends on count, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    private float dotsWidth() {
        // Example: count 3 with radius 8 and spacing 16 gives 3*16 + 2*16 = 80px; a count of 0
        // gives no width.
        return count > 0 ? count * 2 * radius + (count - 1) * spacing : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(dotsWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starts at the first dot's centre so the whole row is centred horizontally; an
        // out-of-range current index leaves every dot dim.
        float x = (getWidth() - dotsWidth()) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current ? activePaint : inactivePaint);
            x += 2 * radius + spacing;
        }
    }
}
