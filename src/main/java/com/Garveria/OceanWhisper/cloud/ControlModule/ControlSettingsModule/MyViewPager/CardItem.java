/*
 * Holds one card's title, text and image as integer resource ids plus a mutable selection flag;
 * adapters read the ids to fill views and flip the flag on taps.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager;

public class CardItem {

    private int mTitleResource;
    private int mTextResource;
    private int mImageResource;
    private boolean isSelect = false;

    public CardItem(){

    }

    /**
     * The title stays 0 here, so such items suit lists that read only the image and text, such as
     * ReplenisherAdapter.
     */
    public CardItem(int mImageResource, int mTextResource) {
        this.mImageResource = mImageResource;
        this.mTextResource = mTextResource;
    }

    public CardItem(int mTitleResource, int mTextResource, int mImageResource) {
        this.mTitleResource = mTitleResource;
        this.mTextResource = mTextResource;
        this.mImageResource = mImageResource;
    }

    public int getImage() {
        return mImageResource;
    }

    public  int getText() {
        return mTextResource;
    }

    public int getTitle() {
        return mTitleResource;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
