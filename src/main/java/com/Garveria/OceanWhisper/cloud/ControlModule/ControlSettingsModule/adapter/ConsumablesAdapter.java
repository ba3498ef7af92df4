/*
 * Shows one RecyclerView row per ItemStateEntity with a title, a seek bar and a percentage label,
 * where the seek bar and the label are both driven by the entity's position value, plus a reset
 * button. Taps on the reset button go through the holder to the OnItemBtnOnClickListener along
 * with the row's adapter position. The list is held by reference, so the caller changes it and
 * then notifies the adapter; only the last row shows the bottom hint.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.ItemStateEntity;
import com.Garveria.OceanWhisper.cloud.R;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.List;

public class ConsumablesAdapter extends RecyclerView.Adapter<ConsumablesAdapter.ConsumablesViewHolder> {

    private LayoutInflater mInflater;
    private List<ItemStateEntity> itemStateEntityList;

    public ConsumablesAdapter(Context context, List<ItemStateEntity> itemStateEntityList) {
        this.mInflater = LayoutInflater.from(context);
        this.itemStateEntityList = itemStateEntityList;
    }

    class ConsumablesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView head_title_tv;
        private OnItemBtnOnClickListener listener;
        private final TextView pos_text;
        private final IndicatorSeekBar pos_seekBar;
        private final TextView reset_btn;
        private final TextView bottom_hint_tv;

        /**
         * The listener is captured once per holder, so setmListener must run before rows are
         * created, or existing holders keep the earlier listener, possibly null.
         */
        public ConsumablesViewHolder(@NonNull View itemView, OnItemBtnOnClickListener listener) {
            super(itemView);
            this.listener = listener;
            head_title_tv = itemView.findViewById(R.id.head_title_tv);
            pos_text = itemView.findViewById(R.id.pos_text);
            pos_seekBar = itemView.findViewById(R.id.pos_seekBar);
            reset_btn = itemView.findViewById(R.id.reset_btn);
            reset_btn.setOnClickListener(this);
            bottom_hint_tv = itemView.findViewById(R.id.bottom_hint_tv);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.reset_btn:
                    if (listener != null) {
                        // getAdapterPosition gives the row's current place, which can be
                        // RecyclerView.NO_POSITION (-1) while a layout update is pending.
                        listener.OnItemClick(view, getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 接口回调
     */
    public interface OnItemBtnOnClickListener {
        void OnItemClick(View view, int position);
    }

    private OnItemBtnOnClickListener mListener;

    public void setmListener(OnItemBtnOnClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ConsumablesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConsumablesViewHolder(mInflater.inflate(R.layout.consumables_item_layout, parent, false),mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ConsumablesViewHolder holder, int position) {
        ItemStateEntity itemStateEntity = itemStateEntityList.get(position);
        holder.head_title_tv.setText(itemStateEntity.getTitleText());
        holder.pos_seekBar.setProgress(itemStateEntity.getPos());
        // A value of 40 shows as "40%", so the seek bar and the label always show the same number.
        holder.pos_text.setText(itemStateEntity.getPos() + "%");

        // Both branches are needed because holders are reused: with 3 items, only position 2 shows
        // the hint, and a recycled holder that showed it must hide it again.
        if (position == itemStateEntityList.size() - 1) {
            holder.bottom_hint_tv.setVisibility(View.VISIBLE);
        } else {
            holder.bottom_hint_tv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return itemStateEntityList == null ? 0 : itemStateEntityList.size();
    }
}
