package com.belnovo.omw.utility.swipelist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped to the left to reveal a view lying past their right edge
 * (the row is scrolled sideways as a whole, by at most getRightViewWidth()). At most one row is
 * open at a time; touching another row closes it.
 */
public class SwipeListView extends ListView {

    private int mRightViewWidth;
    private int mTouchSlop;

    private float mDownX;
    private float mDownY;
    /**
     * null until the gesture has moved past the touch slop, then whether it is sideways.
     */
    private Boolean mIsHorizontal;

    /**
     * The row under the current gesture, and the row whose right view is open (null if none).
     */
    private View mCurrentItemView;
    private View mShownItemView;

    public SwipeListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 80 dp in pixels. For example, density 2.0 gives 160 px.
        mRightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        // Movement below this distance does not yet decide a gesture's direction.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Width in pixels of the view each row reveals on its right.
     */
    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    /**
     * Closes the open row, if any.
     */
    public void anyHiddenRight() {
        if (mShownItemView != null) {
            hiddenRight(mShownItemView);
        }
    }

    private void showRight(View view) {
        // A positive scrollX moves the row's content left, bringing the view past its right edge
        // into sight.
        view.scrollTo(mRightViewWidth, 0);
        mShownItemView = view;
    }

    private void hiddenRight(View view) {
        view.scrollTo(0, 0);
        // Clears mShownItemView only when the row being closed is the open one.
        if (view == mShownItemView) {
            mShownItemView = null;
        }
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mIsHorizontal = null;

        // INVALID_POSITION when the touch is not on a row, for example below the last one.
        int position = pointToPosition((int) mDownX, (int) mDownY);
        // getChildAt counts only visible children, so the adapter position is offset by the first
        // visible one.
        mCurrentItemView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());

        // A touch anywhere but on the open row closes it.
        if (mShownItemView != null && mShownItemView != mCurrentItemView) {
            hiddenRight(mShownItemView);
        }
    }

    private boolean isHorizontalMove(MotionEvent ev) {
        // The direction is decided once per gesture; a gesture that started vertical stays
        // vertical until the next down.
        if (mIsHorizontal == null) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            if (dx > mTouchSlop || dy > mTouchSlop) {
                // A tie (dx == dy) counts as vertical.
                mIsHorizontal = dx > dy;
            }
        }
        return Boolean.TRUE.equals(mIsHorizontal);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onTouchEvent may call onDown again for the same down; it sets the same values.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Sideways gestures that start on a row's child (the revealed view) come here.
                if (isHorizontalMove(ev) && mCurrentItemView != null) {
                    // Returning true takes the rest of the gesture from the child, so later moves
                    // reach onTouchEvent.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalMove(ev) && mCurrentItemView != null) {
                    // Dragging the open row starts from its open offset. For example, with a width
                    // of 160 and the finger moving 60 px right, scrollX is 100.
                    int start = mCurrentItemView == mShownItemView ? mRightViewWidth : 0;
                    int scrollX = start - (int) (ev.getX() - mDownX);
                    // Clamped to 0..mRightViewWidth, so the row never moves right or past its
                    // right view.
                    scrollX = Math.max(0, Math.min(mRightViewWidth, scrollX));
                    mCurrentItemView.scrollTo(scrollX, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Boolean.TRUE.equals(mIsHorizontal) && mCurrentItemView != null) {
                    // Past half way the row snaps open, otherwise it closes.
                    if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
                        showRight(mCurrentItemView);
                    } else {
                        hiddenRight(mCurrentItemView);
                    }
                    // Reset so the next gesture decides its direction afresh.
                    mIsHorizontal = null;
                    // The list itself must not take the swipe for a tap on the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // Vertical moves and taps end here and go on to ListView's normal handling.
                mIsHorizontal = null;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
