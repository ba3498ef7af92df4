/*
 * Dialog that edits an auto-feeding schedule: a fish amount (0–5), a coral amount (0–8), and up to
 * three feeding times picked from 48 half-hour slots. The fish amount alone decides how many time
 * slots are shown and counted: positions 0–1 give one, 2–3 give two, 4–5 give three. Moving into a
 * new band resets the visible slots to fixed default times. The time listeners keep the active
 * slots distinct by reverting a duplicate pick and showing a toast. Callers preset values through
 * the setters before show(), and confirm hands the count, both amount positions and the three time
 * texts to the listener.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.TransformTimesUtil;

import java.util.ArrayList;

/**
 * 类的功能描述 新的自动投喂设置界面
 */
public class NewSetAutoFeedingDialog extends BaseAlertDialog implements View.OnClickListener {

    private Context mContext;

    /** 鱼的喂食量 */
    private Spinner Number_fish_sp;
    /** 珊瑚的喂食量 */
    private Spinner Number_coral_sp;
    private LinearLayout llCancel_btn, llAffirm_btn;

    private TextView feeding_times_tv;
    private Spinner feeding_time1, feeding_time2, feeding_time3;
    private LinearLayout feeding_time3_layout;

    private ArrayAdapter<String> feeding_time1_adapter, feeding_time2_adapter,
            feeding_time3_adapter;

    /** 鱼的喂食量 */
    private ArrayList<String> numberFish_datas = new ArrayList<>();
    /**
     * Holds the last applied fish position. The fish listener reads it as the previous value to
     * detect a band change, and only then overwrites it.
     */
    private int numberFish_pos;
    /** 珊瑚的喂食量 */
    private ArrayList<String> numberCoral_datas = new ArrayList<>();
    private int numberCoral_pos;

    /** 喂食时间1的数据源 */
    private ArrayList<String> time_data1 = new ArrayList<>() ;
    /** 喂食时间2的数据源 */
    private ArrayList<String> time_data2 = new ArrayList<>();
    /** 喂食时间3的数据源 */
    private ArrayList<String> time_data3 = new ArrayList<>();
    /** 默认的时间数据源 */
    private ArrayList<String> time_default_data = new ArrayList<>();

    /**
     * Indices into the 48-slot lists, where index = hour*2 + minute/30 (10:00 → 20). All three
     * start at 0. The duplicate checks compare against these fields, not against the spinners'
     * current selections.
     */
    private int feeding_time1_pos;
    private int feeding_time2_pos;
    private int feeding_time3_pos;

    /**
     * Texts of the times last chosen in each spinner. These texts, not the indices, go to
     * onConfirm.
     */
    private String time1;
    private String time2;
    private String time3;

    public NewSetAutoFeedingDialog(Context context) {
        super(context);
        mContext = context ;

        // initView must run first, because initData attaches adapters to the views it finds and
        // initEvent attaches listeners to them.
        initView();
        initData();
        initEvent();
    }

    @Override
    public View getPopupView() {
        return getDialogViewById(R.layout.new_set_auot_feeding_dialog_layout);
    }

    @Override
    public boolean getCancelable() { return false; }

    @Override
    public boolean chooseStyle() {
        return false;
    }

    public void setNumberFish_pos(int numberFish_pos){
        // The field is written before setSelection. When the fish listener later reports this
        // position, it sees no band change and keeps the times preset through setFeeding_timeN_pos
        // instead of replacing them with defaults.
        this.numberFish_pos = numberFish_pos ;
        Number_fish_sp.setSelection(numberFish_pos);
    }

    public void setNumberCoral_pos(int numberCoral_pos){
        this.numberCoral_pos = numberCoral_pos ;
        Number_coral_sp.setSelection(numberCoral_pos);
    }

    public void setFeeding_times_tv(int content){
        // Sets the count that is read back as text on confirm. The fish listener replaces it with
        // 1, 2 or 3 whenever it runs.
        feeding_times_tv.setText(""+content);
    }

