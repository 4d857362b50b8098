package com.oplus.melody.ui.component.control.guide

import app.fragment2.FragmentHostActivity

/**
 * Hosts the guide entrance page (route /ui/guide_entrance); the page's content is not in the tree, so the page shows no fragment.
 */
class GuideEntranceActivity : FragmentHostActivity()
