/*
 * Shows the user-agreement and privacy-policy consent dialog in a Chinese or an English row,
 * chosen by GosApplication.APP_LANGUAGE. Tapping a row toggles its checkbox, and the text links
 * open PrivacyAgreementActivity. Confirm proceeds only when a box is checked and otherwise shakes
 * both rows, while cancel ends the process. The dialog can't be cancelled by touch, though the
 * base back-key handler still closes it.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.WebPrivacyModule.PrivacyAgreementActivity;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.utils.animUtils;

public class DeclareAndClauseDialog extends BaseAlertDialog implements View.OnClickListener {

    private String TAG = DeclareAndClauseDialog.class.getSimpleName();
    private Button llCancel_btn,llAffirm_btn;
    private RelativeLayout shakeView;
    private CheckBox protocols_cb;
    private TextView tvAlreadyRead1,tvAlreadyRead3;
    private LinearLayout select_layout,select_layout_en;

    private LinearLayout shakeView_en;
    private CheckBox protocols_cb_en;
    private TextView tvAlreadyRead1_en,tvAlreadyRead3_en;

    /**
     * Kept for starting activities from the click handlers; it is assigned only after the base
     * constructor returns.
     */
    private Context context;
    private onDeclareAndClauseListener mListener;


    public interface onDeclareAndClauseListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Views must be found before listeners are attached, hence initView before initEvent.
     */
    public DeclareAndClauseDialog(Context context) {
        super(context);
        this.context = context;
        initView();
        initEvent();
    }


    /**
     * Both language variants are looked up so the click handler can work with either one,
     * whichever is visible.
     */
    private void initView() {
        llCancel_btn = findViewById(R.id.llCancel_btn);
        llAffirm_btn = findViewById(R.id.llAffirm_btn);
        shakeView = findViewById(R.id.shakeView);
        protocols_cb = findViewById(R.id.protocols_cb);
        tvAlreadyRead1 = findViewById(R.id.tvAlreadyRead1);
        tvAlreadyRead3 = findViewById(R.id.tvAlreadyRead3);
        select_layout = findViewById(R.id.select_layout);
        select_layout_en = findViewById(R.id.select_layout_en);

        //english
        shakeView_en = findViewById(R.id.shakeView_en);
        protocols_cb_en = findViewById(R.id.protocols_cb_en);
        tvAlreadyRead1_en = findViewById(R.id.tvAlreadyRead1_en);
        tvAlreadyRead3_en = findViewById(R.id.tvAlreadyRead3_en);

        setPrivacyPolicyIsEn();
    }

    /**
     * The checkboxes keep their own default tap handling; their enclosing rows toggle them through
     * onClick.
     */
    private void initEvent() {
        llCancel_btn.setOnClickListener(this);
        llAffirm_btn.setOnClickListener(this);
        shakeView.setOnClickListener(this);
        tvAlreadyRead1.setOnClickListener(this);
        tvAlreadyRead3.setOnClickListener(this);

        //english
        shakeView_en.setOnClickListener(this);
        tvAlreadyRead1_en.setOnClickListener(this);
        tvAlreadyRead3_en.setOnClickListener(this);


    }

    public void setmListener(onDeclareAndClauseListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llAffirm_btn:
                // Either box counts as consent. An English user who ticks protocols_cb_en passes,
                // since protocols_cb stays false but the && needs both to be false to block.
                if (!protocols_cb.isChecked() && !protocols_cb_en.isChecked()){
                    // Both rows are shaken because only one of them is visible at a time.
                    animUtils.startShakeByViewAnim(shakeView, 1f, 1f, 0.6f,10);
                    animUtils.startShakeByViewAnim(shakeView_en, 1f, 1f, 0.6f,10);
                } else {
                    // Dismiss starts first, so with no exit animator the window is already gone
                    // when onConfirm runs.
                    dismiss();
                    if (mListener != null) {
                        mListener.onConfirm();
                    }
                }
                break;
            case R.id.llCancel_btn:
                 dismiss();
                // Declining terminates the whole process rather than notifying the listener.
                System.exit(0);
                break;
            case R.id.shakeView:
                protocols_cb.setChecked(!(protocols_cb.isChecked()));
                break;
            case R.id.shakeView_en:
                protocols_cb_en.setChecked(!(protocols_cb_en.isChecked()));
                break;
            case R.id.tvAlreadyRead1://查看用户协议
                LogUtil.e(TAG, "点击了用户协议");
                Intent agreementIntent = new Intent(context, PrivacyAgreementActivity.class);
                // Per the handler's label, type 1 asks PrivacyAgreementActivity for the user
                // agreement; the English link sends the same value.
                agreementIntent.putExtra("type",1);
                context.startActivity(agreementIntent);
                break;
            case R.id.tvAlreadyRead1_en://查看用户协议
                LogUtil.e(TAG, "点击了用户协议");
                Intent agreementIntentEn = new Intent(context, PrivacyAgreementActivity.class);
                agreementIntentEn.putExtra("type",1);
                context.startActivity(agreementIntentEn);
                break;
            case R.id.tvAlreadyRead3://查看隐私协议
                LogUtil.e(TAG, "点击了隐私政策");
                Intent privacyIntent = new Intent(context, PrivacyAgreementActivity.class);
                // Type 2 selects the privacy policy, matching the English link below.
                privacyIntent.putExtra("type",2);
                context.startActivity(privacyIntent);
                break;
            case R.id.tvAlreadyRead3_en://查看隐私协议
                LogUtil.e(TAG, "点击了隐私政策");
                Intent privacyIntentEn = new Intent(context, PrivacyAgreementActivity.class);
                privacyIntentEn.putExtra("type",2);
                context.startActivity(privacyIntentEn);
                break;

        }
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.declare_clause_dialog_layout);
    }

    @Override
    public boolean getCancelable() {
        // Returning false also stops the base root-view click from closing the dialog.
        return false;
    }

    @Override
    public boolean chooseStyle() {
        return false;
    }


    /**
     * Switches to the English row only when the language is "en"; any other value leaves the
     * visibilities as the layout defines them.
     */
    public void setPrivacyPolicyIsEn(){
        if ("en".equals(GosApplication.APP_LANGUAGE)){
            select_layout_en.setVisibility(View.VISIBLE);
            select_layout.setVisibility(View.GONE);
        }
    }
}
