package com.oplus.melody.ui.component.detail.taplevelsetting

import app.fragment2.FragmentHostActivity

/**
 * Hosts the tap level setting page (route /ui/tap_level_setting); the page's content is not in the tree, so the page shows no fragment.
 */
class TapLevelSettingActivity : FragmentHostActivity()
