/*
 * Lets the user set an automatic feeding plan with four spinners: a count from 0 to 5, a split
 * count from 0 to 2, and two times on a half-hour grid. The count and split spinners decide which
 * time spinners are usable. Count 0 replaces the split and time lists with a "--:--" placeholder
 * and disables them; split 0 disables both times, split 1 enables only the first, and split 2
 * enables both. The selected positions live in fields that the listeners, the setters and show()
 * all read, so show() rebuilds the lists from whatever the setters stored, and confirm hands those
 * positions and time strings to OnSetAutoFeedingListener.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.TransformTimesUtil;

import java.util.ArrayList;

public class SetAutoFeedingDialog extends BaseAlertDialog implements View.OnClickListener {
	private LinearLayout llCancel_btn;
	private LinearLayout llAffirm_btn;
	private Spinner feeding_sp;
	private Spinner feeding_times_sp;
	private Spinner feeding_time1;
	private Spinner feeding_time2;
	/**
	 * Holds the items "0" to "5", so a position here equals the count it shows.
	 */
	private ArrayList<String> feeding_data = new ArrayList<>();
	/**
	 * Holds "0" to "2" when active, or a single "--:--" while the count is 0.
	 */
	private ArrayList<String> feeding_times_data = new ArrayList<>();
	/**
	 * These are the exact lists the time adapters hold, so they are only ever cleared and refilled
	 * in place and then followed by notifyDataSetChanged; assigning a new list would leave the
	 * spinners showing the old one.
	 */
	private ArrayList<String> time_data1 = new ArrayList<>();
	private ArrayList<String> time_data2 = new ArrayList<>();
	/**
	 * Full 48-slot grid that is never cleared, so the time setters can look up an index even while
	 * the visible time lists show only the placeholder.
	 */
	private ArrayList<String> time_default_data = new ArrayList<>();

	private ArrayAdapter<String> feeding_times_adapter;
	private ArrayAdapter<String> feeding_time1_adapter;
	private ArrayAdapter<String> feeding_time2_adapter;

	private Context mContext;

	private OnSetAutoFeedingListener mListener;

	/**
	 * These positions outlive every list rebuild and are reapplied with setSelection whenever the
	 * lists are refilled.
	 */
	private int feeding_sp_pos;//次数选择器的位置
	private int feeding_times_sp_pos;//分次选择器的位置
	private int feeding_time1_pos;//时间选择器1的位置
	private int feeding_time2_pos;//时间选择器2的位置

	/**
	 * Each holds the string last reported by its time spinner, which can be the "--:--"
	 * placeholder, and is what onConfirm receives.
	 */
	private String time1;
	private String time2;


	public SetAutoFeedingDialog(Context context) {
		super(context);
		mContext = context;
		initView();
		initData();
		initEvent();

	}

	public void setmListener(OnSetAutoFeedingListener mListener) {
		this.mListener = mListener;
	}

	public interface OnSetAutoFeedingListener {
		/**
		 * feeding_sp_pos and feeding_times_sp_pos equal the chosen count and split count, because
		 * their lists hold "0", "1", ... in order.
		 */
		void onConfirm(int feeding_sp_pos, int feeding_times_sp_pos, String time1, String time2);
	}

	/**
	 * 设置次数选择器的位置
	 *
	 * @param feeding_sp_pos
	 */
	public void setFeeding_sp_pos(int feeding_sp_pos) {
		// The field is stored as well as selected because show() and the count listener rebuild
		// the dialog's state from it.
		this.feeding_sp_pos = feeding_sp_pos;
		feeding_sp.setSelection(this.feeding_sp_pos);
	}

	/**
	 * 设置分次选择器的位置
	 *
	 * @param feeding_times_sp_pos
	 */
	public void setFeeding_times_sp_pos(int feeding_times_sp_pos) {
		this.feeding_times_sp_pos = feeding_times_sp_pos;
		feeding_times_sp.setSelection(this.feeding_times_sp_pos);
	}

	/**
	 * 设置时间1选择器的位置
	 *
	 * @param hour
	 * @param minute
	 */
	public void setFeeding_time1_pos(int hour,int minute) {
		// The time is matched by its formatted string against the fixed grid. A time off the grid,
		// such as 7:15, yields -1 from indexOf, and that -1 is stored and passed to setSelection
		// as is.
		String timeSr = TransformTimesUtil.transformTime(hour, minute);
		feeding_time1_pos = time_default_data.indexOf(timeSr);
		feeding_time1.setSelection(feeding_time1_pos);
	}

	/**
	 * 设置时间2选择器的位置
	 *
	 * @param hour
	 * @param minute
	 */
	public void setFeeding_time2_pos(int hour,int minute) {
		// Same lookup as for the first time; the check that keeps the two times apart is not
		// applied here.
		String timeSr = TransformTimesUtil.transformTime(hour, minute);
		feeding_time2_pos = time_default_data.indexOf(timeSr);
		feeding_time2.setSelection(feeding_time2_pos);
	}

	private void initView() {
		llCancel_btn = findViewById(R.id.llCancel_btn);
		llAffirm_btn = findViewById(R.id.llAffirm_btn);
		feeding_sp = findViewById(R.id.feeding_sp);
		feeding_times_sp = findViewById(R.id.feeding_times_sp);
		feeding_time1 = findViewById(R.id.feeding_time1);
		feeding_time2 = findViewById(R.id.feeding_time2);
	}

	private void initData() {
		// Each slot is the previous one plus 30 minutes: from hour 0, minute 30 the sum is 60, so
		// the hour becomes 1 and the minutes 0. The 48 entries run from 0:00 to 23:30. Each step
		// splits the previous string at ":" and parses both parts, so transformTime's output must
		// keep that shape.
		for(int i = 0 ; i < 48 ;i++){
			if (i != 0){
				String []sr = time_default_data.get(i-1).split(":");
				int timeHour = Integer.parseInt(sr[0]);
				int timeMinutes = Integer.parseInt(sr[1]);
				if(timeMinutes + 30 >= 60){
					timeHour ++;
					timeMinutes = 0;
				}else {
					timeMinutes += 30;
				}

				String s = TransformTimesUtil.transformTime(timeHour, timeMinutes);
				time_default_data.add(s);
			}else {
				String s = TransformTimesUtil.transformTime(0, 0);
				time_default_data.add(s);
			}
		}
		for (int i = 0; i < 6; i++) {
			feeding_data.add(i + "");
		}
		ArrayAdapter<String> feeding_data_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, feeding_data);

		//下拉列表风格
		feeding_data_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		feeding_sp.setAdapter(feeding_data_adapter);
		// Fills the split and time lists that the adapters created below wrap.
		initTimeData();
		feeding_times_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, feeding_times_data);
		feeding_times_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		feeding_times_sp.setAdapter(feeding_times_adapter);

		feeding_time1_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, time_data1);
		feeding_time1_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		feeding_time1.setAdapter(feeding_time1_adapter);

		feeding_time2_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, time_data2);
		feeding_time2_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		feeding_time2.setAdapter(feeding_time2_adapter);

	}

	private void initTimeData() {
		// Clearing first stops repeated calls from appending a second copy of each list.
		if (!feeding_times_data.isEmpty()) {
			feeding_times_data.clear();
		}
		if (!time_data1.isEmpty()) {
			time_data1.clear();
		}
		if (!time_data2.isEmpty()) {
			time_data2.clear();
		}
		for (int i = 0; i < 3; i++) {
			feeding_times_data.add(i + "");
		}
		// Uses the same half-hour stepping as the fixed grid, so index i in either time list names
		// the same slot as index i in time_default_data.
		for (int i = 0; i < 48; i++) {
			if (i != 0){
				String []sr = time_data1.get(i-1).split(":");
				int timeHour = Integer.parseInt(sr[0]);
				int timeMinutes = Integer.parseInt(sr[1]);
				if(timeMinutes + 30 >= 60){
					timeHour ++;
					timeMinutes = 0;
				}else {
					timeMinutes += 30;
				}

				String s = TransformTimesUtil.transformTime(timeHour, timeMinutes);
				time_data1.add(s);
			}else {
				String s = TransformTimesUtil.transformTime(0, 0);
				time_data1.add(s);
			}
		}


		for (int i = 0; i < 48; i++) {
			if (i != 0){
				String []sr = time_data2.get(i-1).split(":");
				int timeHour = Integer.parseInt(sr[0]);
				int timeMinutes = Integer.parseInt(sr[1]);
				if(timeMinutes + 30 >= 60){
					timeHour ++;
					timeMinutes = 0;
				}else {
					timeMinutes += 30;
				}

				String s = TransformTimesUtil.transformTime(timeHour, timeMinutes);
				time_data2.add(s);
			}else {
				String s = TransformTimesUtil.transformTime(0, 0);
				time_data2.add(s);
			}
		}

	}

	private void initEvent() {
		llCancel_btn.setOnClickListener(this);
		llAffirm_btn.setOnClickListener(this);
		feeding_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// A count of 0 collapses every dependent spinner to the placeholder and disables
				// it.
				if (i == 0) {
					time_data1.clear();
					time_data2.clear();
					feeding_times_data.clear();
					time_data1.add("--:--");
					time_data2.add("--:--");
					feeding_times_data.add("--:--");
					feeding_times_sp.setEnabled(false);
					feeding_time1.setEnabled(false);
					feeding_time2.setEnabled(false);
				} else {
					// Any nonzero count restores the full lists, then the stored split count picks
					// which time spinners are active, using the same three cases as the split
					// listener.
					initTimeData();
					if (feeding_times_sp_pos == 0) {
						time_data1.clear();
						time_data1.add("--:--");
						time_data2.clear();
						time_data2.add("--:--");
						feeding_time1.setEnabled(false);
						feeding_time2.setEnabled(false);
					} else if (feeding_times_sp_pos == 1) {
						time_data2.clear();
						time_data2.add("--:--");
						feeding_time1.setSelection(feeding_time1_pos);
						feeding_time1.setEnabled(true);
						feeding_time2.setEnabled(false);
					} else {
						feeding_time1.setSelection(feeding_time1_pos);
						feeding_time2.setSelection(feeding_time2_pos);
						feeding_time1.setEnabled(true);
						feeding_time2.setEnabled(true);
					}
					// The split spinner is reselected from the stored position because its list
					// was just rebuilt.
					feeding_times_sp.setSelection(feeding_times_sp_pos);
					feeding_times_sp.setEnabled(true);
				}
				feeding_times_adapter.notifyDataSetChanged();
				feeding_time1_adapter.notifyDataSetChanged();
				feeding_time2_adapter.notifyDataSetChanged();
				feeding_sp_pos = i;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		feeding_times_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Skips the event of the placeholder item, so the stored split count survives
				// while the count is 0.
				if (!feeding_times_data.get(i).equals("--:--")) {
					initTimeData();
					if (i == 0) {
						time_data1.clear();
						time_data1.add("--:--");
						time_data2.clear();
						time_data2.add("--:--");
						feeding_time1.setEnabled(false);
						feeding_time2.setEnabled(false);
					} else if (i == 1) {
						time_data2.clear();
						time_data2.add("--:--");
						feeding_time1.setSelection(feeding_time1_pos);
						feeding_time1.setEnabled(true);
						feeding_time2.setEnabled(false);
					} else {
						feeding_time1.setSelection(feeding_time1_pos);
						feeding_time2.setSelection(feeding_time2_pos);
						feeding_time1.setEnabled(true);
						feeding_time2.setEnabled(true);
					}
					feeding_times_adapter.notifyDataSetChanged();
					feeding_time1_adapter.notifyDataSetChanged();
					feeding_time2_adapter.notifyDataSetChanged();
					feeding_times_sp_pos = i;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		feeding_time1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The string at the index is taken even when the check below reverts the
				// selection.
				time1 = time_data1.get(i);
				if (!time1.equals("--:--")) {
					// Both times may not use the same slot while the split count uses both. This
					// compares indexes, which is valid because both lists share one slot order. On a
					// clash the previous position is selected again and a hint is shown.
					if (feeding_times_sp_pos == 2 && feeding_time2_pos == i) {
						feeding_time1.setSelection(feeding_time1_pos);
						Toast.makeText(mContext, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
					} else {
						feeding_time1_pos = i;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		feeding_time2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				time2 = time_data2.get(i);
				if (!time2.equals("--:--")) {
					// Unlike the first time's check, this one doesn't test the split count, since
					// this spinner is only enabled at split 2. Example: with the first time at
					// index 16, picking 16 here restores the previous second position and shows
					// the hint.
					if (feeding_time1_pos == i) {
						feeding_time2.setSelection(feeding_time2_pos);
						Toast.makeText(mContext, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
					} else {
						feeding_time2_pos = i;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

	}

	@Override
	public View getPopupView() {
		return getDialogViewById(R.layout.set_auot_feeding_dialog_layout);
	}


	@Override
	public boolean getCancelable() {
		return false;
	}

	@Override
	public boolean chooseStyle() {
		return false;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.llAffirm_btn:
				// The dialog is dismissed before the listener runs, and the listener gets the
				// stored positions and strings, not values read from the spinners at this moment.
				this.dismiss();
				if (mListener != null) {
					mListener.onConfirm(feeding_sp_pos, feeding_times_sp_pos, time1, time2);
				}
				break;
			case R.id.llCancel_btn:
				// Cancel doesn't notify the listener, and the stored positions carry over to the
				// next show().
				this.dismiss();
				break;
		}
	}

	@Override
	public void show() {
		super.show();
		// Each opening rebuilds the lists and reapplies the stored positions, so values given
		// through the setters take effect here.
		initTimeData();
		// Same cases as the count and split listeners, but only the split-2 branch reselects and
		// enables the split spinner.
		if (feeding_sp_pos == 0) {
			time_data1.clear();
			time_data2.clear();
			feeding_times_data.clear();
			time_data1.add("--:--");
			time_data2.add("--:--");
			feeding_times_data.add("--:--");
			feeding_times_adapter.notifyDataSetChanged();
			feeding_times_sp.setEnabled(false);
			feeding_time1.setEnabled(false);
			feeding_time2.setEnabled(false);
		} else {
			if (feeding_times_sp_pos == 0) {
				time_data1.clear();
				time_data1.add("--:--");
				time_data2.clear();
				time_data2.add("--:--");
				feeding_time1.setEnabled(false);
				feeding_time2.setEnabled(false);
			} else if (feeding_times_sp_pos == 1) {
				time_data2.clear();
				time_data2.add("--:--");
				feeding_time1.setSelection(feeding_time1_pos);
				feeding_time1.setEnabled(true);
				feeding_time2.setEnabled(false);
			} else {
				feeding_times_sp.setSelection(feeding_times_sp_pos);
				feeding_time1.setSelection(feeding_time1_pos);
				feeding_time2.setSelection(feeding_time2_pos);
				feeding_times_sp.setEnabled(true);
				feeding_time1.setEnabled(true);
				feeding_time2.setEnabled(true);
			}
		}
		feeding_time1_adapter.notifyDataSetChanged();
		feeding_time2_adapter.notifyDataSetChanged();


	}
}
