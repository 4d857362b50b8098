package com.oplus.melody.ui.component.detail.wearingvideotutorial

import app.fragment2.FragmentHostActivity

/**
 * Hosts the wearing video tutorial page (route /ui/wearing_video_tutorial); the page's content is not in the tree, so the page shows no fragment.
 */
class WearingVideoTutorialActivity : FragmentHostActivity()
