/*
 * Handles clicks on the meeting page's install button. It logs the click and asks ActivityUtils to
 * open the store page for the meeting app's package, using the fragment's context.
 */
package meeting.assist

import app.model.ModelManager
import com.oplus.melody.common.util.ActivityUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.widget.MelodyCOUIButtonPreference

internal class InstallButtonListener(val f: MeetingAssistFragment) : MelodyCOUIButtonPreference.OnButtonClickListener {

    override fun onButtonClick(preference: MelodyCOUIButtonPreference?) {
        ModelManager.getInstance().isSupported()
        LogUtil.i("MeetingAssistFragment", "updateInstallBtn.onButtonClick, isExp: true")
        ActivityUtils.openAppStore(f.context, "com.tencent.wemeet.app", "com.android.vending")
    }


}
