/*
 * Binds ItemStateEntity items to mode cards in a RecyclerView and reports card taps. Each card
 * holds an icon and several text fields in two alternative containers, isEn and isZh.
 * onBindViewHolder fills both with the same icon and first name, then chooses which one to show
 * from the item's style and GosApplication.APP_LANGUAGE. Each ModeViewHolder listens on its
 * CardView and passes the tapped row's position to the listener it got at creation, so
 * setOnItemOnClickListener must be called before rows are created.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.ControlModule.Entity.ItemStateEntity;
import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;

import java.util.List;

public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> {

    private LayoutInflater mInflater;
    private List<ItemStateEntity> itemStateEntityList;
    private Context mContext;

    public ModeAdapter( Context context,List<ItemStateEntity> itemStateEntityList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.itemStateEntityList= itemStateEntityList;
    }

    @NonNull
    @Override
    public ModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder captures mClickListener at this point, so a listener set afterwards does not
        // reach holders that already exist.
        return new ModeViewHolder(mInflater.inflate(R.layout.mode_set_item_layout,parent,false),mClickListener,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ModeViewHolder holder, int position) {
        ItemStateEntity itemStateEntity= itemStateEntityList.get(position);
        // isClick picks the on or off image, and it is applied to both icons, so whichever
        // container is visible shows the same state.
        if(itemStateEntity.isClick()){
            holder.mode_logo_iv.setImageResource(itemStateEntity.getOnImg());
            holder.mode_logo_iven.setImageResource(itemStateEntity.getOnImg());
        }else {
            holder.mode_logo_iv.setImageResource(itemStateEntity.getOffImg());
            holder.mode_logo_iven.setImageResource(itemStateEntity.getOffImg());
        }
        // getName1 goes to both name_tv1 and name_tv1en, so the title is set whichever of the two
        // containers ends up visible.
        holder.name_tv1.setText(itemStateEntity.getName1());
        holder.name_tv1en.setText(itemStateEntity.getName1());
        holder.name_tv2.setText(itemStateEntity.getName2());
        holder.name_tv3.setText(itemStateEntity.getName3());
        holder.name_tv4.setText(itemStateEntity.getName4());

        // Visibility changes only when APP_LANGUAGE is "en": style 1 shows isZh and style 0 shows
        // isEn. For any other language, or any other style such as 2, both containers keep the
        // visibility they already have, either from the layout or from the last item this recycled
        // holder showed.
        if(itemStateEntity.getStyle() ==1 && "en".equals(GosApplication.APP_LANGUAGE)){
            holder.isEn.setVisibility(View.GONE);
            holder.isZh.setVisibility(View.VISIBLE);
        }else if(itemStateEntity.getStyle() ==0 && "en".equals(GosApplication.APP_LANGUAGE)){
            holder.isEn.setVisibility(View.VISIBLE);
            holder.isZh.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemStateEntityList == null ? 0 : itemStateEntityList.size();
    }

    //定义item的接口
    //需要被外部类实现
    public interface OnItemOnClickListener{
        void OnItemClick(View v, int pos);

    }

    /**
     * Null until set; a tap then does nothing.
     */
    private OnItemOnClickListener mClickListener;
    public void setOnItemOnClickListener(OnItemOnClickListener listener){
        this.mClickListener = listener;
    }

    /**
     * 定义item的ViewHolder
     */
    class ModeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final CardView mode_set_item_btn;
        private final TextView name_tv1;
        private final ImageView mode_logo_iv;
        private final TextView name_tv2;
        private final TextView name_tv3;
        private final TextView name_tv4;
        private final TextView name_tv5;
        private final ImageView mode_logo_iven;
        private final TextView name_tv1en;
        private final LinearLayout isEn;
        private final LinearLayout isZh;
        private OnItemOnClickListener mListener;

        public ModeViewHolder(@NonNull View itemView, OnItemOnClickListener listener,int viewType) {
            super(itemView);
            this.mListener = listener;
            mode_set_item_btn = itemView.findViewById(R.id.mode_set_item_btn);
          // The whole card is the tap target, and the clicked view passed on is this CardView.
          mode_set_item_btn.setOnClickListener(this);

            name_tv1 = itemView.findViewById(R.id.name_tv1);
            mode_logo_iv = itemView.findViewById(R.id.mode_logo_iv);
            name_tv2 = itemView.findViewById(R.id.name_tv2);
            name_tv3 = itemView.findViewById(R.id.name_tv3);
            name_tv4 = itemView.findViewById(R.id.name_tv4);
            name_tv5 = itemView.findViewById(R.id.name_tv5);
            mode_logo_iven = itemView.findViewById(R.id.mode_logo_iven);
            name_tv1en = itemView.findViewById(R.id.name_tv1en);

            isEn = itemView.findViewById(R.id.isEn);
            isZh = itemView.findViewById(R.id.isZh);
            Log.e("ggg",String.valueOf(itemView.getId()));
        }

        @Override
        public void onClick(View v) {
            if(mListener !=null){
                // The position can be RecyclerView.NO_POSITION (-1) if the tap lands while an
                // adapter update is pending.
                mListener.OnItemClick(v, getAdapterPosition());

            }
        }
    }

}
