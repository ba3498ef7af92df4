/*
 * Shows a list of ItemStateEntity items as radio buttons in a RecyclerView, each with an icon
 * above its text, and reports taps to one listener. onBindViewHolder picks the icon and text color
 * from the item's isClick and isNormalOrUnusual flags. Each BottomViewHolder forwards a check
 * change with the row's position and then clears the check. Holders receive the listener when they
 * are created, so setOnItemOnClickListener has to be called before the list first lays out its
 * rows.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.ItemStateEntity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;

import java.util.List;

public class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.BottomViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The constructor stores the caller's list reference, and the adapter only reads from it; a
     * null list counts as empty in getItemCount.
     */
    private List<ItemStateEntity> itemStateEntityList;
    private Context mContext;

    public BottomAdapter( Context context,List<ItemStateEntity> itemStateEntityList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.itemStateEntityList= itemStateEntityList;
    }

    @NonNull
    @Override
    public BottomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder keeps the listener that is current when it is created, so a listener set
        // later reaches only holders made after that.
        return new BottomViewHolder(mInflater.inflate(R.layout.bottom_adapter_item_layout,parent,false),mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomViewHolder holder, int position) {
        Drawable iconDrawable = null;

        // The on image and the theme color appear only when isClick and isNormalOrUnusual are both
        // true. A clicked item with isNormalOrUnusual false looks the same as an unclicked one,
        // with the off image and the transparency color.
        ItemStateEntity itemStateEntity= itemStateEntityList.get(position);
        if(itemStateEntity.isClick()){
            if(!itemStateEntity.isNormalOrUnusual()){
                iconDrawable= mContext.getResources().getDrawable(itemStateEntityList.get(position).getOffImg());
            }else {
                iconDrawable = mContext.getResources().getDrawable(itemStateEntityList.get(position).getOnImg());
            }
        }else {
            iconDrawable= mContext.getResources().getDrawable(itemStateEntityList.get(position).getOffImg());
        }
        // The relative variant puts the icon in the top slot at its intrinsic size, so it sits
        // above the text without setting bounds first.
        holder.bottom_item_rBtn.setCompoundDrawablesRelativeWithIntrinsicBounds
                (null, iconDrawable, null,null);
        holder.bottom_item_rBtn.setText(itemStateEntityList.get(position).getText());
        if(itemStateEntity.isClick()){
            if(!itemStateEntity.isNormalOrUnusual()){
                holder.bottom_item_rBtn.setTextColor(CommonUtil.getColor(R.color.transparency_text_color));
            }else {
                holder.bottom_item_rBtn.setTextColor(CommonUtil.getColor(R.color.theme_text_color));
            }
        }else {
            holder.bottom_item_rBtn.setTextColor(CommonUtil.getColor(R.color.transparency_text_color));
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder is never asked to read it.
        return itemStateEntityList == null ? 0 : itemStateEntityList.size();
    }

    //定义item的接口
    //需要被外部类实现
    public interface OnItemOnClickListener{
        void OnItemClick(View v,boolean isChecked, int pos);

    }

    /**
     * Null until set; in that case holders skip the callback but still clear the check.
     */
    private OnItemOnClickListener mClickListener;
    public void setOnItemOnClickListener(OnItemOnClickListener listener){
        this.mClickListener = listener;
    }


    /**
     * 定义item的ViewHolder
     */
    class BottomViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        private final RadioButton bottom_item_rBtn;
        private OnItemOnClickListener mListener;

        public BottomViewHolder(@NonNull View itemView, OnItemOnClickListener listener) {
            super(itemView);
            this.mListener = listener;
            bottom_item_rBtn = itemView.findViewById(R.id.bottom_item_rBtn);
            bottom_item_rBtn.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(mListener !=null){
                // getAdapterPosition gives the row's current place in the adapter. It can be
                // RecyclerView.NO_POSITION (-1) while an update is pending, so listeners may
                // receive -1.
                int position = getAdapterPosition();
                mListener.OnItemClick(buttonView,isChecked, position);

            }
            // Unchecking at once keeps the button from holding a checked state. Called from
            // inside this method, setChecked does not call the listener again.
            buttonView.setChecked(false);
        }
    }
}
