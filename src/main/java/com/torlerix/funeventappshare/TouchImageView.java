package com.torlerix.funeventappshare;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.files.ZoomTouchListener;

/**
 * Image view that fits its image into the view, zooms it with a pinch and pans it with a drag
 * (ZoomTouchListener), keeping the image inside the view.
 */
public class TouchImageView extends AppCompatImageView {
    public Matrix matrix = new Matrix();
    // 0 = no gesture, 1 = dragging, 2 = zooming
    public int mode = 0;
    public PointF last = new PointF();
    public PointF start = new PointF();
    public float minScale = 1f;
    public float maxScale = 3f;
    public float saveScale = 1f;
    // size of the image fitted into the view, at scale 1
    public float origWidth, origHeight;
    public int viewWidth, viewHeight;
    public ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mode = 2;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(minScale, Math.min(maxScale, saveScale * detector.getScaleFactor()));
                float factor = scale / saveScale;
                saveScale = scale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTrans();
                return true;
            }
        });
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    /** Takes every touch; ZoomTouchListener has handled it, the tap's click included. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setMaxZoom(float maxZoom) {
        maxScale = maxZoom;
    }

    /** Moves the image back so that it covers the view where it is larger, and stays inside where smaller. */
    public void fixTrans() {
        float[] values = new float[9];
        matrix.getValues(values);
        float fixX = fixTrans(values[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
        float fixY = fixTrans(values[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
        matrix.postTranslate(fixX, fixY);
    }

    private static float fixTrans(float trans, float viewSize, float contentSize) {
        float min = Math.min(0, viewSize - contentSize);
        float max = Math.max(0, viewSize - contentSize);
        return trans < min ? min - trans : trans > max ? max - trans : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (saveScale != 1f || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // fit the image into the view and centre it
        float scale = Math.min(viewWidth / (float) drawable.getIntrinsicWidth(), viewHeight / (float) drawable.getIntrinsicHeight());
        origWidth = scale * drawable.getIntrinsicWidth();
        origHeight = scale * drawable.getIntrinsicHeight();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
        setImageMatrix(matrix);
    }
}
