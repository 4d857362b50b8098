package com.oplus.melody.ui.component.detail.honorwall

import app.fragment2.FragmentHostActivity

/**
 * Hosts the honor wall page (route /ui/honor_wall); the page's content is not in the tree, so the page shows no fragment.
 */
class HonorWallActivity : FragmentHostActivity()
