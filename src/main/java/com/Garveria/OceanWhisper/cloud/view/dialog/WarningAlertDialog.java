/*
 * Shows a warning with a confirm button, an optional cancel button and a hint button, and reports
 * confirm or cancel to an optional listener. The setters store the title, message and flags, and
 * show() applies them to the views just before super.show(), so they must be set first. Each
 * button dismisses the dialog; the hint button never calls back, and setCallback(false) also
 * silences the other two.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;

public class WarningAlertDialog extends BaseAlertDialog implements View.OnClickListener {

    private LinearLayout llAffirm_btn;
    private LinearLayout llCancel_btn;
    private OnWarningAlertDialogConfirm myListener;
    private String title;
    private TextView titleText;
    private TextView warning_text;
    private String mText;
    private ImageView bind_hint_btn;
    private boolean isCallback = true;
    /**
     * Read only in show(); when false, the cancel button is set to GONE so it takes no space in
     * the layout.
     */
    private boolean isShowCancel = true;
    private Context context;


    public WarningAlertDialog(Context context) {
        super(context);
        this.context = context;
        initView();
        initEvent();
    }

    /**
     * Takes effect at once, unlike the other setters, because the view already exists after
     * construction.
     */
    public void setBindHintBtnShowOrHide(boolean showOrHide){
        if (showOrHide){
            bind_hint_btn.setVisibility(View.VISIBLE);
        }else {
            bind_hint_btn.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmText(String mText) {
        this.mText = mText;
    }

    public void setMyListener(OnWarningAlertDialogConfirm myListener) {
        this.myListener = myListener;
    }

    public void setCallback(boolean callback) {
        isCallback = callback;
    }

    public void setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
    }

    private void initView() {
        titleText = findViewById(R.id.title_tv);
        warning_text = findViewById(R.id.warning_text);
        llAffirm_btn = findViewById(R.id.llAffirm_btn);
        bind_hint_btn = findViewById(R.id.bind_hint_btn);
        llCancel_btn = findViewById(R.id.llCancel_btn);
    }

    private void initEvent() {
        llCancel_btn.setOnClickListener(this);
        llAffirm_btn.setOnClickListener(this);
        bind_hint_btn.setOnClickListener(this);
    }

    @Override
    public void show() {
        if (isShowCancel) {
            llCancel_btn.setVisibility(View.VISIBLE);
        } else {
            llCancel_btn.setVisibility(View.GONE);
        }
        // A null or empty string keeps whatever text the layout already shows.
        if (title != null && !title.equals("")) {
            titleText.setText(title);
        }
        if (mText != null && !mText.equals("")) {
            warning_text.setText(mText);
        }
        super.show();
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.warning_dialog_layout);
    }

    /**
     * Always false, whatever the setters were given.
     */
    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    public boolean chooseStyle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_hint_btn:
                dismiss();
                break;
            case R.id.llAffirm_btn:
                // dismiss() runs before the callback here, the reverse of the order used in
                // ThermostatWarnAlertDialog.
                dismiss();
                if (myListener != null && isCallback) {
                    myListener.onConfirm();
                }
                break;
            case R.id.llCancel_btn:
                dismiss();
                if (myListener != null && isCallback) {
                    myListener.onCancel();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Called only when a listener is set and the callback flag is true.
     */
    public interface OnWarningAlertDialogConfirm {

        void onConfirm();

        void onCancel();
    }
}
