/*
 * Feeds an AdapterView, such as a grid, with one cell per CardItem, each showing the item's image
 * and a checkbox carrying its text and selection flag. Cells are recycled through a view holder
 * kept in the view's tag. The checkbox is disabled, so it only mirrors the flag; changing the
 * selection means updating the items from getmData and refreshing the adapter.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager.CardItem;
import com.Garveria.OceanWhisper.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class ReplenisherAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CardItem> mData;

    public ReplenisherAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mData = new ArrayList<>();
    }

    public void addCardItem(CardItem item) {
        mData.add(item);
    }

    public List<CardItem> getmData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int index) {
        return mData.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The index doubles as the id, so ids follow the position and are not stable across list
        // changes.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        SpeciesViewHolder viewHolder;
        // On first use a cell is inflated and its holder stored in the tag; later calls reuse the
        // view passed back and read the holder from it.
        if (view == null) {
            view = mInflater.inflate(R.layout.replenisher_grid_item, viewGroup, false);
            viewHolder = new SpeciesViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SpeciesViewHolder) view.getTag();
        }
        viewHolder.replenisher_image.setImageResource(mData.get(index).getImage());
        // Both states are set explicitly because a reused cell may still show the previous item's
        // check.
        if (mData.get(index).isSelect()) {
            viewHolder.replenisher_cb.setChecked(true);
        }else {
            viewHolder.replenisher_cb.setChecked(false);
        }
        viewHolder.replenisher_cb.setText(mData.get(index).getText());
        return view;
    }

    static class SpeciesViewHolder {
        ImageView replenisher_image;
        CheckBox replenisher_cb;

        public SpeciesViewHolder(View view) {
            replenisher_image = view.findViewById(R.id.replenisher_image);
            replenisher_cb = view.findViewById(R.id.replenisher_cb);
            // Disabled so taps can't toggle the box away from the item's flag.
            replenisher_cb.setEnabled(false);
        }
    }
}
