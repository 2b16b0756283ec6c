/*
 * Clips its image to a rectangle whose bottom edge is a quadratic curve. onSizeChanged stores the
 * view size, onDraw rebuilds the path from it through updatePath, draws the image into a separate
 * layer, then paints the path over it with DST_IN so only pixels inside the path remain. The shape
 * comes from flat and arcHeight, read once in the constructor.
 */
package com.telvalio.books.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.telvalio.books.R;

/**
 * @desc 作用：圆弧View
 */
@SuppressLint("AppCompatCustomView")
public class ArcImageView extends ImageView {
    private Path path;
    private Paint fillPaint;

    private int width, height;

    private PointF startPoint;
    private PointF controlPoint;
    private PointF endPoint;

    private boolean flat = false;
    /**
     * Without XML attributes it stays 80 raw pixels; with attributes the value, or this 80 as its
     * default, is read as dp and converted in initAttributes.
     */
    private int arcHeight = 80;
    private int arcColor = Color.WHITE;
    private Paint maskPaint;

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 80dp gives 80 * 2.75 + 0.5 = 220.5, truncated
     * to 220; with no context it returns 0.
     */
    private int dpToPx(Context mContext, float dp) {
        if (mContext == null) {
            return 0;
        }
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The reset is needed because onDraw appends the curve to this same path on every frame. For
     * width 400, height 300, arcHeight 80: the rectangle covers y 0 to 220, and the curve runs
     * from (0,220) to (400,220) with control (200,380), so its lowest point is (220 + 380) / 2 =
     * 300, exactly the view's bottom. With flat the rectangle fills all 300 and the control moves
     * to (200,220), putting the curve's apex at 260.
     */
    private void updatePath() {
        path.reset();
        path.moveTo(0, 0);

        if (flat) {
            path.addRect(0, 0, width, height, Path.Direction.CCW);
        } else {
            path.addRect(0, 0, width, height - arcHeight, Path.Direction.CCW);
        }

        startPoint.x = 0;
        startPoint.y = (flat) ? height : height - arcHeight;
        endPoint.x = width;
        endPoint.y = (flat) ? height : height - arcHeight;

        controlPoint.x = width / 2;// 顶点取决于宽度
        controlPoint.y = (flat) ? height - arcHeight : height + arcHeight;// 既凸又凹
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        // Without an AttributeSet the field defaults stay as they are; arc_height is read as an
        // integer dp count and converted to pixels.
        TypedArray typedArray = attributeSet == null ? null : context.obtainStyledAttributes(attributeSet, R.styleable.arc);
        if (typedArray != null) {
            flat = typedArray.getBoolean(R.styleable.arc_arc_flat, flat);
            arcHeight = dpToPx(context, typedArray.getInteger(R.styleable.arc_arc_height, arcHeight));
            arcColor = typedArray.getInteger(R.styleable.arc_arc_color, arcColor);
            typedArray.recycle();
        }

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(arcColor);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.WHITE);
        path = new Path();
        startPoint = new PointF();
        controlPoint = new PointF();
        endPoint = new PointF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updatePath();
        fillPaint.setColor(arcColor);
        // 画圆弧
        path.moveTo(startPoint.x, startPoint.y);
        path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        // The separate layer confines DST_IN to this view's own drawing, so the mask can't erase
        // what is already on the canvas behind it; restoreToCount then composites only the masked
        // image back.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        //必须要调用super.onDraw() 否则或导致控件无法显示
        super.onDraw(canvas);
        //设置显示模式：只留下路径（圆弧形状）内的图像
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        //必须要在super后调用，遮罩在控件上
        canvas.drawPath(path, maskPaint);
        //恢复画布到之前保存的位置
        canvas.restoreToCount(layerId);
        //清除显示模式
        maskPaint.setXfermode(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // updatePath reads these on every draw, so a resize reshapes the arc without any further
        // call.
        this.width = w;
        this.height = h;

    }
}
