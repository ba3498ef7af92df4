/*
 * Describes one tile of a grid: its images and label as integer resource IDs, a normal/unusual
 * flag, selection and click state, a position and several name strings. Each constructor fills
 * only the fields that one kind of screen needs and leaves the rest at Java defaults.
 * DeviceStateFragment.updateUI flips the flags in place on its shared list so the adapter can
 * redraw from that same list.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.Entity;

public class ItemStateEntity {
    /**
     * DeviceStateFragment sets this true when the matching alert flag is on or a state value is
     * not 1, and false otherwise.
     */
    private boolean isNormalOrUnusual;
    private int grayImg;
    private int onImg;
    private int offImg;
    /**
     * Holds a string resource ID, not text; titleText holds a literal string.
     */
    private int text;
    private int imgView;
    private String name1;
    private String name2;
    private String name3;
    private String name4;
    private String name5;
    private String titleText;

    private boolean isSelect;

    /**
     * Starts true. Only setClick and the constructors that take an isClick argument change it, so
     * tiles built by the other constructors stay clickable.
     */
    private boolean isClick = true;

    private int style;



    public boolean isNormalOrUnusual() {
        return isNormalOrUnusual;
    }

    public void setNormalOrUnusual(boolean normalOrUnusual) {
        isNormalOrUnusual = normalOrUnusual;
    }

    public int getOnImg() {
        return onImg;
    }

    public void setOnImg(int onImg) {
        this.onImg = onImg;
    }

    public int getOffImg() {
        return offImg;
    }

    public void setOffImg(int offImg) {
        this.offImg = offImg;
    }

    public int getGrayImg() {
        return grayImg;
    }


    public void setGrayImg(int grayImg) {
        this.grayImg = grayImg;
    }

    public int getText() {

        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    /**
     * DeviceStateFragment builds every one of its tiles with this constructor; isClick stays true
     * until updateUI changes it.
     */
    public ItemStateEntity(boolean isNormalOrUnusual, int grayImg, int onImg, int offImg, int text) {
        this.isNormalOrUnusual = isNormalOrUnusual;
        this.grayImg = grayImg;
        this.onImg = onImg;
        this.offImg = offImg;
        this.text = text;
    }

    /**
     * Leaves grayImg at 0, so no gray image resource is set.
     */
    public ItemStateEntity(boolean isNormalOrUnusual, int onImg, int offImg, int text) {
        this.isNormalOrUnusual = isNormalOrUnusual;
        this.onImg = onImg;
        this.offImg = offImg;
        this.text = text;
    }

    public ItemStateEntity() {
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public String getName4() {
        return name4;
    }

    public void setName4(String name4) {
        this.name4 = name4;
    }

    public String getName5() {
        return name5;
    }

    public void setName5(String name5) {
        this.name5 = name5;
    }

    /**
     * Sets no images or flags apart from imgView, so isNormalOrUnusual stays false and isClick
     * stays true.
     */
    public ItemStateEntity(String name1, String name2, String name3, String name4, String name5, int imgView) {
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
        this.name4 = name4;
        this.name5 = name5;
        this.imgView = imgView;


    }

    public int getImgView() {
        return imgView;
    }

    public void setImgView(int imgView) {
        this.imgView = imgView;
    }

    /**
     * Leaves every image ID at 0.
     */
    public ItemStateEntity(boolean isSelect, String titleText) {
        this.isSelect = isSelect;
        this.titleText = titleText;
    }
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public ItemStateEntity(String titleText, int pos) {
        this.titleText = titleText;
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    private int pos;

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public ItemStateEntity(boolean isClick, int onImg, int offImg) {
        this.isClick = isClick;
        this.onImg = onImg;
        this.offImg = offImg;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public ItemStateEntity(int style, boolean isClick, int onImg, int offImg) {
        this.style = style;
        this.isClick = isClick;
        this.onImg = onImg;
        this.offImg = offImg;
    }
}
