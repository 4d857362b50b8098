package translation

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.oplus.melody.R
import com.oplus.melody.ui.widget.MelodyAITranslationGuidePreference

/**
 * The AI translation page (AITranslationActivity, and the translation tutorial as a child): the
 * guide of the two translation modes, face to face and real time, as pages with their gesture.
 */
class AITranslationFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(context)
        val guide = MelodyAITranslationGuidePreference(context)
        guide.key = GUIDE_KEY
        guide.layoutResource = R.layout.melody_ui_preference_ai_translation_guide
        screen.addPreference(guide)
        preferenceScreen = screen
    }

    companion object {
        const val GUIDE_KEY = "ai_translation_guide"
    }
}
