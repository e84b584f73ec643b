package com.belnovo.omw.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovo.omw.R;

/**
 * ListView with a pull-to-refresh header as its one header row, so adapter item i is at list
 * position i + 1. Pulling down from the top and releasing past the header height refreshes; reaching
 * the end of the list asks for more.
 */
public class DragListView extends ListView {

    public interface OnRefreshLoadingMoreListener {
        void onDragRefresh();

        void onDragLoadMore();
    }

    private OnRefreshLoadingMoreListener mListener;

    private TextView mHeaderText;
    /**
     * Header height in pixels at which a release starts a refresh, and which the header keeps while
     * refreshing.
     */
    private int mRefreshHeight;
    private boolean mRefreshing = false;
    private boolean mPulling = false;
    private float mStartY;

    public DragListView(Context context) {
        super(context);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 48 dp in pixels: 144 on a screen of density 3.0.
        mRefreshHeight = (int) (48 * context.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        // Starts at height 0, so the header is hidden until pulled or refreshing.
        header.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so a tap on the header never reaches the item click listener.
        addHeaderView(header, null, false);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires each time scrolling stops with the last row in view, but never while
                // refreshing. getCount includes the header, so an empty adapter (count 1) fires
                // too.
                if (scrollState == SCROLL_STATE_IDLE && !mRefreshing && mListener != null
                        && getLastVisiblePosition() == getCount() - 1) {
                    mListener.onDragLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
        mListener = listener;
    }

    /**
     * Shows the header as refreshing and asks the listener for new data; onRefreshComplete hides it.
     */
    public void refresh() {
        // Not guarded by mRefreshing, so calling it again asks the listener again.
        mRefreshing = true;
        mHeaderText.setText(R.string.main_drag_refreshing);
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) {
            mListener.onDragRefresh();
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        // The listener's owner calls this once data has arrived.
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderText.getLayoutParams();
        // The height is set on the text, and the header row wraps its content, so the row follows.
        params.height = height;
        mHeaderText.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                // A pull starts only while the header row is in view and no refresh is running.
                mPulling = !mRefreshing && getFirstVisiblePosition() == 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    // Half the finger's travel, so the header follows with some resistance.
                    int height = Math.max(0, (int) ((ev.getY() - mStartY) / 2));
                    // For example, a 300 px drag gives a 150 px header, past a 144 px threshold.
                    mHeaderText.setText(height >= mRefreshHeight ? R.string.main_drag_release_to_refresh : R.string.main_drag_pull_to_refresh);
                    setHeaderHeight(height);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // The last move's height decides. At or past the threshold the header snaps to
                    // mRefreshHeight and refreshes; below it, the header collapses.
                    if (mHeaderText.getLayoutParams().height >= mRefreshHeight) {
                        refresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Every event still reaches ListView, so the list also scrolls under the finger.
        return super.onTouchEvent(ev);
    }
}
