// Stand-in for the RecyclerView carousel layout library (com.leochuan), written for this app.
package com.leochuan;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ScrollHelper {
    private ScrollHelper() { }

    /** Smoothly scrolls the card holding {@code target} (the card itself or a view inside it) to the centre. */
    public static void smoothScrollToTargetView(RecyclerView recyclerView, View target) {
        View item = recyclerView.findContainingItemView(target);
        if (item == null) return;
        int centre = recyclerView.getPaddingLeft()
                + (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / 2;
        int distance = (item.getLeft() + item.getRight()) / 2 - centre;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof ViewPagerLayoutManager) {
            ViewPagerLayoutManager vp = (ViewPagerLayoutManager) lm;
            distance = vp.dxToPage(Math.round(vp.page() + distance / vp.interval()));
        }
        if (distance != 0) recyclerView.smoothScrollBy(distance, 0);
    }
}
