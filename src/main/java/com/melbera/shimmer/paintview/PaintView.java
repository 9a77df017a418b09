/*
 * Keeps every stroke as a Path mapped to its own Paint in a LinkedHashMap, so onDraw repaints them
 * in the order they were drawn. Brush, colour, alpha and size are read only when a stroke begins,
 * so changing them never alters strokes already made.
 */
package com.melbera.shimmer.paintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draws touch strokes with the current brush, colour, alpha and size; strokes keep the paint they were drawn with.
 */
public class PaintView extends View {
    private final Map<Path, Paint> strokes = new LinkedHashMap<>();
    private Path stroke;
    private PaintBrush brush;
    private int color = Color.BLACK, alpha = 255;
    private float size;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrush(PaintBrush brush) {
        this.brush = brush;
        // Choosing a brush resets the size to its minimum; before any brush is set the size is 0,
        // which Android draws as a hairline.
        size = brush.minSize;
    }

    public void setDrawingColor(int color) {
        this.color = color;
    }

    public void setDrawingAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** Places scaledSize, from 0 to 100, within the brush's size range. */
    public void setDrawingScaledSize(int scaledSize) {
        // e.g. min 6, max 30 and scaledSize 50 give 18 px; setBrush must come first, since the
        // range is read from brush.
        size = brush.minSize + (brush.maxSize - brush.minSize) * scaledSize / 100f;
    }

    /**
     * Drops every stroke with its paint; the current drawing settings stay as they are.
     */
    public void clear() {
        strokes.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN opens a new path tied to a fresh paint; ACTION_MOVE extends the latest one,
        // and any other action, such as ACTION_UP, only triggers a redraw.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            // Set after setColor, because setColor also replaces the alpha channel.
            paint.setAlpha(alpha);
            paint.setStrokeWidth(size);
            stroke = new Path();
            stroke.moveTo(event.getX(), event.getY());
            strokes.put(stroke, paint);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            stroke.lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true claims the gesture, so the view keeps receiving the move events that
        // follow the down event.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Map.Entry<Path, Paint> s : strokes.entrySet()) {
            canvas.drawPath(s.getKey(), s.getValue());
        }
    }
}
