package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// SKELETON: compiles only; its owner writes the real class.
public class CardPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<NewCardItem> mData = new ArrayList<>();

    public void addCardItem(NewCardItem item) {
        mData.add(item);
    }

    public List<NewCardItem> getmData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
