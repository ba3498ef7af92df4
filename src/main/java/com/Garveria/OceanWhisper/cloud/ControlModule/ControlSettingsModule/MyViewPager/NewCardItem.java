/*
 * Extends the card model with a hint resource and a second image for the selected state, all
 * stored as integer resource ids alongside a selection flag. The six-argument constructor is the
 * only one that sets the initial selection, hint and selected image; the others leave them at 0 or
 * false, and the hint and selected image can be set later through their setters.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager;

public class NewCardItem {

    private int mTitleResource;
    private int mTextResource;
    private int mImageResource;
    private int mHintResource;
    private int mSelectImageResource;
    private boolean isSelect = false;


    public NewCardItem(){

    }

    /**
     * Title, hint and selected image stay 0 here, so callers that read them need the setters or
     * the full constructor.
     */
    public NewCardItem(int mImageResource, int mTextResource) {
        this.mImageResource = mImageResource;
        this.mTextResource = mTextResource;
    }

    public NewCardItem(boolean select, int mTitleResource, int mTextResource, int mHintResource, int mImageResource, int mSelectImageResource) {
        this.isSelect = select;
        this.mTitleResource = mTitleResource;
        this.mTextResource = mTextResource;
        this.mHintResource = mHintResource;
        this.mImageResource = mImageResource;
        this.mSelectImageResource = mSelectImageResource;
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

    public int getmHint() {
        return mHintResource;
    }

    public void setmHint(int mHintResource) {
        this.mHintResource = mHintResource;
    }

    public int getSelectImage() {
        return mSelectImageResource;
    }

    public void setSelectImage(int mSelectImageResource) {
        this.mSelectImageResource = mSelectImageResource;
    }
}
