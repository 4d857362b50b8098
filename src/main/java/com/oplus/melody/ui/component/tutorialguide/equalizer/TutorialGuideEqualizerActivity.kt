package com.oplus.melody.ui.component.tutorialguide.equalizer

import app.fragment2.FragmentHostActivity

/**
 * Hosts the equalizer tutorial (route /ui/tutorial_guide/equalizer); the page's content is not in the tree, so the page shows no fragment.
 */
class TutorialGuideEqualizerActivity : FragmentHostActivity()
