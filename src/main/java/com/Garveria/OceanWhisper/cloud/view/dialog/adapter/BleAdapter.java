/*
 * Shows one row per GizWifiBleDevice, with the device name as its only text. The adapter keeps the
 * caller's list itself rather than a copy, so the count and rows always reflect what that list
 * holds at the moment the widget asks.
 */
package com.Garveria.OceanWhisper.cloud.view.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Garveria.OceanWhisper.cloud.R;
import com.gizwits.gizwifisdk.api.GizWifiBleDevice;

import java.util.List;

/** Rows of SelectBleDialog: each BLE device's name. */
public class BleAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<GizWifiBleDevice> deviceList;

    public BleAdapter(Context context, List<GizWifiBleDevice> deviceList) {
        mInflater = LayoutInflater.from(context);
        // A null list is accepted here, but getCount then throws as soon as the widget reads the
        // adapter.
        this.deviceList = deviceList;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so a device's id changes whenever rows before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is kept and only its text is replaced. A new row is inflated without
        // attaching it, because the list view adds it itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ble_devices_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.ble_devices_item)).setText(deviceList.get(position).getDeviceName());
        return convertView;
    }
}
