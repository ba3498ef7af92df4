/*
 * Renders a RecyclerView of ItemStateEntity titles on cards. A selected entity's card gets the
 * theme color with white text, and any other card gets a plain background. A card tap passes the
 * view and the row's adapter position to OnItemOnClickListener through the holder. Selection lives
 * in the entities, so the caller updates them in the shared list and notifies the adapter to
 * recolor.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.ItemStateEntity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;

import java.util.List;

public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.SettingListViewHolder> {

    private List<ItemStateEntity> itemStateEntityList;
    private LayoutInflater mInflater;
    private int[] names;
    private int[] imgs;

    public SettingsListAdapter(Context context, List<ItemStateEntity> itemStateEntityList) {
        this.mInflater = LayoutInflater.from(context);
        this.itemStateEntityList = itemStateEntityList;
    }

    class SettingListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final CardView setting_item_btn;
        private final TextView setting_item_tv;
        private OnItemOnClickListener mListener;

        /**
         * Each holder keeps the listener given at creation, so setmClickListener must be called
         * before rows are built, or those holders keep the earlier listener.
         */
        public SettingListViewHolder(@NonNull View itemView, OnItemOnClickListener listener) {
            super(itemView);
            mListener = listener;
            setting_item_btn = itemView.findViewById(R.id.setting_item_btn);
            setting_item_btn.setOnClickListener(this);
            setting_item_tv = itemView.findViewById(R.id.setting_item_tv);
        }

        @Override
        public void onClick(View view) {
            if (null != mListener) {
                // The position may be RecyclerView.NO_POSITION (-1) while a layout update is
                // pending.
                mListener.OnItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * 接口回调
     */
    public interface OnItemOnClickListener {
        void OnItemClick(View view, int position);
    }

    private OnItemOnClickListener mClickListener;

    public void setmClickListener(OnItemOnClickListener listener) {
        this.mClickListener = listener;
    }

    @NonNull
    @Override
    public SettingListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingListViewHolder(mInflater.inflate(R.layout.settings_list_item_layout, parent, false), mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingListViewHolder holder, int position) {
        ItemStateEntity itemStateEntity = itemStateEntityList.get(position);
        // Both branches set the background and the text color because holders are reused; skipping
        // one would leave a recycled card in the previous row's colors.
        if (itemStateEntity.isSelect()) {
            holder.setting_item_btn.setCardBackgroundColor(CommonUtil.getColor(R.color.theme_text_color));
            holder.setting_item_tv.setTextColor(CommonUtil.getColor(R.color.white));
        } else {
            holder.setting_item_btn.setCardBackgroundColor(CommonUtil.getColor(R.color.background_color1));
            holder.setting_item_tv.setTextColor(CommonUtil.getColor(R.color.theme_text_color));
        }
        holder.setting_item_tv.setText(itemStateEntity.getTitleText());
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the row's place rather than its entity.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return itemStateEntityList == null ? 0 : itemStateEntityList.size();
    }

}
