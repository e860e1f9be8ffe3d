/*
 * Draws a ring gauge: a background arc from the start angle over the total sweep, a progress arc
 * over it from the same start, and a title with a suffix text beside it. init reads the XML
 * attributes, normalises the angles and builds the paints. onMeasure sets the half extents and
 * calls recalculateAll, which rebuilds the rectangle, both paths and the title region. onDraw
 * moves the canvas origin to the view's centre and draws the cached paths, so a measure pass must
 * run before the first draw. setProgress, setTitle and setTitleSuffix change state, rebuild and
 * invalidate.
 */
package com.priteren.ai.hvacr.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.priteren.ai.hvacr.R;

import com.priteren.common_module.utils.DensityUtil;

public class CircleProgressView extends View {
    private static final boolean DEFAULT_EQUAL_RADIUS = true;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so 270 is the top of the ring. Because
     * both defaults are 270, init moves the end to 269.9, which gives a 359.9-degree background
     * arc.
     */
    private static final float DEFAULT_START_ANGLE = 270;
    private static final float DEFAULT_END_ANGLE = 270;
    private static final float DEFAULT_PROGRESS_DEGREE = 0;
    /**
     * Passed through dp2px when it sets the paint stroke width, but used as a raw number in
     * onMeasure and initRects when the radius and inset are worked out.
     */
    private static final float DEFAULT_CIRCLE_STROKE_WIDTH = 5F;
    private static final int DEFAULT_CIRCLE_COLOR = 0xFFCCCCCC;
    private static final int DEFAULT_CIRCLE_PROGRESS_COLOR = 0xFF3BBD79;
    private static final int DEFAULT_TITLE_COLOR = 0xFF3C3F41;
    private static final int DEFAULT_TITLE_SIZE = 42;
    private static final int DEFAULT_TITLE_SUFFIX_COLOR = 0xFF005BB6;
    private static final String DEFAULT_TITLE_VALUE = "--.---";
    private static final String DEFAULT_TITLE_SUFFIX_VALUE = "Kg";
    private static final int DEFAULT_TITLE_SUFFIX_SIZE = 28;
    private static final int DEFAULT_SUBTITLE_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_SUBTITLE_SIZE = 20;

    /***圆弧的宽度**/
    private float mCircleStrokeWidth;
    /***画圆所在的距形区域**/
    private RectF mCircleRectF = new RectF();
    /***画布宽度的一半减去圆弧宽度**/
    private float mCircleWidth;
    /***画布高度的一半减去圆弧宽度**/
    private float mCircleHeight;

    /***总范围**/
    private float mTotalCircleDegrees;
    /***起始弧度角**/
    private float mStartAngle;
    /***结束弧度角**/
    private float mEndAngle;
    /***当前进度弧度角**/
    private float mProgressDegrees;
    /***是否为等宽的Circle形状**/
    private boolean mEqualRadius;

    /***圆环默认颜色**/
    private int mCircleColor;
    /***圆环进度颜色**/
    private int mCircleProgressColor;
    /***标题位置尺寸**/
    private Rect mTitleRect = new Rect();
    /***标题后缀位置尺寸**/
    private Rect mTitleSuffixRect = new Rect();
    private static Region mTitleRegion;
    /***标题文字**/
    private String mTitle;
    /***标题文字颜色**/
    private int mTitleColor;
    /***标题文字大小**/
    private int mTitleSize;
    /***标题后缀文字**/
    private String mTitleSuffix;
    /***标题后缀文字颜色**/
    private int mTitleSuffixColor;
    /***标题后缀文字大小**/
    private int mTitleSuffixSize;
    /***画笔**/
    private Paint mCirclePaint;
    private Paint mCircleProgressPaint;
    private Paint mTitlePaint;
    private Paint mTitleSuffixPaint;
    /***圆环及进度的路径**/
    private Path mCirclePath;
    private Path mCircleProgressPath;

    private Paint mTestPaint;

    public CircleProgressView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleProgressView(Context context, AttributeSet attrs,
                              int defStyle, int defStyle2) {
        super(context, attrs, defStyle, defStyle2);
        init(context, attrs, defStyle);
    }

