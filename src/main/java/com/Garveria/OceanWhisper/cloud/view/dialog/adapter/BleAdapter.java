package com.Garveria.OceanWhisper.cloud.view.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gizwits.gizwifisdk.api.GizWifiBleDevice;

import java.util.List;

// SKELETON: compiles only; its owner writes the real class.
public class BleAdapter extends BaseAdapter {

    public BleAdapter(Context context, List<GizWifiBleDevice> deviceList) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
