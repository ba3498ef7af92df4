/*
 * Lets the user pick a color temperature on an IndicatorSeekBar and reports the chosen value. The
 * value lives in position: setPosition writes it to both the field and the bar, and the end of a
 * drag reads it back from the bar. Either button dismisses the dialog and passes the current
 * position to the listener, through onConfirm or onCancel.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class SetColorTemperatureDialog extends BaseAlertDialog implements View.OnClickListener{
	private Button llCancel_btn;
	private Button llAffirm_btn;
	private IndicatorSeekBar set_color_sb;
	private onSetColorTemperatureListener mListener;
	/**
	 * Changes only through setPosition or when a drag on the bar ends.
	 */
	private int position;
	private String TAG = SetColorTemperatureDialog.class.getSimpleName();

	public SetColorTemperatureDialog(Context context) {
		super(context);
		initView();
		initEvent();
	}

	/**
	 * 设置位置
	 *
	 * @param position
	 */
	public void setPosition(int position) {
		this.position = position;
		set_color_sb.setProgress(position);
	}

	public void setmListener(onSetColorTemperatureListener mListener) {
		this.mListener = mListener;
	}

	public interface onSetColorTemperatureListener {
		void onConfirm(int position);

		void onCancel(int position);
	}

	private void initView() {
		set_color_sb = findViewById(R.id.set_color_sb);
		llAffirm_btn = findViewById(R.id.llAffirm_btn);
		llCancel_btn = findViewById(R.id.llCancel_btn);
	}

	private void initEvent() {
		llAffirm_btn.setOnClickListener(this);
		llCancel_btn.setOnClickListener(this);
		set_color_sb.setOnSeekChangeListener(new OnSeekChangeListener() {

			@Override
			public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
			}

			@Override
			public void onSeeking(SeekParams seekParams) {
			}

			@Override
			public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
				LogUtil.e(TAG, "seekBar.getProgress()====" + seekBar.getProgress());
				position = seekBar.getProgress();

			}

		});
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.llAffirm_btn:
				this.dismiss();
				if (mListener != null) {
					mListener.onConfirm(position);
				}
				break;
			case R.id.llCancel_btn:
				// Cancel also passes the current position, so the listener receives any value
				// dragged before pressing it, not necessarily the one given to setPosition.
				this.dismiss();
				if (mListener != null) {
					mListener.onCancel(position);
				}
				break;
		}
	}

	@Override
	public View getPopupView() {
		return getDialogViewById(R.layout.set_color_temperature_dialog_layout);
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
