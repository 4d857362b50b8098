/*
 * Decides whether earphone AI translation is offered and launches the external translate app.
 * isAiTranslationSupported combines the app package, a function switch and the device capability
 * list. isAiTranslationInstalled reads a flag from the translate app's bundle, trying one package
 * and then the other. openTranslate builds and starts the launch intent. The three calls share no
 * state, so callers may use them in any order.
 */
package app.melody

import android.content.Context
import android.content.Intent
import com.heytap.headset.HeyMelodyApplication
import com.oplus.melody.common.util.ActivityUtils
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarphoneUtils

/**
 * AI translation capability gate + external translate intent launcher.
 */
object AiTranslationUtils {
    private const val KEY_AI_TRANSLATION = "ear_translate_support"
    private const val ACTION_REALTIME_TRANSLATION = "oplus.translate.action.intent.realtime_translation"
    private const val ACTION_CONVERSATION_TRANSLATION = "oplus.translate.action.intent.conversation_translation"
    private const val ACTION_COLOROS_TRANSLATE = "coloros.intent.action.TRANSLATION_MAIN_PAGE"
    private const val TRANSLATE_PACKAGE = "com.oplus.translate"
    private const val TRANSLATE_PACKAGE_COLOROS = "com.coloros.translate"
    private const val TYPE_AI_TRANSLATION = 1064
    private const val FUNCTION_AI_TRANSLATION_OPEN = 26

    @JvmStatic
    fun isAiTranslationSupported(
        context: HeyMelodyApplication,
        fnSwitch: Int,
        capability: List<*>?
    ): Boolean {
        LogUtil.d("AITranslationUtils", "isAITranslationSupport: fnSwitch:$fnSwitch, capability: $capability")
        // All three checks must pass. The package name check comes first, so under any other
        // package this returns false without consulting the switch or the capability list.
        return "com.oplus.melody" == context.packageName &&
            WhitelistUtils.isFnSwitchEnabled(fnSwitch, false) &&
            EarphoneUtils.hasCapability(TYPE_AI_TRANSLATION, capability)
    }

    @JvmStatic
    fun isAiTranslationInstalled(context: Context): Boolean {
        // Falls back to the second package only when the first gives no bundle; the result is true
        // only if the bundle found holds the flag set to exactly 1.
        var bundle = DeviceFeatureUtils.getAppBundle(context, TRANSLATE_PACKAGE)
        if (bundle == null) {
            bundle = DeviceFeatureUtils.getAppBundle(context, TRANSLATE_PACKAGE_COLOROS)
        }
        return bundle != null && bundle.getInt(KEY_AI_TRANSLATION) == 1
    }

    @JvmStatic
    fun openTranslate(context: Context, position: Int, from: String?) {
        val intent = if (position == FUNCTION_AI_TRANSLATION_OPEN) {
            Intent(ACTION_CONVERSATION_TRANSLATION)
        } else {
            Intent(ACTION_REALTIME_TRANSLATION)
        }

        // The package preference here is the reverse of isAiTranslationInstalled: the second
        // package wins whenever it is installed.
        if (DeviceFeatureUtils.isPackageInstalled(context, TRANSLATE_PACKAGE_COLOROS)) {
            intent.setPackage(TRANSLATE_PACKAGE_COLOROS)
        } else {
            intent.setPackage(TRANSLATE_PACKAGE)
        }

        intent.putExtra("extra_from_package", context.packageName)

        // The ear-control path replaces the action chosen above, so position no longer matters
        // there and no type extra is added; otherwise position 26 adds type 1 to the conversation
        // intent.
        if ("from_ear_control" == from) {
            intent.putExtra("request_package", context.packageName)
            intent.action = ACTION_COLOROS_TRANSLATE
        } else if (position == FUNCTION_AI_TRANSLATION_OPEN) {
            intent.putExtra("type", 1)
        }

        // NEW_TASK lets the activity start from a non-Activity context such as the application.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        ActivityUtils.startActivity(context, intent)
    }
}
