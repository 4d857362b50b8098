package com.heytap.headset.component.mydevicelist;

/**
 * The device list under its route "/heymelody_app/device_list" (the keep-alive notification opens
 * it): the same screen as MyDeviceListActivityForCombine.
 */
public class MyDeviceListActivity extends MyDeviceListActivityForCombine {
}
