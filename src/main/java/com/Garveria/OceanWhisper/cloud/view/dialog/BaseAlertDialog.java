/*
 * Wraps an Android Dialog whose view, cancelability and theme come from subclass callbacks, with
 * optional entry and exit Animators. The constructor calls those callbacks and the animation hooks
 * before any subclass field is assigned, so overrides must not rely on subclass state. dismiss()
 * either plays the exit animator, whose listener closes the dialog when it ends, or closes the
 * dialog at once.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.Garveria.OceanWhisper.cloud.view.dialog.dialogAnim.SimpleAnimUtil;

public abstract class BaseAlertDialog implements BaseDialogInterface {

    private Context mContext;

    private Dialog mBaseDialog;

    protected View mDialogView;

    protected View mAnimaView;

    private Animator mShowAnimator;

    private Animator mExitAnimator;

    private boolean isExitAnimaPlaying = false;

    public BaseAlertDialog(Context context) {
        // Must be set before getPopupView below, because getDialogViewById inflates through
        // mContext.
        this.mContext = context;
        if (chooseStyle())
            mBaseDialog = new Dialog(context, R.style.PopupAnimaFade1);
        else
            mBaseDialog = new Dialog(context, R.style.PopupAnimaFade);
        mDialogView = getPopupView();
        mBaseDialog.setContentView(mDialogView);
        mBaseDialog.setCancelable(getCancelable());

        mBaseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Back closes the dialog even when getCancelable() is false, and the event is
                // consumed; other keys fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    handled = true;
                }
                return handled;
            }
        });
        // These hooks run after mDialogView is set, so an override can build its animators on that
        // view.
        mAnimaView = initAnimaView();
        mShowAnimator = initShowAnimator();
        mExitAnimator = initExitAnimator();

        mDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the root view closes the dialog only when the subclass allows
                // cancelling.
                if (getCancelable()){
                    LogUtil.e("TAG","消失了");
                    dismiss();
                }
            }
        });
    }

    /**
     * Inflates the layout with no parent, so the view is not attached yet; a resource id of 0
     * yields null.
     */
    public View getDialogViewById(int id) {
        View view = null;
        if (id != 0) {
            view = LayoutInflater.from(mContext).inflate(id, null);
        }
        return view;
    }

    /**
     * Returns null when there is no content view or the id is 0; the result is cast to the
     * caller's type.
     */
    protected <T extends View> T findViewById(int id) {
        T view = null;
        if (mDialogView != null && id != 0) {
            view = mDialogView.findViewById(id);
        }
        return view;
    }

    public void hide() {
        if (mBaseDialog.isShowing()) {
            mBaseDialog.hide();
        }
    }

    /**
     * Removing and then adding keeps exactly one copy of the listener on the animator, so repeated
     * calls don't dismiss more than once per run.
     */
    public void dismiss() {
        if (mExitAnimator != null) {
            mExitAnimator.removeListener(mAnimatorListener);
            mExitAnimator.addListener(mAnimatorListener);
            mExitAnimator.start();
        } else {
            // Without an exit animator the window closes right away, but only while the hosting
            // activity isn't finishing.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                mBaseDialog.dismiss();
            }
        }
    }

    public void show() {
        if (mShowAnimator != null && mDialogView != null){
            mDialogView.clearAnimation();
            mShowAnimator.start();
        }
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            mBaseDialog.show();
        }
    }

    public boolean isShowing() {
        return mBaseDialog.isShowing();
    }

    public void setLocation() {
        // Offsets the window by y = -180 pixels from the position its gravity gives it, and leaves
        // x at 0.
        Window dialogWindow = mBaseDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置其x坐标，y坐标
        lp.x = 0;
        lp.y = -180;
        dialogWindow.setAttributes(lp);//重新设置进去
    }

    /**
     * 设置位置
     *
     * @param gravity 窗口的对齐方式
     * @param fullScreen 是否把窗口设置成全屏的
     */
    public void setGravity(int gravity, boolean fullScreen) {
        Window window = mBaseDialog.getWindow();
        // 设置宽高
        if (fullScreen)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        window.setGravity(gravity);
    }

    /**
     * The default hooks return null, which means no animation: show() shows directly and dismiss()
     * closes directly.
     */
    protected Animator initShowAnimator() {
        return null;
    }

    protected Animator initExitAnimator() {
        return null;
    }

    protected View initAnimaView() {
        return null;
    }

    protected AnimatorSet getDefaultSlideFromBottomAnimationSet() {
        return SimpleAnimUtil.getDefaultSlideFromBottomAnimationSet(mDialogView);
    }

    /**
     * Attached to the exit animator only. The end of the animation dismisses the dialog, while a
     * cancel leaves it open.
     */
    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            isExitAnimaPlaying = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mBaseDialog.dismiss();
            isExitAnimaPlaying = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isExitAnimaPlaying = false;
        }
    };

}
