/*
 * Shows one adapter view at a time. The show method rebuilds it on every selection change: it
 * clamps the position, passes the previous view back to the adapter for reuse and sizes the child
 * to fill the banner. Touch handling tells a swipe from a tap by comparing the horizontal distance
 * with the touch slop. A self-reposting Runnable advances the selection on a timer; it is
 * cancelled on detach and restarted on attach or after a touch. A registered observer re-shows the
 * current position when the adapter's data changes.
 */
package com.tt.travel_and_zhejiang.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Banner showing one adapter item at a time, filling the view. A horizontal swipe moves to the next or
 * previous item, a tap is an item click (OnItemClickListener), and after startAutoFlowTimer it moves
 * on every timeSpan ms while attached to a window. The indicator shows position % count.
 */
public class ViewFlow extends AdapterView<Adapter> {
    private Adapter adapter;
    private View current;
    /**
     * Index of the shown item, kept within 0..count-1 by show; it is left unchanged while the
     * adapter is empty.
     */
    private int position;
    private CircleFlowIndicator indicator;
    /**
     * Modulus for the indicator's dot; when it is 0, show does not update the indicator.
     */
    private int indicatorCount;
    private long timeSpan = 3000;
    private boolean autoFlow;
    /**
     * X of the latest ACTION_DOWN; onInterceptTouchEvent and onTouchEvent both measure swipe
     * distance from it.
     */
    private float downX;
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(position);
        }

        @Override
        public void onInvalidated() {
            show(position);
        }
    };

    /**
     * Each run moves one item forward and posts itself again, so the timer repeats until
     * removeCallbacks; show clamps the index past the end.
     */
    private final Runnable flow = new Runnable() {
        @Override
        public void run() {
            setSelection(position + 1);
            postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Moving the observer means the old adapter no longer re-shows this view; the new adapter
        // always starts at item 0.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        show(0);
    }

    @Override
    public View getSelectedView() {
        return current;
    }

    @Override
    public int getSelectedItemPosition() {
        return position;
    }

    @Override
    public void setSelection(int position) {
        show(position);
    }

    /** Every item is built when shown and only the shown one is kept, so there is no side buffer to size. */
    public void setmSideBuffer(int sideBuffer) {
    }

    public void setFlowIndicator(CircleFlowIndicator indicator, int count) {
        this.indicator = indicator;
        indicatorCount = count;
        indicator.setCount(count);
        if (count > 0) indicator.setCurrent(position % count);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        removeCallbacks(flow);
        // Without a window token nothing is posted yet; onAttachedToWindow posts it later because
        // autoFlow is set.
        if (getWindowToken() != null) postDelayed(flow, timeSpan);
    }

    private void show(int target) {
        int count = adapter == null ? 0 : adapter.getCount();
        View old = current;
        removeAllViewsInLayout();
        current = null;
        if (count > 0) {
            // Example: with 5 items, target 6 gives 4 and target -1 gives 0.
            position = Math.max(0, Math.min(target, count - 1));
            // The old view was already removed from this group above; it is passed as convertView
            // so the adapter can reuse it.
            current = adapter.getView(position, old, this);
            ViewGroup.LayoutParams params = current.getLayoutParams();
            if (params == null) params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // addViewInLayout skips the layout request of a normal add; the requestLayout below
            // triggers the layout instead.
            addViewInLayout(current, 0, params, true);
            if (indicator != null && indicatorCount > 0) indicator.setCurrent(position % indicatorCount);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (current != null) {
            // The child is forced to exactly this view's measured size, whatever its own layout
            // params ask for.
            current.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (current != null) current.layout(0, 0, right - left, bottom - top);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved past the slop horizontally, the gesture is taken from
                // the children and the rest goes to onTouchEvent.
                return Math.abs(ev.getX() - downX) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    // A negative dx (leftward swipe) selects the next item: down at x 300 and up
                    // at x 100 gives dx -200, so position + 1.
                    setSelection(position + (dx < 0 ? 1 : -1));
                } else if (current != null) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                    performItemClick(current, position, adapter.getItemId(position));
                }
                // Restarting the timer here gives a full timeSpan after each touch before the next
                // automatic move.
                if (autoFlow) startAutoFlowTimer();
                break;
            default:
                break;
        }
        // Returning true keeps this gesture, so ACTION_UP is delivered here.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            removeCallbacks(flow);
            postDelayed(flow, timeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending advance so the timer does not keep running for a detached view.
        removeCallbacks(flow);
        super.onDetachedFromWindow();
    }
}
