// Stand-in for the hzgrapherlib chart library's GraphAnimation (not served here): a type and a
// duration in milliseconds, kept only; the stand-in CircleGraphView draws the finished chart at
// once.
package com.handstudio.android.hzgrapherlib.animation;

public class GraphAnimation {

    private final int mType;
    private final int mDuration;

    public GraphAnimation(int type, int duration) {
        mType = type;
        mDuration = duration;
    }
}
