package com.oplus.melody.ui.base

import app.fragment2.FragmentHostActivity

/**
 * Hosts the standard page (route /ui/standard); the page's content is not in the tree, so the page shows no fragment.
 */
class StandardActivity : FragmentHostActivity()
