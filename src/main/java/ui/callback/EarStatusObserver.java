/*
 * Receives LiveData changes for a ZenModeFragment and routes them by kind. Ear-status updates set
 * whether manual turn-on is allowed, and any other kind hands the zen mode file info to the main
 * thread as a DispatchRunnable.
 */
package ui.callback;

import app.async.ThreadUtils;
import app.dispatch.DispatchRunnable;
import app.fragment.LiveDataObserver;

import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeFileInfo;

public final class EarStatusObserver
  implements LiveDataObserver
{
  public final int kind;
  public final ZenModeFragment fragment;

  public EarStatusObserver(ZenModeFragment paramZenModeFragment, int paramInt)
  {
    kind = paramInt;
    fragment = paramZenModeFragment;
  }

  @Override
  public final void onChanged(Object paramObject)
  {
    switch (kind) {
      default:
        ZenModeFileInfo info = (ZenModeFileInfo)paramObject;
        ZenModeFragment localObject = fragment;
        // Wrapping the info in DispatchRunnable kind 4 moves the fragment update onto the main
        // thread, whatever thread delivered the change.
        ThreadUtils.runOnMainThread(new DispatchRunnable(4, localObject, info));
        return;
      case 0:
        EarStatusDTO dto = (EarStatusDTO)paramObject;
        ZenModeFragment zenModeFragment = fragment;
        // A null DTO leaves the previous flag; otherwise manual turn-on is allowed only while both
        // earbuds are in the ear.
        if (dto != null) {
          zenModeFragment.manualTurnOnEnabled = dto.bothInEar();
        }
        return;
    }
  }
}
