package com.heytap.headset.component.scan

import app.fragment2.FragmentHostActivity
import app.melody.task2.GuideFragment

/**
 * Hosts the connect guide that the scan page links to (route /heymelody_app/device_scan/connect_guide); the launching intent's extras become the fragment's arguments.
 */
class ConnectGuideActivity : FragmentHostActivity() {
    override fun getFragmentName(): String = GuideFragment::class.java.name
}