    /**
     * Gives the clockwise sweep from the start angle to the end angle. For example, start 135 and
     * end 45 give 360 - 90 = 270, and start 45 and end 135 give 450 % 360 = 90. Equal angles give
     * 0, which becomes 360, but init keeps the two angles apart.
     */
    private void calculateTotalDegrees() {
        /*
         * 从起始角到结束角的总角度，不大于0时取360°
         */
        mTotalCircleDegrees = (360 - (mStartAngle - mEndAngle)) % 360;
        if (mTotalCircleDegrees <= 0){
            mTotalCircleDegrees = 360;
        }
    }

    /**
     * The guard compares the stored degrees with the clamped target, truncated to an int, so
     * setting the same progress again skips the rebuild. For example, 0.5 gives 180, 1.2 clamps to
     * 360 and -0.3 gives 0. The sweep is measured against a full 360 degrees, not against
     * mTotalCircleDegrees.
     */
    public void setProgress(float progress){
        if (mProgressDegrees != (int)(Math.max(0f, Math.min(progress, 1f)) * 360.0)){
            //进度限制在 0 - 1 的范围之内
            if (progress <= 0){
                progress = 0;
            }else if (progress >= 1){
                progress = 1;
            }
            mProgressDegrees = (int)(progress * 360.0);
            recalculateAll();
            invalidate();
        }
    }

