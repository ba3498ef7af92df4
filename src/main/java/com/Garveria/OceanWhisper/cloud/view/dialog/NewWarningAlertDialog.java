/*
 * Warning dialog whose title, message, button labels and cancel-button visibility are stored by
 * setters and applied only in show(), just before super.show(). These setters must therefore be
 * called before showing. Null or empty strings leave the layout's texts in place. The confirm and
 * cancel buttons dismiss the dialog and then notify the listener, while the hint button only
 * dismisses.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;

/**
 * 类的功能描述 新的警告对话框
 */
public class NewWarningAlertDialog extends BaseAlertDialog implements View.OnClickListener {

    /**
     * Title, mText, cancelText and affirmText are pending texts applied in show(). A null or empty
     * value means the layout's text is kept.
     */
    private String title;
    private TextView titleText, warning_text;
    private LinearLayout llAffirm_btn;
    private ImageView bind_hint_btn;

    private Context context;

    private String mText ;

    private LinearLayout llCancel_btn;
    /** 是否在点击确认或取消后回调监听 */
    private boolean isCallback = true;
    /** 是否显示取消按钮 */
    private boolean isShowCancel = true ;
    private String cancelText ;
    private TextView cancelTextView ;

    private String affirmText ;
    private TextView affirmTextView ;

    public NewWarningAlertDialog(Context context){
        super(context);
        this.context = context ;

        initView();
        initEvent();
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.new_warning_dialog_layout);
    }

    @Override
    public boolean getCancelable() {
        return false;
    }

    @Override
    public boolean chooseStyle() {
        return false;
    }

    /** 设置是否显示提示按钮 */
    public void setBindHintBtnShowOrHide(boolean isShowOrHide){
        // Unlike the other setters, this changes visibility at once rather than in show().
        if(isShowOrHide){
            bind_hint_btn.setVisibility(View.VISIBLE);
        }else {
            bind_hint_btn.setVisibility(View.GONE);
        }

    }

    /** 设置标题字符串 */
    public void setTitle(String title){
        this.title = title ;
    }

    public void setmText(String mText) {
        this.mText = mText;
    }

    public void setMyListener(OnNewWarningAlertDialogConfirm myListener) {
        this.myListener = myListener;
    }

    /** 设置按下确认或取消按钮后是否回调监听 */
    public void setCallback(boolean isCallback){
        this.isCallback = isCallback ;
    }

    /** 设置是否有取消按钮及取消按钮字符串*/
    public void setShowCancel(boolean isShowCancel, @NonNull String cancelText){
        // The label is stored even when the cancel button is hidden. An empty label keeps the
        // layout's text.
        this.isShowCancel = isShowCancel ;
        this.cancelText = cancelText ;
    }

    /** 设置确认按钮按钮字符串*/
    public void setAffirmText(@NonNull String affirmText){
        this.affirmText = affirmText ;
    }

    private void initView() {
        titleText = findViewById(R.id.title_tv);
        warning_text = findViewById(R.id.warning_text);
        llAffirm_btn = findViewById(R.id.llAffirm_btn);
        bind_hint_btn = findViewById(R.id.bind_hint_btn);
        llCancel_btn = findViewById(R.id.llCancel_btn);

        cancelTextView = findViewById(R.id.textView1);
        affirmTextView = findViewById(R.id.textView2);
    }

    private void initEvent(){
        llCancel_btn.setOnClickListener(this);
        llAffirm_btn.setOnClickListener(this);
        bind_hint_btn.setOnClickListener(this);
    }

    @Override
    public void show() {

        // Visibility is reapplied on every show, so changing setShowCancel between shows takes
        // effect.
        if(isShowCancel){
            llCancel_btn.setVisibility(View.VISIBLE);
        }else {
            llCancel_btn.setVisibility(View.GONE);
        }

        // A shown text is never cleared: setting an empty title after a non-empty one leaves the
        // earlier text on screen.
        if(title !=null && !title.equals("")){
            titleText.setText(title);
        }
        if(mText !=null && !mText.equals("")){
            warning_text.setText(mText);
        }
        if(cancelText !=null && !cancelText.equals("")){
            cancelTextView.setText(cancelText);
        }
        if(affirmText !=null && !affirmText.equals("")){
            affirmTextView.setText(affirmText);
        }
        // The views are updated before super.show(), so the dialog first appears with its final
        // texts.
        super.show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // The hint button only dismisses and never calls the listener, whatever isCallback is.
            case R.id.bind_hint_btn:
                dismiss();
                break;
            case R.id.llAffirm_btn:
                dismiss();
                // When isCallback is false, both buttons only dismiss the dialog.
                if(myListener != null && isCallback){
                    myListener.onConfirm();
                }
                break;
            case R.id.llCancel_btn:
                dismiss();
                if(myListener != null && isCallback){
                    myListener.onCancel();
                }
                break;
        }

    }

    private OnNewWarningAlertDialogConfirm myListener ;

    /**
     * onConfirm and onCancel are called only after the dialog is dismissed, and only while
     * isCallback is true.
     */
    public interface OnNewWarningAlertDialogConfirm{
        void onConfirm();
        void onCancel();
    }
}
