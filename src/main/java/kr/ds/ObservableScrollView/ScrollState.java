package kr.ds.ObservableScrollView;

/**
 * Which way a finished touch scrolled the list: UP when the content moved up (the user went
 * further down the list), DOWN when it moved back, STOP when it did not move.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
