// Stand-in for the FlycoTabLayout library, written for this app.
// A horizontally scrollable row of text tabs, one per title, kept in step with a support
// ViewPager. The current tab is bold, coloured, and underlined; tabs share the width equally
// when they fit.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xFF1E88E5, UNSELECTED_COLOR = 0xFF757575;
    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private OnTabSelectListener listener;
    private int current;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override public void onPageSelected(int position) { mark(position); }
    };

    public SlidingTabLayout(Context context) { this(context, null); }

    /**
     * attrs is passed only to HorizontalScrollView here. The library's SlidingTabLayout reads its
     * tl_ styling attributes from it, while this stub uses fixed colours, sizes and padding.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        indicator.setColor(SELECTED_COLOR);
    }

    /**
     * The library throws IllegalStateException for a null ViewPager or adapter, for empty titles,
     * and for a title count that differs from the page count. This stub makes none of these checks
     * and never reads the adapter.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (pager != null) pager.removeOnPageChangeListener(pageListener);
        pager = vp;
        vp.addOnPageChangeListener(pageListener);
        tabs.removeAllViews();
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) { onTabClicked(position); }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mark(vp.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        if (pager != null) pager.setCurrentItem(position);
        mark(position);
    }

    public void setOnTabSelectListener(OnTabSelectListener l) { listener = l; }

    private void onTabClicked(int position) {
        if (position == current) {
            if (listener != null) listener.onTabReselect(position);
            return;
        }
        setCurrentTab(position);
        if (listener != null) listener.onTabSelect(position);
    }

    private void mark(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        final View tab = tabs.getChildAt(position);
        if (tab != null) post(new Runnable() {
            @Override public void run() { smoothScrollTo(tabs.getLeft() + tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0); }
        });
        invalidate();
    }

    @Override protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab != null) {
            int x = tabs.getLeft();
            canvas.drawRect(x + tab.getLeft(), getHeight() - indicatorHeight, x + tab.getRight(), getHeight(), indicator);
        }
    }
}
