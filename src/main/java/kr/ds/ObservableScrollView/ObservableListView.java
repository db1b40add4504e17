package kr.ds.ObservableScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that reports its scroll position and touches to ObservableScrollViewCallbacks, and
 * asks its OnLoadMoreListener for the next page once the last row comes into view.
 */
public class ObservableListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private ObservableScrollViewCallbacks mCallbacks;
    private OnLoadMoreListener mOnLoadMoreListener;
    /** A page has been asked for and has not arrived yet. */
    private boolean mLoading = false;
    /** The last page came back empty: nothing more to ask for. */
    private boolean mLoadEnd = false;
    private int mScrollY, mDownScrollY;
    private boolean mDragging, mFirstScroll;

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** The asked-for page arrived with rows: more may follow. */
    public void onLoadMorefalse() {
        mLoading = false;
    }

    /** The asked-for page was empty: stop asking. */
    public void onLoadMoretrue() {
        mLoading = false;
        mLoadEnd = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = getChildAt(0);
        if (first != null) {
            mScrollY = firstVisibleItem * first.getHeight() - first.getTop();
            if (mCallbacks != null) {
                mCallbacks.onScrollChanged(mScrollY, mFirstScroll, mDragging);
                mFirstScroll = false;
            }
        }
        if (mOnLoadMoreListener != null && !mLoading && !mLoadEnd && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownScrollY = mScrollY;
                    mDragging = true;
                    mFirstScroll = true;
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    mCallbacks.onUpOrCancelMotionEvent(mScrollY > mDownScrollY ? ScrollState.UP
                            : mScrollY < mDownScrollY ? ScrollState.DOWN : ScrollState.STOP);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
