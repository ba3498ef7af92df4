/*
 * Shows four nutrient-solution cards in a grid and sends the tapped card's position to the device
 * as the Nutrient value. The device and its listener come from the Intent in initData, and
 * onResume starts the same status request or timed check as the prompt-tone screen. A successful
 * report is parsed into the inherited data_Nutrient, and the first one posts UPDATE_UI. updateUI
 * then marks the card at that index as the only one selected.
 */
package com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule;

import com.Garveria.OceanWhisper.cloud.GosApplication;
import android.os.Bundle;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.MyViewPager.CardItem;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.Garveria.OceanWhisper.cloud.ControlModule.ControlSettingsModule.adapter.ReplenisherAdapter;
import com.Garveria.OceanWhisper.cloud.ControlModule.GosControlModuleBaseActivity;
import com.Garveria.OceanWhisper.cloud.R;
import com.Garveria.OceanWhisper.cloud.utils.CommonUtil;
import com.Garveria.OceanWhisper.cloud.utils.HandlerUtils;
import com.Garveria.OceanWhisper.cloud.utils.LogUtil;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 营养液补充设置界面
 */
public class ReplenisherActivity extends GosControlModuleBaseActivity implements HandlerUtils.OnReceiveMessageListener {

    private GridView replenisher_grid;
    private GizWifiDevice mDevice;
    private ReplenisherAdapter adapter;
    private HandlerUtils.HandlerHolder mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenisher);
        setToolBar(true, CommonUtil.getString(R.string.Nutrient_solution_supplement_setting));
        initView();
        initData();
        initEvent();
        initHandler();
    }

    private void initHandler() {
        mHandler = new HandlerUtils.HandlerHolder(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // The message's what value is used as an enum ordinal, and only 0 names a key, UPDATE_UI.
        replenisher_key key = replenisher_key.values()[msg.what];
        switch (key) {
            case UPDATE_UI:
                updateUI();
                break;
        }
    }

    private void updateUI() {
        // Every card is cleared first so that exactly one stays selected after the device value is
        // applied.
        List<CardItem> cards = adapter.getmData();
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).setSelect(false);
        }
        // data_Nutrient is used directly as a card index, so it has to be 0 to 3, matching the
        // four cards that initData adds.
        cards.get(data_Nutrient).setSelect(true);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        replenisher_grid = findViewById(R.id.replenisher_grid);
    }

    private void initData() {
        mDevice = getIntent().getParcelableExtra("GizWifiDevice");
        mDevice.setListener(gizWifiDeviceListener);
        // The order of the addCardItem calls fixes the value each card stands for: the first card
        // is position 0, and the fourth is position 3.
        adapter = new ReplenisherAdapter(this);
        adapter.addCardItem(new CardItem(R.drawable.replenisher1, R.string.Don_t_keep_the_coral));
        adapter.addCardItem(new CardItem(R.drawable.replenisher2, R.string.hint6));
        adapter.addCardItem(new CardItem(R.drawable.replenisher3, R.string.hint7));
        adapter.addCardItem(new CardItem(R.drawable.replenisher4, R.string.hint8));
        replenisher_grid.setAdapter(adapter);
    }

    private void initEvent() {
        replenisher_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is changed locally before the command is sent, so the grid shows the
                // choice without waiting for the device.
                List<CardItem> cards = adapter.getmData();
                for (int i = 0; i < cards.size(); i++) {
                    cards.get(i).setSelect(false);
                }
                cards.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
                //发送指令到设备
                sendCommand(mDevice, "Nutrient", GosApplication.KEY_NUTRIENT_INT, position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getStatusOfDevice uses mHandler, which initHandler set up at the end of onCreate, before
        // any onResume.
        getStatusOfDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending timeout check so it cannot call finish on an activity that is already
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

    private void getStatusOfDevice() {
        progressDialog.show();
        if (isDeviceCanBeControlled()) {
            mDevice.getDeviceStatus();
        } else {
            if (mDevice.isLAN()) {
                // A device that is not yet controllable gets 10000 ms on the local network and
                // 20000 ms remotely before mRunnable decides.
                mHandler.postDelayed(mRunnable, 10000);
            } else {
                mHandler.postDelayed(mRunnable, 20000);
            }
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // When the wait ends, a device that is now controllable only has its dialog closed;
            // otherwise a toast is shown and the screen exits.
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };

    private boolean isDeviceCanBeControlled() {
        return mDevice.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled;
    }

    private void toastDeviceNoReadyAndExit() {
        Toast.makeText(this, CommonUtil.getString(R.string.unit_exception), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Starts true and is only ever cleared, so just the first data report after the activity is
     * created selects a card from the device value.
     */
    private boolean isUpdate = true;

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        LogUtil.e("liang", "接收到数据");
        //取消进度条显示

        if (progressDialog.isShowing()) {
            // The dialog closes on every callback, failed ones included, before the result is
            // checked.
            progressDialog.cancel();
        }
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") == null) {

        }
        //有数据上报
        if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS && dataMap.get("data") != null) {

            //解析数据
            getDataFromReceiveDataMap(dataMap);
            //更新UI
            if (isUpdate) {
                isUpdate = false;
                mHandler.sendEmptyMessage(replenisher_key.UPDATE_UI.ordinal());
            }
        }
    }

    public enum replenisher_key {

        UPDATE_UI;

        replenisher_key() {
        }
    }
}
