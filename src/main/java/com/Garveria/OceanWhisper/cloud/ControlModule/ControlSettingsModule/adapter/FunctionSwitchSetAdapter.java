/*
 * Lists switch rows from CardItems, each showing its title and an on or off image taken from the
 * item's selection flag. A tap on a switch image flips that item's flag. It then picks a callback
 * on OnFunctionSwitchSetListener from the row's position and the hardware version string, and
 * redraws the list. The row order filled through addCardItem must therefore match the position
 * mapping in onClick, which differs between "HXS-A1" and any other version.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager.CardItem;
import com.Garveria.OceanWhisper.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionSwitchSetAdapter extends RecyclerView.Adapter<FunctionSwitchSetAdapter.PromptToneViewHolder> implements View.OnClickListener {

    /**
     * Chooses which position-to-callback mapping onClick uses; the default matches the
     * one-argument constructor.
     */
    private String Mcu_hard_version = "HXS-A1";
    private LayoutInflater mInflater;
    private List<CardItem> mData;

    /**
     * A null version never equals "HXS-A1", so it selects the non-HXS-A1 mapping.
     */
    public FunctionSwitchSetAdapter(Context context, String mcu_hard_version) {
        this.mInflater = LayoutInflater.from(context);
        Mcu_hard_version = mcu_hard_version;
        mData = new ArrayList<>();
    }

    public FunctionSwitchSetAdapter(Context context) {
        this(context, "HXS-A1");
    }

    private OnFunctionSwitchSetListener mListener;

    public void setmListener(OnFunctionSwitchSetListener listener) {
        this.mListener = listener;
    }

    /**
     * Does not notify the adapter, so items added after the list is attached need a notify call
     * from the caller.
     */
    public void addCardItem(CardItem item) {
        mData.add(item);
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect the rows shown.
     */
    public List<CardItem> getmData() {
        return mData;
    }

    @NonNull
    @Override
    public PromptToneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PromptToneViewHolder(mInflater.inflate(R.layout.prompt_tone_set_itemlayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PromptToneViewHolder holder, int position) {
        holder.prompt_tone_switch_tv.setText(mData.get(position).getTitle());
        if (mData.get(position).isSelect()) {
            holder.prompt_tone_switch_btn.setImageResource(R.drawable.two_on_img);
        } else {
            holder.prompt_tone_switch_btn.setImageResource(R.drawable.two_off_img);
        }
        // The tag carries the position to onClick, which reads it back as an int; it is refreshed
        // on every bind so reused holders point at their current row.
        holder.prompt_tone_switch_btn.setTag(position);
        // One adapter-wide listener serves every row, and the tag tells the rows apart.
        holder.prompt_tone_switch_btn.setOnClickListener(this);
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onClick(View view) {
        // Relies on the tag set in onBindViewHolder; a view without it would fail the unboxing
        // cast.
        int pos = (int) view.getTag();
        CardItem cardItem = mData.get(pos);
        // The flag is flipped before the callback, so callbacks receive the new state: an item
        // that was on reports false.
        cardItem.setSelect(!cardItem.isSelect());
        // Example: with version "HXS-A1", position 2 reports the skimmer reminder; with any other
        // version it reports the nutrient reminder. Positions above 7 still flip but fire no
        // callback.
        switch (pos) {
            case 0:
                if (mListener != null) mListener.OnSwitchBuzzerTemperature(cardItem.isSelect());
                break;
            case 1:
                if (mListener != null) mListener.OnSwitchBuzzerBucket(cardItem.isSelect());
                break;
            case 2:
                if ("HXS-A1".equals(Mcu_hard_version)) {
                    if (mListener != null) mListener.OnSwitchBuzzerSkimmer(cardItem.isSelect());
                } else {
                    if (mListener != null) mListener.OnSwitchBuzzerNutrient(cardItem.isSelect());
                }
                break;
            case 3:
                if ("HXS-A1".equals(Mcu_hard_version)) {
                    if (mListener != null) mListener.OnSwitchBuzzerNutrient(cardItem.isSelect());
                } else {
                    if (mListener != null) mListener.OnSwitchBuzzerFeed(cardItem.isSelect());
                }
                break;
            case 4:
                if ("HXS-A1".equals(Mcu_hard_version)) {
                    if (mListener != null) mListener.OnSwitchBuzzerFeed(cardItem.isSelect());
                } else {
                    if (mListener != null) mListener.OnSwitchUncap(cardItem.isSelect());

                }
                break;
            case 5:
                if ("HXS-A1".equals(Mcu_hard_version)) {
                    if (mListener != null) mListener.OnSwitchUncap(cardItem.isSelect());
                } else {
                    if (mListener != null) mListener.OnSwitchChangingWater(cardItem.isSelect());
                }
                break;
            case 6:
                if ("HXS-A1".equals(Mcu_hard_version)) {
                    if (mListener != null) mListener.OnSwitchChangingWater(cardItem.isSelect());
                } else {
                    if (mListener != null) mListener.OnSwitchBuzzerSkimmer(cardItem.isSelect());
                }
                break;
            case 7:
                if ("HXS-A1".equals(Mcu_hard_version)) {
                    if (mListener != null) mListener.OnSwitchChangingWater(cardItem.isSelect());
                } else {
                    if (mListener != null) mListener.OnSwitchMaintain(cardItem.isSelect());
                }
                break;
        }

        // Redraws all rows so the tapped switch swaps between its on and off image.
        notifyDataSetChanged();
    }

    class PromptToneViewHolder extends RecyclerView.ViewHolder {

        private final TextView prompt_tone_switch_tv;
        private final ImageView prompt_tone_switch_btn;

        public PromptToneViewHolder(@NonNull View itemView) {
            super(itemView);
            prompt_tone_switch_tv = itemView.findViewById(R.id.prompt_tone_switch_tv);
            prompt_tone_switch_btn = itemView.findViewById(R.id.prompt_tone_switch_btn);
        }
    }

}