    public void setFeeding_time1_pos(int hourOfDay, int minute){
        // Maps a clock time to its slot index through time_default_data; for example, 7:30 gives
        // index 15. The time must match a listed half-hour text. Otherwise indexOf gives -1, and
        // time_data1.get(-1) throws IndexOutOfBoundsException.
        String timeSr = TransformTimesUtil.transformTime(hourOfDay,minute) ;
        feeding_time1_pos = time_default_data.indexOf(timeSr) ;
        feeding_time1.setSelection(feeding_time1_pos);
        time1 = time_data1.get(feeding_time1_pos);
    }

    public void setFeeding_time2_pos(int hourOfDay, int minute){
        // Same lookup and precondition as for the first slot, applied to the second.
        String timeSr = TransformTimesUtil.transformTime(hourOfDay,minute) ;
        feeding_time2_pos = time_default_data.indexOf(timeSr) ;
        feeding_time2.setSelection(feeding_time2_pos);
        time2 = time_data2.get(feeding_time2_pos);
    }

    public void setFeeding_time3_pos(int hourOfDay, int minute){
        String timeSr = TransformTimesUtil.transformTime(hourOfDay,minute) ;
        feeding_time3_pos = time_default_data.indexOf(timeSr);
        feeding_time3.setSelection(feeding_time3_pos);
        time3 = time_data3.get(feeding_time3_pos) ;
    }

    private void initView() {
        Number_fish_sp = findViewById(R.id.Number_fish_sp);
        Number_coral_sp = findViewById(R.id.Number_coral_sp);
        feeding_times_tv = findViewById(R.id.feeding_times_tv);
        feeding_time1 = findViewById(R.id.feeding_time1);
        feeding_time2 = findViewById(R.id.feeding_time2);

        feeding_time3_layout = findViewById(R.id.feeding_time3_layout);
        feeding_time3 = findViewById(R.id.feeding_time3);

        llCancel_btn = findViewById(R.id.llCancel_btn);
        llAffirm_btn = findViewById(R.id.llAffirm_btn);
    }

    private void initData() {

        // Fish amounts are the texts "0" to "5", so a selected position equals the amount.
        for (int i = 0; i < 6; i++){
            numberFish_datas.add(i + "");
        }

        // Coral amounts are the texts "0" to "8", with the same position-equals-amount rule.
        for (int i = 0; i <9; i++){
            numberCoral_datas.add(i + "");
        }

        // Builds 48 labels from 00:00 to 23:30 by parsing the previous entry and adding 30
        // minutes; 00:30 becomes 01:00 through the carry branch. Parsing needs transformTime to
        // produce text that splits on ':' into two integers. Later lookups by literals such as
        // "12:00" find a slot only if transformTime formats times that way.
        for(int i = 0; i < 48; i++){
            if(i != 0){
                String[] lastSr = time_default_data.get(i-1).split(":");
                int hour = Integer.parseInt(lastSr[0]) ;
                int minute = Integer.parseInt(lastSr[1]) ;
                // The carry only handles half-hour steps: minute is always 0 or 30, so the carry
                // resets it to 0.
                if((minute + 30) >= 60){
                    hour += 1 ;
                    minute = 0 ;
                }else {
                    minute += 30 ;
                }
                time_default_data.add(TransformTimesUtil.transformTime(hour, minute)) ;
            }else {
                time_default_data.add(TransformTimesUtil.transformTime(0, 0)) ;
            }
        }
        // The three time lists get the same contents as time_default_data, so an index taken from
        // it is valid in each.
        initTimeData();

        //鱼喂食量
        ArrayAdapter<String> Number_fish_adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item,numberFish_datas);
        Number_fish_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Number_fish_sp.setAdapter(Number_fish_adapter);

