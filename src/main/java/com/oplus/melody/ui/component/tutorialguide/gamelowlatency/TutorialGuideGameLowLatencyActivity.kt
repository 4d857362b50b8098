package com.oplus.melody.ui.component.tutorialguide.gamelowlatency

import app.fragment2.FragmentHostActivity

/**
 * Hosts the game low-latency tutorial (route /ui/tutorial_guide/game_low_latency); the page's content is not in the tree, so the page shows no fragment.
 */
class TutorialGuideGameLowLatencyActivity : FragmentHostActivity()
