/*
 * Fills a rectangle with a curved bottom edge with a vertical two-colour gradient instead of
 * masking an image. updatePath builds the same shape as ArcImageView from the size stored by
 * onSizeChanged, and onDraw adds the curve, makes a new gradient and fills the path. setType picks
 * one of two colour pairs and forces a redraw; type stays 0 until it is called.
 */
package com.telvalio.books.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telvalio.books.R;

/**
 * @desc 作用：圆弧View
 */
public class ArcView extends View {
    private Path path;
    private Paint paint;

    private int width, height;

    private PointF startPoint;
    private PointF controlPoint;
    private PointF endPoint;

    private boolean flat = false;
    private int arcHeight = 80;
    private int arcColor = Color.WHITE;
    private int type = 0;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Returns 0 when there is no context; otherwise dp times density plus 0.5, truncated, which
     * rounds to the nearest pixel.
     */
    private int dpToPx(Context mContext, float dp) {
        if (mContext == null) {
            return 0;
        }
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Resets first because onDraw appends the curve to this path on every draw. Unless flat, the
     * curve's endpoints sit arcHeight above the bottom and the control point arcHeight below it,
     * so the curve bulges down to exactly the view's bottom.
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
        TypedArray typedArray = attributeSet == null ? null : context.obtainStyledAttributes(attributeSet, R.styleable.arc);
        if (typedArray != null) {
            flat = typedArray.getBoolean(R.styleable.arc_arc_flat, flat);
            // arc_height is taken as a dp count, so the field's 80 becomes 80dp whenever any
            // attributes are supplied.
            arcHeight = dpToPx(context, typedArray.getInteger(R.styleable.arc_arc_height, arcHeight));
            arcColor = typedArray.getInteger(R.styleable.arc_arc_color, arcColor);
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arcColor);

        path = new Path();
        startPoint = new PointF();
        controlPoint = new PointF();
        endPoint = new PointF();
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updatePath();
        // The gradient shader set below supplies the fill colour, so arcColor's colour channels
        // don't show; only its alpha still applies.
        paint.setColor(arcColor);

        path.moveTo(startPoint.x, startPoint.y);
        path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        // The gradient spans y 0 to the curve's end height, height - arcHeight or height when
        // flat; CLAMP keeps the end colour for the part of the curve below that line. Type 0
        // selects the first pair of colours, any other value the second.
        LinearGradient linearGradient = new LinearGradient(0,
                0,
                0, endPoint.y,
                Color.parseColor(type == 0 ? "#909cac" : "#e54e79"),
                Color.parseColor(type == 0 ? "#b4c1d2" : "#ff8ca1"),
                Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawPath(path, paint);

        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        this.width = w;
        this.height = h;

    }
    /**
     * invalidate makes onDraw run again and build the gradient from the new type.
     */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }
}
