/*
 * Draws a rounded-rectangle border plus a translucent fill whose horizontal extent is limited to a
 * progress range, on a FrameLayout that can still hold children. Attributes set the color, fill
 * alpha factor, radius, line width, and the max, progress, start and move values; the setters
 * change the same fields and invalidate. onLayout() caps radius and line width to the view size.
 * onDraw() strokes the border from four quarter circles and four edge strips, then paints the fill
 * through cliRect(). cliRect() narrows each clip to the x range between start+move and
 * progress+move, scaled by max.
 */
package com.huawei.videocloud.ui.mine.subscribe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.vc.telenor.R;
import com.elrotec.framework.plugable.Logger;

public class BorderProgressView extends FrameLayout {
    private static final String TAG = "BorderProgressView"; //NON-NLS

    private static final int RADIUS_IS_WIDTH_TWO = 2;

    /**
     * Line width is cut to 90% of the radius when it exceeds the radius.
     */
    private static final float PERCENT = 0.9f;

    /**
     * Factor applied to the border color's alpha to derive the fill color.
     */
    private float mColorPer;

    private int mColor;//边框颜色

    /**
     * The constructor replaces this with the radius attribute, default 10 px.
     */
    private int radius = 25000; // 圆角大小

    private int mLineWidth = RADIUS_IS_WIDTH_TWO;

    private int mTranColor;//透明部分颜色

    private boolean mIsTrans;

    /**
     * Zero or less turns off the progress clipping in cliRect().
     */
    private int mMax = 0;

    private int mProgress = 0;

    private int mStart = 0;

    private int mMove = 0;

    public BorderProgressView(Context context) {
        this(context, null);
    }

    public BorderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute indexes read below: 0 color, 1 color factor, 2 radius, 3 line width, 4
        // transparent flag, 5 max, 6 progress, 7 start, 8 move.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderProgressView);
        // Read before setColor(), which derives mTranColor from it.
        mColorPer = typedArray.getFloat(1, 0.0f);

        setColor(typedArray.getColor(0, Color.TRANSPARENT)
            , typedArray.getBoolean(4, false));
        radius = (int) (typedArray.getDimension(2, 10));
        mLineWidth = (int) (typedArray.getDimension(3, 0));
        mProgress = (int) (typedArray.getInt(6, 0));
        mMax = (int) (typedArray.getInt(5, 0));
        mStart = (int) (typedArray.getInt(7, 0));
        mMove = (int) (typedArray.getInt(8, 0));
        typedArray.recycle();
        // 解决在布局内使用则不会被调用onDraw()的问题
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: a 100×40 view gives limit 40, so the radius is capped at 20, and a line width
        // of 30 then becomes (int)(20 × 0.9) = 18.
        int radiusLimit = getHeight() > getWidth() ? getWidth() : getHeight();

        if (radius > radiusLimit / RADIUS_IS_WIDTH_TWO) {
            radius = radiusLimit / RADIUS_IS_WIDTH_TWO;
        }

