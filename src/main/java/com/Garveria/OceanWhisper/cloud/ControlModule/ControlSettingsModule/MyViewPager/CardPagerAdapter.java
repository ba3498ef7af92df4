/*
 * Binds a list of card items to inflated card views and reports taps to one listener together with
 * the tapped position. Each holder looks up its four views once and registers itself as its row's
 * click handler. onBindViewHolder fills those views from the item at that position and chooses the
 * selected or plain image from the item's flag.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯光模式卡片：标题、说明、提示，以及选中/未选中的图片
 */
public class CardPagerAdapter extends RecyclerView.Adapter<CardPagerAdapter.CardViewHolder> {

    /**
     * The adapter's own list; getmData hands out this same list, so changes made through it also
     * change what gets bound.
     */
    private final List<NewCardItem> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    /**
     * Only appends; the RecyclerView shows the new card only after the caller issues a notify
     * call.
     */
    public void addCardItem(NewCardItem item) {
        mData.add(item);
    }

    public List<NewCardItem> getmData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView card_img;
        private final TextView card_title_tv, card_text_tv, card_hint_tv;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);
            card_img = itemView.findViewById(R.id.card_img);
            card_title_tv = itemView.findViewById(R.id.card_title_tv);
            card_text_tv = itemView.findViewById(R.id.card_text_tv);
            card_hint_tv = itemView.findViewById(R.id.card_hint_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row that was removed or is not yet laid out reports NO_POSITION; such taps are
            // dropped instead of passing -1 to the listener.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pager_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        NewCardItem item = mData.get(position);
        holder.card_img.setImageResource(item.isSelect() ? item.getSelectImage() : item.getImage());
        holder.card_title_tv.setText(item.getTitle());
        holder.card_text_tv.setText(item.getText());
        holder.card_hint_tv.setText(item.getmHint());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
