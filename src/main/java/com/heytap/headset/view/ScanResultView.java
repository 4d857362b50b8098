/*
 * Shows scanned Bluetooth devices in a RecyclerView with a rescan button. The adapter sends device
 * clicks back through DeviceScanListener, and this view passes them and rescan taps on to the
 * OperateListener, dropping them when none is set. addDevice and removeDevice change the list and
 * then show the view only while the adapter holds any items.
 */
package com.heytap.headset.view;

import base.util.common.CommonUtils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.headset.app.adapter.ScanResultAdapter;
import lib.headset.app.widget.ScanLayoutManager;

import com.heytap.headset.R;

/**
 * @des 扫描结果列表View
 */

public class ScanResultView extends FrameLayout implements View.OnClickListener, ScanResultAdapter.DeviceScanListener {

    public Context context;
    public RecyclerView resultList;
    public TextView rescanButton;
    public ScanResultAdapter adapter;
    public int margin;
    public OperateListener operateListener;
    public LinearLayoutManager layoutManager;

    public ScanResultView(Context context) {
        this(context, null);
    }

    //加载布局
    public ScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_scan_result, this, true);

        resultList = findViewById(R.id.rv_scan_result);
        rescanButton = findViewById(R.id.tv_rescan);
        rescanButton.setOnClickListener(this);

        adapter = new ScanResultAdapter(this.context);
        // Registers this view with the adapter so device clicks come back to onDeviceClick.
        adapter.scanListener = this;

        // Converted from dp to pixels once for the screen density and read through getMargin; the
        // layout manager is given this view.
        margin = CommonUtils.dp2px(this.context, 390f);
        layoutManager = new ScanLayoutManager(this,this.context);
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(adapter);
    }

    public static int getMargin(ScanResultView view) {
        return view.margin;
    }

    //点击重扫
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_rescan) {
            if (operateListener != null) {
                operateListener.onRescan();
            }
        }
    }

    //有设备选中监听
    @Override
    public void onDeviceClick(BluetoothDevice device) {
        // A null device never reaches the listener.
        if (device == null) {
            return;
        }
        if (operateListener != null) {
            operateListener.onDeviceSelected(device);
        }
    }

    public void addDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        if(adapter != null){
            adapter.addDevice(device);
            // Visibility is decided after the change: GONE when the adapter is empty, VISIBLE
            // otherwise.
            setVisibility(adapter.getItemCount() > 0 ? VISIBLE : View.GONE);
        }
    }

    public void removeDevice(BluetoothDevice device){
        if(device == null){
            return;
        }
        if(adapter != null){
            adapter.removeDevice(device);
            setVisibility(adapter.getItemCount() == 0 ? View.GONE : VISIBLE);
        }
    }

    /**
     * Empties the adapter's list directly and refreshes the whole list; the view's visibility is
     * not changed here.
     */
    public void clearResults() {
        if (adapter != null) {
            adapter.deviceList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean hasDevices(){
        if(adapter != null && adapter.getItemCount() > 0){
            return true;
        }
        return false;
    }

    public void setOperateListener(OperateListener listener) {
        this.operateListener = listener;
    }

    public interface OperateListener{
        void onDeviceSelected(BluetoothDevice device);
        void onRescan();
    }

}