        if (mLineWidth > radius) {
            mLineWidth = (int) (radius * PERCENT);
        }
    }

    /**
     * @param color   颜色
     * @param isTrans 是否透明
     */
    private void setColor(int color, boolean isTrans) {
        this.mColor = color;
        this.mIsTrans = isTrans;
        if (isTrans) {
            mTranColor = Color.TRANSPARENT;
        } else {
            // Keeps the RGB and scales the alpha byte. Example: 0xFF00FF00 with factor 0.5 gives
            // alpha (int) 127.5 = 127, so 0x7F00FF00.
            mTranColor = ((((int) ((color >> 24 & 0xFF) * mColorPer)) << 24) | (0x00FFFFFF & color));
        }
        invalidate();
    }

    /**
     * Recomputes the fill color from the current border color and transparent flag.
     */
    public void setColorPer(float colorPer) {
        this.mColorPer = colorPer;
        setColor(mColor, mIsTrans);
    }

    /**
     * 設置圓角大小
     */
    public void setRadius(int radius) {
        // Before layout the value is kept as given; onLayout() caps it on each layout pass.
        this.radius = radius;

        // 已布局时，圆角不超过短边的一半
        if (getHeight() != 0 && getWidth() != 0) {
            int radiusLimit = getHeight() > getWidth() ? getWidth() : getHeight();
            if (radius > radiusLimit / RADIUS_IS_WIDTH_TWO) {
                this.radius = radiusLimit / RADIUS_IS_WIDTH_TWO;
            }
        }

        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    /**
     * 設置邊框寬度
     */
    public void setLineWidth(int width) {
        this.mLineWidth = width;
        invalidate();
    }

    public int getLineWidth() {
        return this.mLineWidth;
    }

    /**
     * Negative values become 0. Values above max are kept, but cliRect() clamps the drawn fraction
     * to 1.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        if (this.mProgress < 0) {
            this.mProgress = 0;
        }
        invalidate();
    }

    public void setMax(int max) {
        this.mMax = max;
        invalidate();
    }

    public int getMax() {
        return this.mMax;
    }

    public int getProgress() {
        return this.mProgress;
    }

    public void setStart(int start) {
        this.mStart = start;
        invalidate();
    }

    /**
     * No clamping here, unlike moveBy(); cliRect() still limits the resulting fractions to 0..1.
     */
    public void moveTo(int move) {
        this.mMove = move;
        invalidate();
    }

    /**
     * The result is held within 0..mMax.
     */
    public void moveBy(int move) {
        this.mMove += move;
        if (this.mMove < 0) {
            this.mMove = 0;
        } else if (this.mMove > mMax) {
            this.mMove = mMax;
        }

        invalidate();
    }

    public int getMove() {
        return this.mMove;
    }

    /**
     * Length of the fill range in progress units; move shifts both ends equally, so it does not
     * enter.
     */
    public int getInsideWidth() {
        return this.mProgress - this.mStart;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // A zero color int, fully transparent black, skips all drawing, the fill included.
        if (mColor == 0) {
            Logger.d(TAG, "onDraw: mColor is 0 return");
            return;
        }

        int width = getWidth();
        int height = getHeight();

        Paint p = new Paint();
        p.setAntiAlias(true);

        // 画边框左上右下圆
        p.setColor(mColor);
        p.setStyle(Style.STROKE);
        p.setStrokeWidth(this.mLineWidth);

        // Each stroke circle has radius - lineWidth/2 (integer division), so its outer edge meets
        // the view bounds. Each quarter is clipped to its corner square, and the straight edges
        // are strips lineWidth thick between the corners.
        if (this.mLineWidth > 0) {
            // 画左上角
            canvas.save();
            canvas.clipRect(0, 0, radius, radius);
            canvas.drawCircle(radius, radius, radius - mLineWidth / 2, p);
            canvas.restore();

            // 画右上角
            canvas.save();
            canvas.clipRect(width - radius, 0, width, radius);
            canvas.drawCircle(width - radius, radius, radius - mLineWidth / 2, p);
            canvas.restore();

            // 画左下角
            canvas.save();
            canvas.clipRect(0, height - radius, radius, height);
            canvas.drawCircle(radius, height - radius, radius - mLineWidth / 2, p);
            canvas.restore();

            // 画右下角
            canvas.save();
            canvas.clipRect(width - radius, height - radius, width, height);
            canvas.drawCircle(width - radius, height - radius, radius - mLineWidth / 2, p);
            canvas.restore();

            // 画顶部
            canvas.save();
            canvas.clipRect(radius, 0, width - radius, mLineWidth);
            canvas.drawColor(mColor);
            canvas.restore();

            // 画左侧
            canvas.save();
            canvas.clipRect(0, radius, mLineWidth, height - radius);
            canvas.drawColor(mColor);
            canvas.restore();

            // 画底部
            canvas.save();
            canvas.clipRect(radius, height - mLineWidth, width - radius, height);
            canvas.drawColor(mColor);
            canvas.restore();

            // 画右侧
            canvas.save();
            canvas.clipRect(width - mLineWidth, radius, width, height - radius);
            canvas.drawColor(mColor);
            canvas.restore();
        }

        // 扣透明部分
        if (mTranColor != 0) {
            // Fill circles use radius - lineWidth so they meet the inside of the stroke. Every
            // fill piece is clipped through cliRect(), so only the progress span is painted.
            p.setColor(mTranColor);
            p.setStyle(Style.FILL);

            // 扣左上角
            canvas.save();
            cliRect(canvas, 0, 0, radius, radius);
            canvas.drawCircle(radius, radius, radius - mLineWidth, p);
            canvas.restore();

            // 扣右上角
            canvas.save();
            cliRect(canvas, width - radius, 0, width, radius);
            canvas.drawCircle(width - radius, radius, radius - mLineWidth, p);
            canvas.restore();

            // 扣左下角
            canvas.save();
            cliRect(canvas, 0, height - radius, radius, height);
            canvas.drawCircle(radius, height - radius, radius - mLineWidth, p);
            canvas.restore();

            // 扣右下角
            canvas.save();
            cliRect(canvas, width - radius, height - radius, width, height);
            canvas.drawCircle(width - radius, height - radius, radius - mLineWidth, p);
            canvas.restore();

            // 扣左侧透明部分
            canvas.save();
            // The side strips cover the band between the line and the corner columns; the middle
            // rectangle covers the rest of the interior.
            cliRect(canvas, mLineWidth, radius, radius, height - radius);
            canvas.drawColor(mTranColor);
            canvas.restore();

            // 扣右侧透明部分
            canvas.save();
            cliRect(canvas, width - radius, radius, width - mLineWidth, height - radius);
            canvas.drawColor(mTranColor);
            canvas.restore();

            // 扣中间透明部分
            canvas.save();
            cliRect(canvas, radius, mLineWidth, width - radius, height - mLineWidth);
            canvas.drawColor(mTranColor);
            canvas.restore();
        }
    }

    // 规定画区域边界
    private void cliRect(Canvas canvas, int left, int top, int right, int bottom) {
        if (mMax > 0) {
            // (start + move) / max, clamped to 0..1, is mapped onto the interior width (width - 2
            // × lineWidth) and offset by lineWidth.
            float partStart = (float) (mStart + mMove) * 1.0f / (float) mMax;
            if (partStart < 0.0f) {
                partStart = 0.0f;
            }

            if (partStart > 1.0f) {
                partStart = 1.0f;
            }

            // Example: width 200, lineWidth 10, max 100, start 20, move 0, progress 60 give
            // eastStart = 180 × 0.2 + 10 = 46 and eastEnd = 180 × 0.6 + 10 = 118. The fill spans x
            // 46..118, and pieces wholly outside it collapse to zero width.
            int eastStart = (int) (((getWidth() - mLineWidth * 2) * partStart)) + mLineWidth;

            if (left < eastStart) {
                left = eastStart;
            }

            if (right < eastStart) {
                right = eastStart;
            }

            // If progress + move is below start + move, eastEnd falls under eastStart and both
            // edges end at eastEnd, giving an empty clip.
            float partEnd = ((float) (mProgress + mMove)) * 1.0f / (float) mMax;
            if (partEnd < 0.0f) {
                partEnd = 0.0f;
            }

            if (partEnd > 1.0f) {
                partEnd = 1.0f;
            }

            int eastEnd = (int) ((getWidth() - mLineWidth * 2) * partEnd) + mLineWidth;
            if (left > eastEnd) {
                left = eastEnd;
            }

            if (right > eastEnd) {
                right = eastEnd;
            }
        }

        canvas.clipRect(left, top, right, bottom);
    }
}
