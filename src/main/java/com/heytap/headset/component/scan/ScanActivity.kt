package com.heytap.headset.component.scan

import app.fragment2.FragmentHostActivity
import app.melody.task2.ScanFragment

/**
 * Hosts the device scan page (route /heymelody_app/device_scan, the device list's add button);
 * the launching intent's extras become the fragment's arguments.
 */
class ScanActivity : FragmentHostActivity() {
    override fun getFragmentName(): String = ScanFragment::class.java.name
}
