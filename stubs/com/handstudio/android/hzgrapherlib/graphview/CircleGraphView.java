// Stand-in for the hzgrapherlib chart library's CircleGraphView (not served here): a View that
// draws a CircleGraphVO as a pie, finished at once (the animation is ignored; the app asks for a
// pie only, so setPieChart is not read). Geometry, in pixels:
// - size: the full width offered (paddingLeft + 2 * radius + paddingRight + marginRight when
//   unspecified); height marginTop + paddingTop + 2 * radius + paddingBottom, unless fixed.
// - centre: (width / 2 + centerX, height / 2 + centerY); the radius is used as given.
// - slices: one per CircleGraph in list order, filled in its colour, sweeping value / sum * 360
//   degrees; slice 0 starts at 12 o'clock (-90 degrees) and the slices go on clockwise, filling
//   the whole disc. Nothing is drawn when the values do not add up to more than 0.
// - borders: the slice outlines (radii and rim) in the line colour, 2 px wide.
// - name box: drawn over the chart when set and non-empty, a rectangle in the name box colour
//   whose top right corner is nameboxMarginRight from the right edge and nameboxMarginTop from the
//   top; with s = nameboxTextSize and pad = s / 3, each graph gets a row of height s + pad
//   holding an s x s swatch in its colour then its name in dark grey (0xFF333333), all inset by
//   pad.
package com.handstudio.android.hzgrapherlib.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.handstudio.android.hzgrapherlib.vo.GraphNameBox;
import com.handstudio.android.hzgrapherlib.vo.circlegraph.CircleGraph;
import com.handstudio.android.hzgrapherlib.vo.circlegraph.CircleGraphVO;

import java.util.List;

public class CircleGraphView extends View {

    private static final float LINE_WIDTH = 2f;
    private static final int NAME_TEXT_COLOR = 0xFF333333;

    private final CircleGraphVO mVO;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleGraphView(Context context, CircleGraphVO vo) {
        super(context);
        mVO = vo;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(LINE_WIDTH);
        mTextPaint.setColor(NAME_TEXT_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = 2 * mVO.getRadius();
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mVO.getPaddingLeft() + diameter + mVO.getPaddingRight() + mVO.getMarginRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(mVO.getMarginTop() + mVO.getPaddingTop() + diameter
                + mVO.getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSlices(canvas);
        drawNameBox(canvas);
    }

    private void drawSlices(Canvas canvas) {
        List<CircleGraph> graphs = mVO.getGraphs();
        float sum = 0;
        for (CircleGraph graph : graphs) {
            sum += graph.getValue();
        }
        if (sum <= 0) {
            return;
        }
        float cx = getWidth() / 2f + mVO.getCenterX();
        float cy = getHeight() / 2f + mVO.getCenterY();
        float r = mVO.getRadius();
        mLinePaint.setColor(mVO.getLineColor());
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        float start = -90;
        for (CircleGraph graph : graphs) {
            float sweep = graph.getValue() / sum * 360;
            mFillPaint.setColor(graph.getColor());
            canvas.drawArc(mRect, start, sweep, true, mFillPaint);
            canvas.drawArc(mRect, start, sweep, true, mLinePaint);
            start += sweep;
        }
    }

    private void drawNameBox(Canvas canvas) {
        GraphNameBox box = mVO.getGraphNameBox();
        List<CircleGraph> graphs = mVO.getGraphs();
        if (box == null || graphs.isEmpty()) {
            return;
        }
        float size = box.getNameboxTextSize();
        float pad = size / 3;
        float row = size + pad;
        mTextPaint.setTextSize(size);
        float textWidth = 0;
        for (CircleGraph graph : graphs) {
            textWidth = Math.max(textWidth, mTextPaint.measureText(graph.getName()));
        }
        float right = getWidth() - box.getNameboxMarginRight();
        float top = box.getNameboxMarginTop();
        float left = right - (pad + size + pad + textWidth + pad);
        mFillPaint.setColor(box.getNameboxColor());
        canvas.drawRect(left, top, right, top + pad + graphs.size() * row, mFillPaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        for (int i = 0; i < graphs.size(); i++) {
            CircleGraph graph = graphs.get(i);
            float rowTop = top + pad + i * row;
            mFillPaint.setColor(graph.getColor());
            canvas.drawRect(left + pad, rowTop, left + pad + size, rowTop + size, mFillPaint);
            float baseline = rowTop + size / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(graph.getName(), left + pad + size + pad, baseline, mTextPaint);
        }
    }
}
