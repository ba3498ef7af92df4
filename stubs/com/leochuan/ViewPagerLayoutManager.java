// Stand-in for the RecyclerView carousel layout library (com.leochuan), written for this app.
// Lays the cards out in one horizontal row, all the same size as the first card, with the card
// at the current scroll position centred. Subclasses set the spacing between card centres and
// transform each card by its distance from the centre. The scroll position is kept in pages, so
// scrollToPosition works before the first layout. With setInfinite(true) the row repeats
// endlessly (at most one copy of each card is shown at a time).
package com.leochuan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private float page;
    private float interval;
    private int itemWidth, itemHeight;
    private float moveSpeed = 1f;
    private boolean infinite;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private int reportedPage;
    private OnPageChangeListener listener;

    /** Distance in pixels between neighbouring card centres, for cards of the given width. */
    protected abstract float itemInterval(int itemWidth);

    /** Transforms a card whose centre is {@code pages} intervals from the centre (signed). */
    protected abstract void transformItem(View item, float pages);

    /** Cards move moveSpeed times as far as the finger. */
    public void setMoveSpeed(float moveSpeed) { this.moveSpeed = moveSpeed > 0 ? moveSpeed : 1f; }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener l) { listener = l; }

    @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override public boolean canScrollHorizontally() { return true; }

    // Lets the RecyclerView use wrap_content: it then takes the size of the laid-out cards.
    @Override public boolean isAutoMeasureEnabled() { return true; }

    @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            page = 0;
            return;
        }
        // Every card takes the size of the first one, measured on each full layout.
        detachAndScrapAttachedViews(recycler);
        View probe = recycler.getViewForPosition(0);
        measureChildWithMargins(probe, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(probe);
        itemHeight = getDecoratedMeasuredHeight(probe);
        recycler.recycleView(probe);
        interval = Math.max(1f, itemInterval(itemWidth));
        fill(recycler, state.getItemCount());
    }

    @Override public void onLayoutCompleted(RecyclerView.State state) { reportPage(); }

    @Override public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int n = state.getItemCount();
        if (getChildCount() == 0 || n == 0 || dx == 0 || interval <= 0) return 0;
        float target = page + dx * moveSpeed / interval;
        if (!infinite) target = Math.max(0, Math.min(n - 1, target));
        int consumed = infinite ? dx : Math.round((target - page) * interval / moveSpeed);
        page = infinite ? target - n * (float) Math.floor(target / n) : target;
        fill(recycler, n);
        return consumed;
    }

    @Override public void scrollToPosition(int position) {
        int n = getItemCount();
        if (position < 0 || position >= n) return;
        page = position;
        requestLayout();
    }

    @Override public void onScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) listener.onPageScrollStateChanged(state);
        reportPage();
    }

    /** Adapter position of the card nearest the centre. */
    int currentPosition() {
        int n = getItemCount();
        return n == 0 ? 0 : ((Math.round(page) % n) + n) % n;
    }

    /** Pixels to scroll so that the centre moves to the given (unwrapped) page. */
    int dxToPage(float target) {
        if (!infinite) target = Math.max(0, Math.min(getItemCount() - 1, target));
        return Math.round((target - page) * interval / moveSpeed);
    }

    float page() { return page; }

    float interval() { return interval; }

    private void reportPage() {
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE || getItemCount() == 0) return;
        int p = currentPosition();
        if (p != reportedPage) {
            reportedPage = p;
            if (listener != null) listener.onPageSelected(p);
        }
    }

    private void fill(RecyclerView.Recycler recycler, int n) {
        detachAndScrapAttachedViews(recycler);
        int w = itemWidth, h = itemHeight;
        if (!infinite) page = Math.max(0, Math.min(n - 1, page));

        int space = getWidth() - getPaddingLeft() - getPaddingRight();
        float cx = getPaddingLeft() + space / 2f;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
        int c = Math.round(page), k = (int) Math.ceil((space + w) / 2f / interval);
        int lo = c - k, hi = c + k;
        if (infinite && hi - lo + 1 > n) {
            lo = c - (n - 1) / 2;
            hi = lo + n - 1;
        } else if (!infinite) {
            lo = Math.max(0, lo);
            hi = Math.min(n - 1, hi);
        }
        // Add the farthest cards first so that the centre card is drawn on top.
        List<Integer> order = new ArrayList<>();
        for (int i = lo; i <= hi; i++) order.add(i);
        Collections.sort(order, new Comparator<Integer>() {
            @Override public int compare(Integer a, Integer b) { return Float.compare(Math.abs(b - page), Math.abs(a - page)); }
        });
        for (int i : order) {
            View v = recycler.getViewForPosition(((i % n) + n) % n);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            int left = Math.round(cx + (i - page) * interval - w / 2f);
            layoutDecoratedWithMargins(v, left, top, left + w, top + h);
            transformItem(v, i - page);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) recycler.recycleView(holder.itemView);
    }
}
