package com.oplus.melody.ui.component.finddevice.guide

import app.fragment2.FragmentHostActivity

/**
 * Hosts the find-device guide page (route /ui/find_device/guide); the page's content is not in the tree, so the page shows no fragment.
 */
class FindDeviceGuideActivity : FragmentHostActivity()
