package kr.ds.ObservableScrollView;

/**
 * Receives the scroll and touch events of an ObservableListView.
 */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
