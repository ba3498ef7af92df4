/*
 * Shows ItemStateEntity items in a RecyclerView as radio buttons, each with a 200 by 200 pixel
 * icon above black text, and reports taps to one listener. onBindViewHolder chooses among three
 * images: the on image when isClick and isNormalOrUnusual are both true, the off image when only
 * isClick is true, and the gray image when isClick is false. Each StateViewHolder forwards a check
 * change with the row position and then clears the check. A holder keeps the listener it was given
 * at creation, so the listener must be set before rows are created.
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

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.StateViewHolder> {

    private LayoutInflater mInflater;
    private List<ItemStateEntity> itemStateEntityList;
    private Context mContext;

    public StateAdapter(Context context, List<ItemStateEntity> itemStateEntityList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.itemStateEntityList= itemStateEntityList;
    }

    @NonNull
    @Override
    public StateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mClickListener is read here, so holders built earlier keep whatever listener was set
        // when they were made.
        return new StateViewHolder(mInflater.inflate(R.layout.state_adapter_item_layout,parent,false),mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull StateViewHolder holder, int position) {
        Drawable iconDrawable = null;
        ItemStateEntity stateEntity = itemStateEntityList.get(position);
        if(stateEntity.isClick()){
            if(!stateEntity.isNormalOrUnusual()){
                iconDrawable= mContext.getResources().getDrawable(itemStateEntityList.get(position).getOffImg());
            }else {
                iconDrawable = mContext.getResources().getDrawable(itemStateEntityList.get(position).getOnImg());
            }
        }else {
            // Only unclicked items use the gray image; a clicked item whose isNormalOrUnusual is
            // false gets the off image instead.
            iconDrawable= mContext.getResources().getDrawable(itemStateEntityList.get(position).getGrayImg());
        }
        // setCompoundDrawables draws the icon at the drawable's own bounds, so every icon is
        // scaled to 200 by 200 pixels regardless of its intrinsic size.
        iconDrawable.setBounds(0, 0, 200,200);
        holder.bottom_item_rBtn.setCompoundDrawables
                (null, iconDrawable, null,null);
        holder.bottom_item_rBtn.setText(itemStateEntityList.get(position).getText());
        // The text color is black in every state, so only the icon shows the item's state.
        holder.bottom_item_rBtn.setTextColor(CommonUtil.getColor(R.color.black));
    }

    @Override
    public int getItemCount() {
        return itemStateEntityList == null ? 0 : itemStateEntityList.size();
    }

    //定义item的接口
    //需要被外部类实现
    public interface OnItemOnClickListener{
        void OnItemClick(View v,boolean isChecked, int pos);

    }

    private OnItemOnClickListener mClickListener;
    public void setOnItemOnClickListener(OnItemOnClickListener listener){
        this.mClickListener = listener;
    }


    /**
     * 定义item的ViewHolder
     */
    class StateViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        private final RadioButton bottom_item_rBtn;
        private OnItemOnClickListener mListener;

        public StateViewHolder(@NonNull View itemView, OnItemOnClickListener listener) {
            super(itemView);
            this.mListener = listener;
            bottom_item_rBtn = itemView.findViewById(R.id.bottom_item_rBtn);
            bottom_item_rBtn.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(mListener !=null){
                // This can be RecyclerView.NO_POSITION (-1) while an adapter update is pending.
                int position = getAdapterPosition();
                mListener.OnItemClick(buttonView,isChecked, position);

            }
            // Unchecking at once keeps the button from holding a checked state. Called from
            // inside this method, setChecked does not call the listener again.
            buttonView.setChecked(false);
        }
    }
}
