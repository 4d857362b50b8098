/*
 * Runs one deferred UI step chosen by kind, with target the object to act on and value the number
 * that step needs, so one Runnable type serves many posted steps. Branches cover the zen mode
 * switch, bass engine requests, GATT descriptor results, hearing detection status, scene playback,
 * crop focus sizing, video info and view pager paging.
 */
package ui.callback;

import app.bluetooth.log.BtLog;
import app.melvalio.BassEngineResultConsumer;
import app.melvalio.MelvaLioFragment;
import app.callbacks.ViewModelCallbackMapper;
import app.hearing.HearingEnhancementDetectingFragment;
import app.hearing.HearingEnhancementDetectingFragmentV2;
import app.logging.ValueLogger;
import logging.LogHelper;
import ui.control.guide.WelleVelPageStatus;

import bluetooth3.GattConnection;
import bluetooth3.GattDevice;

import androidx.recyclerview.widget.RecyclerView;

import android.media.MediaPlayer;
import android.view.View;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.zenmode.scene.MediaPlayerManager;
import ui.zenmode.scene.ZenModeSceneFragment;
import com.oplus.melody.ui.widget.MelodyBassEngineSeekBarPreference;
import com.oplus.melody.ui.widget.MelodyCropImageView;
import com.oplus.melody.ui.widget.MelodyVideoView;

import java.util.concurrent.CompletableFuture;

public final class UiTask
  implements Runnable
{
  public final int kind;
  public final Object target;
  /**
   * Its meaning depends on kind: a switch state, a bass level, a GATT status, a height, a page
   * index and so on.
   */
  public final int value;

  /**
   * Arguments come in the order value, kind, target, which differs from the field order.
   */
  public UiTask(int paramInt1, int paramInt2, Object paramObject)
  {
    kind = paramInt2;
    target = paramObject;
    value = paramInt1;
  }

  @Override
  public final void run()
  {
    int i = value;
    Object localObject = target;
    switch (kind) {
    // Kinds 5, 6 and 8 and any value above 10 move the pager to page value without a smooth
    // scroll.
    default:
      ((WelleVelPageStatus)localObject).getViewPager().setCurrentItem(i, false);
      return;
    case 10:
      ((MelodyVideoView)localObject).videoListener.onInfo(i);
      return;
    case 9:
    {
      MelodyCropImageView view = (MelodyCropImageView)localObject;
      int height = view.focusHeight;
      float focusBottom = (i - height) / 2.0F + height;
      float rotateBtnY = view.rotateButton.getY();
      LogUtil.debug("MelodyCropImageView", "onSizeChanged focusBottom:" + focusBottom + " rotateBtnY:" + rotateBtnY);
      // Example: height value 1000 and focusHeight 600 give focusBottom (1000-600)/2+600 = 800.
      // With the rotate button at y 700 the area is cut to 1000-(1000-700)*2 = 400 high, which,
      // centred, ends exactly at 700, and the width becomes 400 times widthRatio. A rotate button
      // Y of 0 or less skips the cut.
      if ((rotateBtnY > 0.0F) && (focusBottom > rotateBtnY))
      {
        float size = i;
        // Shrink the focus area so it ends above the rotate button.
        view.focusWidth = (int)((view.focusHeight = (int)(size - (size - rotateBtnY) * 2.0F)) * view.widthRatio);
      }
      LogHelper.appendAndLog(new StringBuilder("onSizeChanged post mFocusWidth:").append(view.focusWidth).append(" mFocusHeight:"), view.focusHeight, "MelodyCropImageView");
      // focusReady is set on both paths before refreshFocus runs.
      view.focusReady = true;
      view.refreshFocus();
      return;
    }
    case 7:
    {
      ZenModeSceneFragment sceneFragment = (ZenModeSceneFragment)localObject;
      // Acts only while the shared MediaPlayerManager is active and the fragment is added. -2
      // pauses a player in state 2 and moves it to state 3, 1 refreshes the scene list, and any
      // other value does nothing.
      if ((MediaPlayerManager.SingletonHolder.INSTANCE.active) && (sceneFragment.isAdded()))
      {
        if (i != -2)
        {
          if (i == 1)
          {
            RecyclerView.Adapter adapter = sceneFragment.adapter;
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          }
        }
        else
        {
          MediaPlayerManager manager = MediaPlayerManager.SingletonHolder.INSTANCE;
          if (manager.active)
          {
            MediaPlayer player = manager.player;
            if ((player != null) && (manager.state == 2))
            {
              manager.state = 3;
              player.pause();
            }
          }
        }
      }
      return;
    }
    case 4:
      ((HearingEnhancementDetectingFragmentV2)localObject).dealHearingDetectingStatus(i);
      return;
    case 3:
      ((HearingEnhancementDetectingFragment)localObject).dealHearingDetectingStatus(i);
      return;
    case 2:
    {
      GattConnection connection = ((GattConnection.GattConnectionCallback)localObject).outer;
      // Status 0 is success. descriptorWritten and the device's connected flag are set before the
      // state is notified, so listeners already see a real connection.
      if (i == 0)
      {
        connection.descriptorWritten = true;
        BtLog.debug("m_bt_le.GattConnection", "onDescriptorWrite, connectCostTime = " + (System.currentTimeMillis() - connection.connectStartTime) + "ms, " + connection);
        GattDevice device = connection.deviceCallback.outer;
        device.connected = true;
        BtLog.info("m_bt_le.GattDevice", "ui display onConnected, real connected, " + device);
        device.onDeviceConnected(connection, connection.device);
        connection.onDescriptorWriteSuccess();
      }
      else
      {
        // Any non-zero status takes this failure path and leaves descriptorWritten and the
        // device's connected flag unchanged.
        connection.onDescriptorWriteFailed();
      }
      return;
    }
    case 1:
    {
      MelvaLioFragment eqFragment = (MelvaLioFragment)localObject;
      LogUtil.i("MelvaLioFragment", "run setBassEngineValue " + i);
      // Clearing setBassValueRun marks this task as run. Any earlier request still in flight is
      // cancelled, so only the latest value's result is applied.
      eqFragment.setBassValueRun = null;
      ValueLogger.logValue(i, "setBassEngineValue ", "MelvaLioFragment");
      CompletableFuture<SetCommandStatusDTO> future = eqFragment.bassEngineFuture;
      if (future != null) {
        future.cancel(true);
      }
      EarphoneRepository2 repository = EarphoneRepository2.getInstance();
      String address = eqFragment.deviceAddress;
      MelodyBassEngineSeekBarPreference preference = eqFragment.bassEngineSeekBarPreference;
      (eqFragment.bassEngineFuture = repository.setBassEngineValue(preference.engineType, preference.engineChannel, i, address)).thenAccept(new BassEngineResultConsumer(i, 0, eqFragment))
          .exceptionally(new ViewModelCallbackMapper(16));
      return;
    }
    case 0:
    {
      ZenModeFragment zenModeFragment = (ZenModeFragment)localObject;
      // Applied only while the activity is alive and the fragment added; value 1 checks the
      // switch, and any other value unchecks it.
      if ((zenModeFragment.getActivity() != null) && (!zenModeFragment.getActivity().isFinishing()) && (!zenModeFragment.getActivity().isDestroyed())
          && (zenModeFragment.isAdded()))
      {
        zenModeFragment.manualTurnOnPreference.setChecked(i == 1);
      }
      return;
    }
    }
  }
}
