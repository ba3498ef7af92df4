/*
 * Callbacks the base dialog reads while constructing: content view, cancelability and theme
 * choice.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.view.View;

public interface BaseDialogInterface {
    View getPopupView();

    boolean getCancelable();

    boolean chooseStyle();  // 选择对话框使用的样式
}
