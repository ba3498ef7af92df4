/*
 * Contract for supplying CardView pages by position, with a base elevation and a cap factor of 8.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8; // 最大的涨幅因子
    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
