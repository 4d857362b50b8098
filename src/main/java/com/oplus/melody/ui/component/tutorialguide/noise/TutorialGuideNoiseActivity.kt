package com.oplus.melody.ui.component.tutorialguide.noise

import app.fragment2.FragmentHostActivity

/**
 * Hosts the noise control tutorial (route /ui/tutorial_guide/noise); the page's content is not in the tree, so the page shows no fragment.
 */
class TutorialGuideNoiseActivity : FragmentHostActivity()
