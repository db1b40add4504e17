// Stand-in for the hzgrapherlib chart library's CircleGraphVO (not served here): the settings of a
// CircleGraphView, all sizes in pixels. Text colour and size, the animation and the pie switch are
// kept only: the stand-in view draws a pie, with no labels on the slices and no animation.
package com.handstudio.android.hzgrapherlib.vo.circlegraph;

import android.graphics.Color;

import com.handstudio.android.hzgrapherlib.animation.GraphAnimation;
import com.handstudio.android.hzgrapherlib.vo.GraphNameBox;

import java.util.List;

/**
 * Text colour, text size, animation and the pie switch have setters but no getters here, so
 * nothing can read them back; the hzgrapherlib class also has getters for them, and its view reads
 * them to label and animate the chart.
 */
public class CircleGraphVO {

    private final int mPaddingBottom;
    private final int mPaddingTop;
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private final int mMarginTop;
    private final int mMarginRight;
    private final int mRadius;
    private final List<CircleGraph> mGraphs;
    private int mLineColor = Color.WHITE;
    private int mTextColor = Color.BLACK;
    private int mTextSize = 20;
    private int mCenterX;
    private int mCenterY;
    private GraphAnimation mAnimation;
    private boolean mPieChart;
    private GraphNameBox mGraphNameBox;

    public CircleGraphVO(int paddingBottom, int paddingTop, int paddingLeft, int paddingRight,
            int marginTop, int marginRight, int radius, List<CircleGraph> graphs) {
        mPaddingBottom = paddingBottom;
        mPaddingTop = paddingTop;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
        mMarginTop = marginTop;
        mMarginRight = marginRight;
        mRadius = radius;
        mGraphs = graphs;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getRadius() {
        return mRadius;
    }

    public List<CircleGraph> getGraphs() {
        return mGraphs;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public int getCenterX() {
        return mCenterX;
    }

    public void setCenterX(int centerX) {
        mCenterX = centerX;
    }

    public int getCenterY() {
        return mCenterY;
    }

    public void setCenterY(int centerY) {
        mCenterY = centerY;
    }

    public void setAnimation(GraphAnimation animation) {
        mAnimation = animation;
    }

    public void setPieChart(boolean pieChart) {
        mPieChart = pieChart;
    }

    public GraphNameBox getGraphNameBox() {
        return mGraphNameBox;
    }

    public void setGraphNameBox(GraphNameBox graphNameBox) {
        mGraphNameBox = graphNameBox;
    }
}
