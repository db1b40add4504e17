// Stand-in for the hzgrapherlib chart library's CircleGraph (not served here): one named, coloured
// slice of a CircleGraphView.
package com.handstudio.android.hzgrapherlib.vo.circlegraph;

public class CircleGraph {

    private final String mName;
    private final int mColor;
    private final float mValue;

    public CircleGraph(String name, int color, float value) {
        mName = name;
        mColor = color;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public int getColor() {
        return mColor;
    }

    public float getValue() {
        return mValue;
    }
}
