/*
 * Reveals the refresh header by changing its top padding as it moves through four states: idle,
 * pulling, ready to release and refreshing. onTouchEvent drives these states, while the footer's
 * text and visibility follow hasMore, loading and whether a load listener is set. A refresh stays
 * open until the caller calls onRefreshComplete. A load blocks further loads until onLoadComplete.
 * Loading is refused while a refresh runs, so the two requests never overlap. Touch events are
 * always handed on to ListView's own handling as well.
 */
package com.tt.travel_and_zhejiang.diyViews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.global.Constant;

/**
 * ListView with pull-to-refresh and load-more. Its header row (list position 0, hence the callers'
 * position - 1) is the refresh bar, hidden until the list is pulled down at the top; releasing past its
 * height calls OnRefreshListener.onRefresh. Its footer row says "load more" while the last page was full
 * (setResultSize, page size Constant.TRIP_PER_PAGE_AMOUNT) and an OnLoadListener is set; scrolling to it
 * or tapping it calls OnLoadListener.onLoad. Header and footer are not item-clickable.
 */
public class AutoListView2 extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * refreshState takes one of these; only setRefreshState changes it.
     */
    private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    /**
     * Lets onRefreshComplete run its view change on the main thread whatever thread calls it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout header;
    private final TextView headerText;
    /**
     * 50 dp in pixels, e.g. 100 px at density 2. It is the header and footer row height and also
     * the pull distance that arms a refresh.
     */
    private final int headerHeight;
    private final TextView footerText;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private int refreshState = IDLE;
    /**
     * True while the last page received was full; false until setResultSize is first called, so no
     * footer shows before then.
     */
    private boolean hasMore;
    /**
     * Set by load and cleared only by onLoadComplete; while true, load refuses to run again.
     */
    private boolean loading;
    /**
     * Y where pull tracking began, or -1 when the gesture has not reached the top of the list.
     */
    private float startY = -1;

    public AutoListView2(Context context) {
        this(context, null);
    }

    public AutoListView2(Context context, AttributeSet attrs) {
        // Passes the platform list style so the view is styled like a plain ListView.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public AutoListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        headerText = row(context);
        header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        // A negative top padding equal to the row height pushes the text out of view, leaving a
        // zero-height header.
        header.setPadding(0, -headerHeight, 0, 0);
        // Added as not selectable, so item clicks skip it, yet it still takes list position 0.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = row(context);
        // Hidden until updateFooter finds a load listener and more data; the footer container
        // itself stays in the list at the last position.
        footerText.setVisibility(View.GONE);
        footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        // Tapping the footer goes through the same guards in load as scroll-triggered loading.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    private static TextView row(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF999999);
        return text;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
        updateFooter();
    }

    /** Ends a refresh; may be called from any thread. */
    public void onRefreshComplete() {
        // Posted rather than run directly because it changes header padding, which Android allows
        // only on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setRefreshState(IDLE, 0);
            }
        });
    }

    /**
     * Changes the footer text directly, unlike onRefreshComplete, so it must be called on the main
     * thread.
     */
    public void onLoadComplete() {
        loading = false;
        updateFooter();
    }

    /** Size of the page just received: a short page is the last one, so "load more" is hidden. */
    public void setResultSize(int resultSize) {
        // A page of exactly the page size counts as full, so one more request is made; if that
        // returns fewer items, even zero, the footer hides.
        hasMore = resultSize >= Constant.TRIP_PER_PAGE_AMOUNT;
        updateFooter();
    }

    private void updateFooter() {
        // Still shown while loading even if hasMore has just become false, so the loading text
        // stays until onLoadComplete.
        footerText.setVisibility(onLoadListener != null && (hasMore || loading) ? View.VISIBLE : View.GONE);
        footerText.setText(loading ? "正在加载..." : "加载更多");
    }

    private void load() {
        // Ignored with no listener, no further page, a load already running, or a refresh in
        // progress.
        if (onLoadListener == null || !hasMore || loading || refreshState == REFRESHING) return;
        loading = true;
        updateFooter();
        onLoadListener.onLoad();
    }

    /** Shows the header for state; pull is the pulled distance in pixels (PULL and RELEASE only). */
    private void setRefreshState(int state, int pull) {
        refreshState = state;
        switch (state) {
            case PULL:
                headerText.setText("下拉刷新");
                // With a 30 px pull and a 100 px header, the padding is -70, showing the bottom 30
                // px of the header.
                header.setPadding(0, pull - headerHeight, 0, 0);
                break;
            case RELEASE:
                headerText.setText("松开刷新");
                // Here pull is at least headerHeight, so the padding is zero or positive and the
                // header opens with extra space above it.
                header.setPadding(0, pull - headerHeight, 0, 0);
                break;
            case REFRESHING:
                headerText.setText("正在刷新...");
                // Zero padding holds the header fully open while the refresh runs.
                header.setPadding(0, 0, 0, 0);
                break;
            default:
                // IDLE hides the header again with the same negative padding as the constructor.
                header.setPadding(0, -headerHeight, 0, 0);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts only when the gesture begins with the header row in view, i.e.
                // at the top; otherwise -1 disables it.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began lower can still start pulling once the list has scrolled
                // back to the top.
                if (startY < 0 && getFirstVisiblePosition() == 0) startY = ev.getY();
                if (startY >= 0 && refreshState != REFRESHING && onRefreshListener != null) {
                    // Halved so the header opens at half the finger's speed: a 240 px drag gives
                    // 120, enough to reach RELEASE with a 100 px header.
                    int pull = (int) ((ev.getY() - startY) / 2);
                    if (pull > 0) {
                        setRefreshState(pull >= headerHeight ? RELEASE : PULL, pull);
                    } else if (refreshState != IDLE) {
                        // Dragging back above the start point closes the header without
                        // refreshing.
                        setRefreshState(IDLE, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture must reach the top again before pulling.
                startY = -1;
                // Only a release past the header height starts a refresh. RELEASE is set only when
                // a refresh listener was present during the move.
                if (refreshState == RELEASE) {
                    setRefreshState(REFRESHING, 0);
                    onRefreshListener.onRefresh();
                } else if (refreshState == PULL) {
                    // Released too early, so the header collapses.
                    setRefreshState(IDLE, 0);
                }
                break;
            default:
                break;
        }
        // Events always reach ListView too, so scrolling and clicks keep working during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Tries a load when scrolling settles with the last position in view. getCount includes
        // the header and footer rows, so that last position is the footer.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) load();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
