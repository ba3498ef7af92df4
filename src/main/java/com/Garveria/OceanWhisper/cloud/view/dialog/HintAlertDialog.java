/*
 * A two-button prompt dialog whose message is set after construction; either button closes it and
 * then reports the choice through OnHintInterface.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;

public class HintAlertDialog extends BaseAlertDialog implements View.OnClickListener {
    private TextView tv_prompt;
    private LinearLayout llNo, llSure;
    private OnHintInterface mInterface;

    public HintAlertDialog(Context context) {
        super(context);
        initView();
        initEvent();
    }

    /**
     * These ids come from alert_gos_wifi, which getPopupView inflates during the base constructor.
     */
    private void initView() {
        tv_prompt = findViewById(R.id.tv_prompt);
        llNo = findViewById(R.id.llNo);
        llSure = findViewById(R.id.llSure);
    }


    private void initEvent() {
        llNo.setOnClickListener(this);
        llSure.setOnClickListener(this);
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.alert_gos_wifi);
    }

    @Override
    public boolean getCancelable() {
        // Returning false means tapping the root view does nothing, while the back key still
        // closes the dialog through the base handler.
        return false;
    }

    @Override
    public boolean chooseStyle() {
        return false;
    }

    public void setmInterface(OnHintInterface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContentText(String content) {
        // tv_prompt is assigned only in the constructor, so this works once the dialog object
        // exists.
        tv_prompt.setText(content);
    }

    /**
     * Each button dismisses first, then calls the matching callback only if an interface was
     * registered.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llNo:
                dismiss();
                if (mInterface != null) {
                    mInterface.OnCancel();
                }
                break;
            case R.id.llSure:
                dismiss();
                if (mInterface != null) {
                    mInterface.OnConfirm();
                }

                break;
        }
    }



    public interface OnHintInterface {
        void OnCancel();

        void OnConfirm();
    }

}