    /**
     * Wraps a negative sweep by adding 360 once. A negative value can come from the
     * progress_degrees attribute, for example -90 becomes 270. setProgress itself only stores
     * values from 0 to 360.
     */
    private void calculateProgressDegrees() {
        mProgressDegrees = mProgressDegrees < 0 ? mProgressDegrees + 360 : mProgressDegrees;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Clears the skip-drawing flag so that onDraw is called for this view.
        setWillNotDraw(false);
        //获取自定义属性的值
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.CircularProgressView, defStyle, 0);
        //获取XML里面的 attrs
        mStartAngle = typedArray.getFloat(R.styleable.CircularProgressView_start_angle,
                DEFAULT_START_ANGLE);
        mEndAngle = typedArray.getFloat(R.styleable.CircularProgressView_end_angle,
                DEFAULT_END_ANGLE);
        mProgressDegrees = typedArray.getFloat(R.styleable.CircularProgressView_progress_degrees,
                DEFAULT_PROGRESS_DEGREE);
        mCircleColor = typedArray.getColor(R.styleable.CircularProgressView_circle_color,
                DEFAULT_CIRCLE_COLOR);
        mCircleProgressColor = typedArray.getColor(R.styleable.CircularProgressView_circle_progress_color,
                DEFAULT_CIRCLE_PROGRESS_COLOR);
        mCircleStrokeWidth = typedArray.getFloat(R.styleable.CircularProgressView_circle_stroke_width,
                DEFAULT_CIRCLE_STROKE_WIDTH);
        mTitleColor = typedArray.getColor(R.styleable.CircularProgressView_title_color,
                DEFAULT_TITLE_COLOR);
        mTitleSize = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_title_size,
                (int) DensityUtil.sp2px(context, DEFAULT_TITLE_SIZE));
        mTitleSuffixColor = typedArray.getColor(R.styleable.CircularProgressView_title_suffix_color,
                DEFAULT_TITLE_SUFFIX_COLOR);
        mTitleSuffixSize = typedArray.getDimensionPixelSize(R.styleable.CircularProgressView_title_suffix_size,
                (int) DensityUtil.sp2px(context, DEFAULT_TITLE_SUFFIX_SIZE));
        mEqualRadius = typedArray.getBoolean(R.styleable.CircularProgressView_equal_radius, DEFAULT_EQUAL_RADIUS);
        mTitle = typedArray.getString(R.styleable.CircularProgressView_title_value);
        if (TextUtils.isEmpty(mTitle)){
            mTitle = DEFAULT_TITLE_VALUE;
        }
        mTitleSuffix = typedArray.getString(R.styleable.CircularProgressView_title_suffix_value);
        if (TextUtils.isEmpty(mTitleSuffix)){
            mTitleSuffix = DEFAULT_TITLE_SUFFIX_VALUE;
        }
        // Every attribute is read before this call, because the TypedArray must not be used after
        // it is recycled.
        typedArray.recycle();

        // Java's % keeps the sign of its operand, so the three steps bring any angle into 0 to
        // 360. For example, -90 becomes -90, then 270, then 270, and 450 becomes 90, then 450,
        // then 90.
        mStartAngle %= 360;
        mStartAngle += 360;
        mStartAngle %= 360;

        mEndAngle %= 360;
        mEndAngle += 360;
        mEndAngle %= 360;

        // Keeps the two angles different so that calculateTotalDegrees yields 359.9 rather than
        // falling back to 360.
        if (mStartAngle == mEndAngle){
            mEndAngle -= 0.1f;
        }

        initPaints(context);
    }

    /**
     * The background arc gets round caps and joins, while the progress arc gets butt caps so that
     * it ends flat at its exact angle. Both text paints are centre-aligned, so the x passed to
     * drawText is the centre of the text.
     */
    private void initPaints(Context context) {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(DensityUtil.dp2px(context, mCircleStrokeWidth));
        mCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);

        mCircleProgressPaint = new Paint();
        mCircleProgressPaint.setAntiAlias(true);
        mCircleProgressPaint.setColor(mCircleProgressColor);
        mCircleProgressPaint.setStyle(Paint.Style.STROKE);
        mCircleProgressPaint.setStrokeWidth(DensityUtil.dp2px(context, mCircleStrokeWidth));
        mCircleProgressPaint.setStrokeJoin(Paint.Join.BEVEL);
        mCircleProgressPaint.setStrokeCap(Paint.Cap.BUTT);

        mTitlePaint = new Paint();
        mTitlePaint.setColor(mTitleColor);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);//居中显示
        mTitlePaint.setTextSize(mTitleSize);

        mTitleSuffixPaint = new Paint();
        mTitleSuffixPaint.setColor(mTitleSuffixColor);
        mTitleSuffixPaint.setAntiAlias(true);
        mTitleSuffixPaint.setTextAlign(Paint.Align.CENTER);//居中显示
        mTitleSuffixPaint.setTextSize(mTitleSuffixSize);

        //测试背景，显示矩形对应的区域
        mTestPaint = new Paint();
        mTestPaint.setAntiAlias(true);
        mTestPaint.setColor(DEFAULT_TITLE_COLOR);
        mTestPaint.setStyle(Paint.Style.STROKE);
        mTestPaint.setStrokeWidth(mCircleStrokeWidth/2);
        mTestPaint.setStrokeJoin(Paint.Join.ROUND);
        mTestPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * New paths are built on every recalculation. Both arcs start at mStartAngle inside
     * mCircleRectF, so mCircleRectF and both sweeps must be set before this runs.
     */
    private void initPaths() {
        mCirclePath = new Path();
        mCirclePath.addArc(mCircleRectF, mStartAngle, mTotalCircleDegrees);
        mCircleProgressPath = new Path();
        mCircleProgressPath.addArc(mCircleRectF, mStartAngle, mProgressDegrees);
    }

    /**
     * The rectangle is centred on (0,0) because onDraw translates the canvas to the view's centre.
     * It is inset by two raw stroke widths from the half extents, three in total from the view's
     * edge. For example, a 200px view with stroke 5 gives mCircleWidth 95 and a rectangle from -85
     * to 85.
     */
    private void initRects() {
        /*
         * 画圆所在的距形区域
         */
        mCircleRectF.set(
                -mCircleWidth + 2 * mCircleStrokeWidth,
                -mCircleHeight + 2 * mCircleStrokeWidth,
                mCircleWidth - 2 * mCircleStrokeWidth,
                mCircleHeight - 2 * mCircleStrokeWidth);
    }

    /**
     * Reads mTitleRect, which only onDraw fills through getTextBounds. Before the first draw its
     * size is zero, so the region then rests on mCircleWidth alone.
     */
    private void initRegion() {
        mTitleRegion = new Region(
                (int) (mCircleWidth-mTitleRect.width()/2),
                (int) (mCircleWidth-mTitleRect.height()/2),
                (int) (2*mCircleWidth),
                (int) (mCircleWidth+mTitleRect.height()/2));
    }

    /**
     * Order matters: both sweeps and the rectangle must be current before initPaths reads them in
     * addArc.
     */
    private void recalculateAll() {
        calculateTotalDegrees();
        calculateProgressDegrees();
        initRects();
        initPaths();
        initRegion();
    }

    /**
     * Draws helper outlines when blnTest is true: the circle rectangle, the title box and a
     * horizontal and vertical axis through the centre.
     */
    private void testUI(Canvas canvas, boolean blnTest){
        if (!blnTest){
            return;
        }
        canvas.drawRect(mCircleRectF, mTestPaint);
        Rect textRect = new Rect();
        textRect.set(mTitleRect);
        textRect.left = (int)(textRect.left - mTitlePaint.measureText(mTitle)/2);
        textRect.right = (int)(textRect.right - mTitlePaint.measureText(mTitle)/2);
        textRect.top = -mTitleRect.height()/2;
        textRect.bottom = mTitleRect.height()/2;
        canvas.drawRect(textRect, mTestPaint);
        canvas.drawLine(-mCircleWidth, 0, mCircleWidth, 0, mTestPaint);
        canvas.drawLine(0, -mCircleWidth, 0, mCircleHeight, mTestPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division puts the origin on a whole pixel, and all of the geometry below is
        // relative to this centre.
        canvas.translate(getWidth() / 2, getHeight() / 2);

        //画总范围
        canvas.drawPath(mCirclePath, mCirclePaint);
        //画进度范围
        canvas.drawPath(mCircleProgressPath, mCircleProgressPaint);


        // setTitle can store an empty or null value, so the default is restored here before the
        // text is measured.
        if (TextUtils.isEmpty(mTitle)){
            mTitle = DEFAULT_TITLE_VALUE;
        }
        //先用getTextBounds测量文字区域，画布原点已移到view的中心点
        //画笔居中对齐，x是文字中心的横坐标，y是文字基线的纵坐标
        //y取文字高度的一半，使文字在垂直方向居中
        mTitlePaint.getTextBounds(mTitle, 0, mTitle.length(), mTitleRect);
        // The title is centred at x = -mCircleWidth/4, to the left of centre (for mCircleWidth 95
        // that is -23.75). Its baseline sits at half the text height, so the text is centred on
        // the horizontal axis.
        canvas.drawText(mTitle,
                -mCircleWidth/4,
                mTitleRect.height()/2,
                mTitlePaint);

        if (TextUtils.isEmpty(mTitleSuffix)){
            mTitleSuffix = DEFAULT_TITLE_SUFFIX_VALUE;
        }
        mTitleSuffixPaint.getTextBounds(mTitleSuffix, 0, mTitleSuffix.length(), mTitleSuffixRect);
        // The suffix is centred 10px to the right of half the title width and uses the title's
        // height for its baseline, so both texts share one baseline.
        canvas.drawText(mTitleSuffix,
                mTitleRect.width()/2+10,
                mTitleRect.height()/2,
                mTitleSuffixPaint);

        //是否要显示辅助线
        testUI(canvas, false);
    }

    /**
     * When mEqualRadius is set, both sides become the smaller side, so 300x200 gives 200x200. With
     * stroke 5, both half extents are then 95, and recalculateAll rebuilds the geometry from them.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int mWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int mHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        if (mEqualRadius){
            mWidth = Math.min(mWidth, mHeight);
            mHeight = mWidth;
        }
        setMeasuredDimension(mWidth, mHeight);
        mCircleHeight = (float)mHeight / 2 - mCircleStrokeWidth;
        mCircleWidth = (float)mWidth / 2 - mCircleStrokeWidth;
        recalculateAll();
    }

    /**
     * Changes only when the current title is non-empty and differs from value. The new text is
     * measured into mTitleRect on the next draw.
     */
    public void setTitle(String value){
        if (!TextUtils.isEmpty(mTitle) && !mTitle.equals(value)){
            mTitle = value;
            recalculateAll();
            invalidate();
        }
    }

    /**
     * Ignores empty values and unchanged text, so a rebuild happens only on a real change.
     */
    public void setTitleSuffix(String value){
        if (!TextUtils.isEmpty(value) && !mTitleSuffix.equals(value)){
            mTitleSuffix = value;
            recalculateAll();
            invalidate();
        }
    }

    //region OnTitleClickListener
    public interface OnTitleClickListener{
        public void onTitleClicked(CircleProgressView view);
    }

    private OnTitleClickListener onTitleClickListener;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }
    //endregion
}