        //珊瑚喂食量
        ArrayAdapter<String> Number_coral_adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item,numberCoral_datas);
        Number_coral_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Number_coral_sp.setAdapter(Number_coral_adapter);

        // Each time spinner has its own list and adapter, even though their contents are
        // identical.
        feeding_time1_adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item,time_data1);
        feeding_time1_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feeding_time1.setAdapter(feeding_time1_adapter);

        feeding_time2_adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item,time_data2);
        feeding_time2_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feeding_time2.setAdapter(feeding_time2_adapter);

        feeding_time3_adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item,time_data3);
        feeding_time3_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feeding_time3.setAdapter(feeding_time3_adapter);
    }

    //初始化时间数据
    private void initTimeData(){

        // The lists must start empty, because the loop below reads its own previous entry.
        if(!time_data1.isEmpty()){
            time_data1.clear();
        }
        if(!time_data2.isEmpty()){
            time_data2.clear();
        }
        if(!time_data3.isEmpty()){
            time_data3.clear();
        }

        // Only time_data1 is parsed. The other two lists receive the same values in step with it.
        for(int i = 0; i < 48; i++){
            if(i != 0){
                String[] lastSr = time_data1.get(i-1).split(":");
                int hour = Integer.parseInt(lastSr[0]) ;
                int minute = Integer.parseInt(lastSr[1]) ;
                if((minute + 30) >= 60){
                    hour += 1;
                    minute = 0;
                }else {
                    minute += 30;
                }
                time_data1.add(TransformTimesUtil.transformTime(hour, minute)) ;
                time_data2.add(TransformTimesUtil.transformTime(hour, minute));
                time_data3.add(TransformTimesUtil.transformTime(hour, minute)) ;
            }else {
                time_data1.add(TransformTimesUtil.transformTime(0, 0)) ;
                time_data2.add(TransformTimesUtil.transformTime(0, 0));
                time_data3.add(TransformTimesUtil.transformTime(0, 0)) ;
            }
        }

    }

    private void initEvent(){

        llCancel_btn.setOnClickListener(this);
        llAffirm_btn.setOnClickListener(this);

        /** 鱼喂食量的滚动监听的事件 */
        Number_fish_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Bands are: positions 0–1 give one slot, 2–3 give two, 4–5 give three.
                // numberFish_pos still holds the previous position here, so defaults apply only
                // when entering a band from another one. For example, 1 → 2 sets 10:00 (index 20)
                // and 18:00 (index 36), while 2 → 3 keeps the chosen times.
                if(position <= 1){
                    // Slot 1 is reset to 12:00 (index 24) only when coming from a two- or
                    // three-slot band.
                    if(numberFish_pos > 1){
                        //默认初始化喂食时间
                        feeding_time1_pos =time_default_data.indexOf("12:00") ;
                        feeding_time1.setSelection(feeding_time1_pos);
                    }
                    // INVISIBLE keeps the second spinner's space in the layout, while GONE removes
                    // the third slot's whole row.
                    feeding_time2.setVisibility(View.INVISIBLE);
                    feeding_time3_layout.setVisibility(View.GONE);
                    feeding_times_tv.setText("1");
                }else if(position <= 3){
                    if(numberFish_pos != 3 && numberFish_pos != 2){
                        // The index fields are set before setSelection. When the time listeners
                        // report these positions, their duplicate checks then compare against the
                        // new, distinct defaults.
                        feeding_time1_pos =time_default_data.indexOf("10:00") ;
                        feeding_time1.setSelection(feeding_time1_pos);
                        feeding_time2_pos = time_default_data.indexOf("18:00");
                        feeding_time2.setSelection(feeding_time2_pos);
                    }
                    feeding_time2.setVisibility(View.VISIBLE);
                    feeding_time3_layout.setVisibility(View.GONE);
                    feeding_times_tv.setText("2");
                }else {
                    if(numberFish_pos < 4){
                        feeding_time1_pos =time_default_data.indexOf("10:00") ;
                        feeding_time1.setSelection(feeding_time1_pos);
                        feeding_time2_pos = time_default_data.indexOf("16:00");
                        feeding_time2.setSelection(feeding_time2_pos);
                        feeding_time3_pos = time_default_data.indexOf("20:00");
                        feeding_time3.setSelection(feeding_time3_pos);
                    }
                    feeding_time2.setVisibility(View.VISIBLE);
                    feeding_time3_layout.setVisibility(View.VISIBLE);
                    feeding_times_tv.setText("3");
                }
                // Recorded last, after the band comparison above has used the old value.
                numberFish_pos = position ;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        /** 珊瑚喂食量的滚动监听的事件 */
        Number_coral_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // The coral position is only stored and affects no other control.
                numberCoral_pos = position ;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        //喂食时间1监听回调事件
        feeding_time1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // time1 is written before the duplicate check. After a rejection, putting time1
                // back depends on this listener being called again for the restored position.
                time1 = time_data1.get(position);

                // With one slot, any time is accepted. With two, slot 1 must differ from slot 2;
                // with three, it must differ from both. A clash restores the previous index and
                // leaves feeding_time1_pos unchanged.
                if(numberFish_pos > 1){
                    if(numberFish_pos > 3){
                        if(feeding_time2_pos == position || feeding_time3_pos == position){
                            feeding_time1.setSelection(feeding_time1_pos);
                            Toast.makeText(mContext, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }else {
                        if(feeding_time2_pos == position){
                            feeding_time1.setSelection(feeding_time1_pos);
                            Toast.makeText(mContext, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                feeding_time1_pos = position ;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        //喂食时间2监听回调事件
        feeding_time2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                time2 = time_data2.get(position);

                // With three slots, slot 2 must differ from slots 1 and 3. Otherwise it is checked
                // against slot 1 only, even in the one-slot band where it is hidden.
                if(numberFish_pos > 3) {
                    if (feeding_time1_pos == position || feeding_time3_pos == position) {
                        feeding_time2.setSelection(feeding_time2_pos);
                        Toast.makeText(mContext, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    if(feeding_time1_pos == position){
                        feeding_time2.setSelection(feeding_time2_pos);
                        Toast.makeText(mContext, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                feeding_time2_pos = position ;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        //喂食时间3监听回调事件
        feeding_time3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                time3 = time_data3.get(position) ;

                // Slot 3 is always checked against both other slots, whatever the band.
                if(feeding_time1_pos == position || feeding_time2_pos == position){
                    feeding_time3.setSelection(feeding_time3_pos);
                    Toast.makeText(mContext, CommonUtil.getString(R.string.hint33), Toast.LENGTH_LONG).show();
                    return;
                }

                feeding_time3_pos = position ;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.llCancel_btn:
                //取消
                dismiss();
                break;
            case R.id.llAffirm_btn:
                //确定
                dismiss();
                // The dialog is dismissed before the callback. time2 and time3 are passed even
                // when their slots are hidden, so the receiver must use the count text to know how
                // many times are meaningful.
                if (mListener != null){
                    mListener.onConfirm(feeding_times_tv.getText().toString(),
                            numberFish_pos, numberCoral_pos, time1, time2, time3);
                }
                break;
        }

    }

    @Override
    public void show() {
        super.show();
        // Re-applies the band's visibility from numberFish_pos without touching the times, so
        // values preset through the setters survive. The thresholds match those in the fish
        // listener.
        if(numberFish_pos <= 1){
            feeding_time2.setVisibility(View.INVISIBLE);
            feeding_time3_layout.setVisibility(View.GONE);
        }else if(numberFish_pos <= 3){
            feeding_time2.setVisibility(View.VISIBLE);
            feeding_time3_layout.setVisibility(View.GONE);
        }else {
            feeding_time2.setVisibility(View.VISIBLE);
            feeding_time3_layout.setVisibility(View.VISIBLE);
        }
    }

    public void setmListener(OnNewSetAutoFeedingListener mListener) {
        this.mListener = mListener;
    }

    private OnNewSetAutoFeedingListener mListener ;

    /**
     * feeding_times is the text of feeding_times_tv. The two positions equal the chosen amounts.
     */
    public interface OnNewSetAutoFeedingListener{
        void onConfirm(String feeding_times, int numberFish_pos, int numberCoral_pos, String time1,
                       String time2, String time3);
    }

}
