/*
 * Shows a confirm/cancel warning whose title and message are either plain strings or values
 * formatted into the hint200 and hint201 templates. The setters only store the strings; show()
 * applies them after super.show(), so they must be set before each call to show(). Either button
 * notifies the optional listener and then dismisses, and getCancelable always returns false.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;

public class ThermostatWarnAlertDialog extends BaseAlertDialog implements View.OnClickListener {

    private LinearLayout llAffirm_btn;
    private LinearLayout llCancel_btn;
    private OnThermostatWarnAlertDialogConfirm mListener;
    private String fillTitleText;
    private String titleText;
    private String fillWarnMsgText;
    private String warnMsgText;
    private TextView title_tv;
    private TextView warn_msg_text;


    /**
     * Views are looked up and wired right after super(context), so the layout from getPopupView
     * must already be attached by then.
     */
    public ThermostatWarnAlertDialog(Context context) {
        super(context);
        initView();
        initEvent();
    }




    public void setmListener(OnThermostatWarnAlertDialogConfirm mListener) {
        this.mListener = mListener;
    }

    /**
     * When non-null, this wins over setTitleText and is formatted into the hint200 template.
     */
    public void setFillTitleText(String fillTitleText) {
        this.fillTitleText = fillTitleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }


    /**
     * When non-null, this wins over setWarnMsgText.
     */
    public void setFillWarnMsgText(String fillWarnMsgText) {
        this.fillWarnMsgText = fillWarnMsgText;
    }

    public void setWarnMsgText(String warnMsgText) {
        this.warnMsgText = warnMsgText;
    }

    private void initView() {
        title_tv = findViewById(R.id.title_tv);
        warn_msg_text = findViewById(R.id.warn_msg_text);
        llAffirm_btn = findViewById(R.id.llAffirm_btn);
        llCancel_btn = findViewById(R.id.llCancel_btn);
    }

    private void initEvent() {
        llCancel_btn.setOnClickListener(this);
        llAffirm_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAffirm_btn:
                // The listener is optional; without one, both buttons only dismiss.
                if (mListener != null){
                    mListener.onConfirm();
                }
                dismiss();
                break;
            case R.id.llCancel_btn:
                if (mListener != null){
                    mListener.onCancel();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // A null fill value falls back to the plain text, which is itself null if its setter was
        // never called.
        if (fillTitleText != null) {
            String inputTitle = CommonUtil.getString(R.string.hint200);
            String outputTitle = String.format(inputTitle, fillTitleText);
            title_tv.setText(outputTitle);
        } else {
            title_tv.setText(titleText);
        }
        if (fillWarnMsgText != null) {
            String inputWarn = CommonUtil.getString(R.string.hint201);
            // The hint201 template receives the same value as both of its format arguments.
            String outputWarn = String.format(inputWarn, fillWarnMsgText, fillWarnMsgText);
            warn_msg_text.setText(outputWarn);
        } else {
            warn_msg_text.setText(warnMsgText);
        }
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.thermostat_warn_dialog_layout);
    }


    public interface OnThermostatWarnAlertDialogConfirm {

        void onConfirm();

        void onCancel();
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    public boolean chooseStyle() {
        return false;
    }
}
