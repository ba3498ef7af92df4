package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager;

public class NewCardItem {

    private int mTitleResource;
    private int mTextResource;
    private int mModleResource;
    private int mHintResource;
    private int mSelectModleResource;
    private boolean isSelect = false;


    public NewCardItem(){

    }

    public NewCardItem(int mModleResource, int mTextResource) {
        this.mModleResource = mModleResource;
        this.mTextResource = mTextResource;
    }

    public NewCardItem(boolean selectHint, int mTitleResource, int mTextResource, int mHintResource, int mModleResource, int mSelectModleResource) {
        this.isSelect = selectHint;
        this.mTitleResource = mTitleResource;
        this.mTextResource = mTextResource;
        this.mHintResource = mHintResource;
        this.mModleResource = mModleResource;
        this.mSelectModleResource = mSelectModleResource;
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

    public int getmHint() {
        return mHintResource;
    }

    public void setmHint(int mHintResource) {
        this.mHintResource = mHintResource;
    }

    public int getmSelectModle() {
        return mSelectModleResource;
    }

    public void setmSelectModle(int mSelectModleResource) {
        this.mSelectModleResource = mSelectModleResource;
    }
}
