/*
 * Draws one dot per page of the attached ViewPager and fills the dot of the selected page.
 * setViewPager must be called first: it registers this view as the pager's page listener and reads
 * the current item. After that, onPageSelected keeps currentPage in step and triggers a redraw.
 * The page count is read from the pager's adapter at each measure and draw, so it is zero until a
 * pager with an adapter is set.
 */
package com.telvarix.android.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of a {@link ViewPager}; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The dot radius is 4 dp, so at density 2 it is 8 px, and each dot's slot is 4 radii (32
        // px) wide.
        radius = 4 * density;
        fillPaint.setColor(Color.GRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.GRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from any previous pager so that pager stops moving this indicator; the new
        // pager must not be null.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPageCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
        // The height is the dot diameter plus vertical padding plus one pixel; at radius 8 with no
        // padding that is 17.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom()) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        float spacing = radius * 4;
        // Centres the row of dots: with width 96, three pages and spacing 32, left is 0 + 16, so
        // the dots sit at x 16, 48 and 80.
        float left = (getWidth() - count * spacing) / 2f + spacing / 2f;
        float centreY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, centreY, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
