/*
 * Reacts to zen mode status integers for a ZenModeFragment. Kind 0 closes the activity on status
 * 10 or 13, and any other kind forwards the status to the main thread as UiTask kind 0, which
 * updates the manual turn-on switch.
 */
package ui.callback;

import app.async.ThreadUtils;
import app.fragment.LiveDataObserver;

import androidx.fragment.app.Fragment;

import com.oplus.melody.common.util.LogUtil;

public final class ZenModeObserver
  implements LiveDataObserver
{
  public final int kind;
  public final ZenModeFragment fragment;

  public ZenModeObserver(ZenModeFragment paramZenModeFragment, int paramInt)
  {
    kind = paramInt;
    fragment = paramZenModeFragment;
  }

  @Override
  public final void onChanged(Object paramObject)
  {
    int i = kind;
    int status = (Integer)paramObject;
    switch (i) {
    default:
      ZenModeFragment localObject = fragment;
      LogUtil.i("ZenModeFragment", "onReceiveEarPhoneZenModeStatusChangeEvent: " + status);
      // UiTask kind 0 checks the switch only when the status is 1 and unchecks it otherwise.
      ThreadUtils.runOnMainThread(new UiTask(status, 0, localObject));
      return;
    case 0:
      Fragment host = fragment;
      // Finishes the activity only for status 10 or 13 and only while it is neither finishing nor
      // destroyed, so repeated events do not call finish again.
      if ((10 == status || 13 == status) && host.getActivity() != null && !host.getActivity().isFinishing()
          && !host.getActivity().isDestroyed())
      {
        host.getActivity().finish();
      }
      return;
    }
  }
}
