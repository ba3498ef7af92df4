/*
 * A confirm/cancel dialog that reuses the consent layout with its checkbox row hidden. The caller
 * sets the title, message and cancel label, and each button dismisses the dialog before calling
 * the matching listener method.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;

public class LogoutAndBackDialog extends BaseAlertDialog implements View.OnClickListener {

    private String TAG = LogoutAndBackDialog.class.getSimpleName();
    private Button llCancel_btn,llAffirm_btn;
    private TextView title_tv,content_tv;

    private Context context;
    private onLogoutAndBackListener mListener;


    public interface onLogoutAndBackListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * initView must run before initEvent, since the buttons are null until they are found.
     */
    public LogoutAndBackDialog(Context context) {
        super(context);
        this.context = context;
        initView();
        initEvent();
    }


    private void initView() {
        llCancel_btn = findViewById(R.id.llCancel_btn);
        llAffirm_btn = findViewById(R.id.llAffirm_btn);
        title_tv = findViewById(R.id.title_tv);
        content_tv = findViewById(R.id.content_tv);
        // The consent checkbox row from the shared layout is hidden; confirm here doesn't check
        // any box.
        LinearLayout select_layout = findViewById(R.id.select_layout);
        select_layout.setVisibility(View.GONE);
    }

    private void initEvent() {
        llCancel_btn.setOnClickListener(this);
        llAffirm_btn.setOnClickListener(this);
    }

    public void setmListener(onLogoutAndBackListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Both texts go into views from the shared layout, so call this after construction.
     */
    public void setTitleAndContentText(String title,String content) {
        title_tv.setText(title);
        content_tv.setText(content);
    }
    /**
     * Only the cancel button's label can be changed; the confirm label stays as the layout defines
     * it.
     */
    public void setCancelBtn(String cancelText) {
        llCancel_btn.setText(cancelText);
    }
    @Override
    public void onClick(View v) {
        // Unlike the consent dialog, cancel notifies the listener instead of ending the process.
        switch (v.getId()){
            case R.id.llAffirm_btn:
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
                break;
            case R.id.llCancel_btn:
                 dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;

        }
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.declare_clause_dialog_layout);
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
