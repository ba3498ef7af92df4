package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager;

public class CardItem {

    private int mTitleResource;
    private int mTextResource;
    private int mModleResource;
    private boolean isSelect = false;

    public CardItem(){

    }

    public CardItem(int mModleResource, int mTextResource) {
        this.mModleResource = mModleResource;
        this.mTextResource = mTextResource;
    }

    public CardItem(int mTitleResource, int mTextResource, int mModleResource) {
        this.mTitleResource = mTitleResource;
        this.mTextResource = mTextResource;
        this.mModleResource = mModleResource;
    }

    public int getmModle() {
        return mModleResource;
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

    public void setSelect(boolean selectHint) {
        isSelect = selectHint;
    }

}
