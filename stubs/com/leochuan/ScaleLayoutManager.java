// Stand-in for the RecyclerView carousel layout library (com.leochuan), written for this app.
// Horizontal carousel: the centred card has full size and the others shrink towards minScale
// as they move one card away. itemSpace is the gap in pixels between a full-size card and a
// fully shrunk neighbour.
package com.leochuan;

import android.content.Context;
import android.view.View;

public class ScaleLayoutManager extends ViewPagerLayoutManager {
    private int itemSpace;
    private float minScale = 0.8f;

    public ScaleLayoutManager(Context context, int itemSpace) { this.itemSpace = itemSpace; }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    @Override protected float itemInterval(int itemWidth) { return itemWidth * (1 + minScale) / 2 + itemSpace; }

    @Override protected void transformItem(View item, float pages) {
        float scale = 1 - (1 - minScale) * Math.min(1f, Math.abs(pages));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
