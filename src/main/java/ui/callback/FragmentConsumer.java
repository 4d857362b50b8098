/*
 * Handles the result of an asynchronous command for one of several fragments, chosen by kind, with
 * flag carrying what was requested. On failure the zen mode and incoming-call branches set their
 * switch back to the opposite of flag, and the hearing branch shows a toast. On success the
 * hearing branch updates the front or behind audition views.
 */
package ui.callback;

import app.detail4.DetailMainFragment;
import app.headset.support.GeneralHelper;
import app.hearing.HearingEnhancementDetectFragment;
import app.logging.LogFormatter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistController;

import java.util.function.Consumer;

public final class FragmentConsumer
  implements Consumer<Object>
{
  public final int kind;
  public final Fragment fragment;
  /**
   * For kind 0 and the default branch, the switch value that was asked for; for kind 1, whether
   * the front side was chosen; for kind 2, passed straight to notifyResult.
   */
  public final boolean flag;

  public FragmentConsumer(Fragment paramFragment, boolean paramBoolean, int paramInt)
  {
    kind = paramInt;
    fragment = paramFragment;
    flag = paramBoolean;
  }

  @Override
  public final void accept(Object paramObject)
  {
    boolean bool = flag;
    Fragment localFragment = fragment;
    switch (kind) {
    case 0:
    {
      SetCommandStatusDTO status = (SetCommandStatusDTO)paramObject;
      ZenModeFragment zenModeFragment = (ZenModeFragment)localFragment;
      // Results are ignored unless the fragment still has a context and the status is for the
      // address in deviceMacInfo, so replies for another device never touch the switch.
      if ((zenModeFragment.getContext() != null) && (status != null) && (!TextUtils.isEmpty(status.getAddress())) && (status.getAddress().equals(zenModeFragment.deviceMacInfo)))
      {
        int i = status.getSetCommandStatus();
        LogFormatter.logWithValue(i, "triggerEarPhoneToZenMode: ", "ZenModeFragment");
        // Any non-zero status counts as failure: e.g. a request to turn zen mode on (flag true)
        // that returns 1 unchecks the switch again.
        if (i != 0) {
          zenModeFragment.manualTurnOnPreference.setChecked(!bool);
        }
      }
      return;
    }
    case 1:
    {
      SetCommandStatusDTO status = (SetCommandStatusDTO)paramObject;
      HearingEnhancementDetectFragment localObject1 = (HearingEnhancementDetectFragment)localFragment;
      LogUtil.debug("HearingEnhancementDetectCompleteFragment", "startAudition setCommandState: " + status + ", isBefore: " + bool);
      // Nothing is updated once the activity is gone.
      if (localObject1.isActivityAlive())
      {
        if ((status != null) && (status.getSetCommandStatus() == 0))
        {
          LogUtil.debug("HearingEnhancementDetectCompleteFragment", "startAudition send success...");
          // flag true selects the front audition: radar mode 1, front button tagged true and its
          // wave animated, behind stopped; false mirrors this with mode 2.
          if (bool)
          {
            localObject1.switchRadarMode(1);
            localObject1.btnAuditionFront.setTag(2131297137, Boolean.TRUE);
            localObject1.frontIcon.setImageResource(2131232096);
            localObject1.behindIcon.setImageResource(2131232097);
            localObject1.startIconAnimation(localObject1.frontWaveIcon);
            HearingEnhancementDetectFragment.hideAnimatedIcon(localObject1.behindWaveIcon);
            localObject1.btnAuditionBehind.setTag(2131297137, Boolean.FALSE);
          }
          else
          {
            localObject1.switchRadarMode(2);
            localObject1.btnAuditionBehind.setTag(2131297137, Boolean.TRUE);
            localObject1.behindIcon.setImageResource(2131232096);
            localObject1.frontIcon.setImageResource(2131232097);
            HearingEnhancementDetectFragment.hideAnimatedIcon(localObject1.frontWaveIcon);
            localObject1.startIconAnimation(localObject1.behindWaveIcon);
            localObject1.btnAuditionFront.setTag(2131297137, Boolean.FALSE);
          }
        }
        else
        {
          // A null status also takes this failure path and shows the toast.
          LogUtil.v("HearingEnhancementDetectCompleteFragment", "startAudition send, setCommandState:" + LogUtil.toLogString(status));
          Toast.makeText(localObject1.getContext(), localObject1.getString(2131887791), 0).show();
        }
      }
      return;
    }
    case 2:
    {
      Integer result = (Integer)paramObject;
      DetailMainFragment localDetailMainFragment = (DetailMainFragment)localFragment;
      // A null result throws on unboxing (no check here, as in the first version).
      localDetailMainFragment.notifyResult(result, bool);
      LogUtil.debug("DetailMainFragment", "OnBindOrUnbindAccountClick isSuccess = " + result);
      return;
    }
    default:
    {
      SetCommandStatusDTO status = (SetCommandStatusDTO)paramObject;
      VoiceAssistController controller = (VoiceAssistController)localFragment;
      // A null status and any non-zero status both count as failure and set the incoming-call
      // switch to !flag; only status 0 leaves it as set.
      if (status != null)
      {
        if (status.getSetCommandStatus() == 0)
        {
          GeneralHelper.logBoolean("setIncomingCallControlEnable succeed, enable: ", "VoiceAssistFragment", bool);
          return;
        }
      }
      controller.incomingCallSwitch.setChecked(!bool);
      LogUtil.v("VoiceAssistFragment", "setIncomingCallControlEnable failed, enable: " + bool);
      return;
    }
    }
  }
}
