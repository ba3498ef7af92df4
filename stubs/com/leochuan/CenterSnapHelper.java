// Stand-in for the RecyclerView carousel layout library (com.leochuan), written for this app.
// Works with a ViewPagerLayoutManager: when scrolling stops, the nearest card is scrolled to the
// centre, and a fling moves exactly one card in its direction.
package com.leochuan;

import android.support.v7.widget.RecyclerView;

public class CenterSnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private boolean moved;

        @Override public void onScrolled(RecyclerView rv, int dx, int dy) { if (dx != 0 || dy != 0) moved = true; }

        @Override public void onScrollStateChanged(RecyclerView rv, int state) {
            if (state == RecyclerView.SCROLL_STATE_IDLE && moved) {
                moved = false;
                ViewPagerLayoutManager lm = layoutManager();
                if (lm != null) scrollBy(lm.dxToPage(Math.round(lm.page())));
            }
        }
    };

    /**
     * A fling listener already set on the RecyclerView is silently replaced here, whereas the
     * library's helper throws IllegalStateException in that case.
     */
    public void attachToRecyclerView(RecyclerView rv) {
        if (recyclerView == rv) return;
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.setOnFlingListener(null);
        }
        recyclerView = rv;
        if (rv != null) {
            rv.addOnScrollListener(scrollListener);
            rv.setOnFlingListener(this);
        }
    }

    @Override public boolean onFling(int velocityX, int velocityY) {
        ViewPagerLayoutManager lm = layoutManager();
        if (lm == null || velocityX == 0) return false;
        float p = lm.page();
        scrollBy(lm.dxToPage(velocityX > 0 ? (float) Math.floor(p + 1e-3f) + 1 : (float) Math.ceil(p - 1e-3f) - 1));
        return true;
    }

    private ViewPagerLayoutManager layoutManager() {
        RecyclerView.LayoutManager lm = recyclerView == null ? null : recyclerView.getLayoutManager();
        return lm instanceof ViewPagerLayoutManager ? (ViewPagerLayoutManager) lm : null;
    }

    private void scrollBy(int dx) { if (dx != 0) recyclerView.smoothScrollBy(dx, 0); }
}
