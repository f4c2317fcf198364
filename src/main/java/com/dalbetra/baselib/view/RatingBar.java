/*
 * Draws five star shapes across its width, painting the first star of them in the on color and the
 * rest in the off color. setStar only stores the count and invalidates, so the next onDraw
 * repaints; 0 or less fills none, and 5 or more fills all. onMeasure supplies a default size, and
 * onDraw scales each star to the smaller of the height and its fifth of the width.
 */
package com.dalbetra.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dalbetra.baselib.R;

/**
 * Five stars in a row, the first `star` of them filled.
 */
public class RatingBar extends View {
    private static final int COUNT = 5;
    private int star;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(int star) {
        this.star = star;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 14dp stars with 2dp between them unless the layout gives a size
        float density = getResources().getDisplayMetrics().density;
        // For example, density 2 gives 5 * 16 * 2 = 160 px wide and 28 px high; the 16 per star
        // covers the 14dp star plus its 2dp gap.
        int width = (int) (COUNT * 16 * density);
        int height = (int) (14 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) COUNT;
        float radius = Math.min(getHeight(), step) / 2;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(getResources().getColor(i < star ? R.color.baselib_star_on : R.color.baselib_star_off));
            float cx = i * step + step / 2;
            float cy = getHeight() / 2f;
            path.reset();
            // Ten points alternating between the outer and the inner radius, starting at the top
            for (int j = 0; j < 10; j++) {
                // Angles step by 36 degrees starting at -90, the top. Even points are tips at 0.95
                // of the radius and odd points are valleys at 0.4.
                double angle = Math.PI * j / 5 - Math.PI / 2;
                float r = j % 2 == 0 ? radius * 0.95f : radius * 0.4f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
