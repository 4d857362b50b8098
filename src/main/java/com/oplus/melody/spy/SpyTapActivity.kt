package com.oplus.melody.spy

import app.fragment2.FragmentHostActivity

/**
 * Hosts the tap-gesture page (route /spy/tap); the page's content is not in the tree, so the page shows no fragment.
 */
class SpyTapActivity : FragmentHostActivity()
