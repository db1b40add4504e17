// Stand-in for the hzgrapherlib chart library's GraphNameBox (not served here): the legend box
// that CircleGraphView draws at its top right. Sizes and margins are in pixels.
package com.handstudio.android.hzgrapherlib.vo;

import android.graphics.Color;

public class GraphNameBox {

    private int mNameboxTextSize = 20;
    private int mNameboxColor = Color.LTGRAY;
    private int mNameboxMarginTop;
    private int mNameboxMarginRight;

    public int getNameboxTextSize() {
        return mNameboxTextSize;
    }

    public void setNameboxTextSize(int nameboxTextSize) {
        mNameboxTextSize = nameboxTextSize;
    }

    public int getNameboxColor() {
        return mNameboxColor;
    }

    public void setNameboxColor(int nameboxColor) {
        mNameboxColor = nameboxColor;
    }

    public int getNameboxMarginTop() {
        return mNameboxMarginTop;
    }

    public void setNameboxMarginTop(int nameboxMarginTop) {
        mNameboxMarginTop = nameboxMarginTop;
    }

    public int getNameboxMarginRight() {
        return mNameboxMarginRight;
    }

    public void setNameboxMarginRight(int nameboxMarginRight) {
        mNameboxMarginRight = nameboxMarginRight;
    }
}
