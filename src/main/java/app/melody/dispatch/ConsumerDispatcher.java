/*
 * Runs one action per accept call, chosen by the kind fixed at construction, with target as the
 * receiver or collection the action works on. Most kinds cast target to a callback type and
 * forward obj to it untouched. The rest do the work in place: attaching a LiveData observer,
 * deciding a network retry, updating hearing-enhancement pages after a command result, resolving
 * guide page text from a config file, copying a multi-connect element into a list, and refreshing
 * the find-device view. Both fields are final, so an instance always does the same action, and obj
 * must have the type its case casts to.
 */
package app.melody.dispatch;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callbacks2.CarouselDressCallback;
import app.channelswitch.SwitchCallback;
import carousel.MelodyCallbackTask;
import app.aldelin.DeviceSettingCallback;
import app.devicecard.DeviceCardManager;
import app.dispatch2.DispatchLambda;
import app.dispatch4.SwitchFunction;
import app.dispatch4.SwitchLambda;
import app.dress.PersonalDressDownloadFunction;
import app.earphone.model.FindDeviceFragment;
import androidx.lifecycle.LiveData;
import androidx.fragment.app.FragmentManager;
import app.gamemode.GameModeSetResultHandler;
import app.guide.GuidePage;
import app.guide.GuidePageData;
import app.hearing.HearingDetectTask;
import app.dispatch.DispatchTask2;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import app.hearing.HearingEnhancementDetectFragment;
import app.hearing.HearingEnhancementDetectingFragmentV2;
import app.hearing.HearingEnhancementListFragment;
import app.melody.ZipConfigUtils;
import app.melody.task.RetryHandler;
import model.holder.IntegerHolder;

import androidx.collection.ArrayMap;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.ui.component.detail.connectioninfo.ConnectionInfoItem;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;
import com.oplus.melody.ui.component.detail.hearingoptimize.HearingOptimizeItem;
import com.oplus.melody.ui.component.finddevice.FindDeviceViewModel;
import com.oplus.melody.ui.component.guide.GuideViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

// One Consumer class shared by many call sites; kind selects the action run on target.
public final class ConsumerDispatcher
  implements Consumer
{
  /**
   * Fixed at construction and picks the switch case in accept; a value with no case, such as 1,
   * makes accept do nothing.
   */
  public final int kind;
  /**
   * Receiver for the chosen action; its runtime type must match the cast in that kind's case, or
   * accept throws ClassCastException.
   */
  public final Object target;
  
  public ConsumerDispatcher(Object target, int kind)
  {
    this.kind = kind;
    this.target = target;
  }
  
  @Override
  public final void accept(Object obj) {
    // Stays false and serves only as the false result in kind 17's availability test.
    boolean b = false;
    switch (this.kind) {
    // Plain forwarding kinds cast target to a callback type and pass obj through unchanged, so the
    // callback's own code decides what obj must be.
    case 26:
      ((MelodyCallbackTask)this.target).invoke(obj);
      return;
    case 25:
      ((SwitchFunction)this.target).invoke(obj);
      return;
    case 24:
      ((SwitchCallback)this.target).invoke(obj);
      return;
    case 23:
      ((SwitchLambda)this.target).invoke(obj);
      return;
    case 22:
      // Kind 22 calls a static handler, passing target as a DeviceSettingCallback together with
      // obj.
      HearingOptimizeItem.handleCallback((DeviceSettingCallback)this.target, obj);
      return;
    case 21:
      ((SwitchLambda)this.target).invoke(obj);
      return;
    case 20: {
      // obj is the LiveData source; the manager is wrapped in an ObserverDispatcher of kind 13 and
      // attached through LiveDataHelper, with no removal in this class.
      LiveData state = (LiveData)obj;
      DeviceCardManager manager = (DeviceCardManager)this.target;
      LiveDataHelper.observeForeverOnSerial(state, new ObserverDispatcher(manager, 13));
      return;
    }
    case 19:
      ((GameModeSetResultHandler)this.target).invoke(obj);
      return;
    case 18:
      ((SwitchCallback)this.target).invoke(obj);
      return;
    case 17: {
      Integer value = ((IntegerHolder)obj).value;
      // A null value or any value other than -1 gives true; only -1 gives false. Example: value 3
      // gives available true, value -1 gives available false.
      boolean available = value == null || value.intValue() != -1 ? true : b;
      // The delay is read from RetryHandler's static delayMillis when the event arrives, and the
      // retry is tagged NetworkChangeEvent.
      long delay = RetryHandler.delayMillis;
      ((RetryHandler)this.target).retry(delay, "NetworkChangeEvent", available);
      return;
    }
    case 16: {
      // count is only logged; whether the page refreshes depends on the adapter, not on count.
      Integer count = (Integer)obj;
      HearingEnhancementListFragment fragment = (HearingEnhancementListFragment)this.target;
      // With an empty adapter, edit mode is left as it is and nothing is redrawn; only the log
      // line runs.
      if (fragment.adapter.getDataCount() > 0) {
        fragment.setEditMode(false);
        fragment.updateViews();
        fragment.adapter.notifyDataSetChanged();
      }
      LogUtil.d("HearingEnhancementListFragment", "deleteCurrentCheck, success num: " + count);
      return;
    }
    case 15: {
      SetCommandStatusDTO status = (SetCommandStatusDTO)obj;
      HearingEnhancementDetectingFragmentV2 fragment = (HearingEnhancementDetectingFragmentV2)this.target;
      // Status 0 counts as success; any other value takes the failure branch.
      if (status.getSetCommandStatus() == 0) {
        LogUtil.d("HearingEnhancementDetectingFragmentV2", "clickNext pauseCurrentNode success.");
        HearingDetectTask task = new HearingDetectTask(fragment, 0);
        // The next detection step runs as a HearingDetectTask of kind 0, posted 50 ms later on the
        // fragment's own handler.
        fragment.handler.postDelayed(task, 50L);
      } else {
        LogUtil.w("HearingEnhancementDetectingFragmentV2",
            "clickNext pauseCurrentNode failed, setCommandState:" + LogUtil.stringify(status));
        // Re-enabling btnClickable on failure lets a later click be handled again.
        fragment.btnClickable = true;
      }
      return;
    }
    case 14: {
      SetCommandStatusDTO status = (SetCommandStatusDTO)obj;
      HearingEnhancementDetectFragment fragment = (HearingEnhancementDetectFragment)this.target;
      // Nothing is stored or posted unless the fragment is still added, even when the command
      // succeeded.
      if (fragment.isAdded()) {
        if (status.getSetCommandStatus() == 0) {
          LogUtil.d("HearingEnhancementDetectCompleteFragment",
              "sendProcessHearingDetectionData send success...");
          String address = fragment.viewModel.deviceAddress;
          // The device address comes from the fragment's view model, and completion is recorded
          // before any exit is scheduled.
          HearingEnhancementRepository.getInstance().setDetectionComplete(address, true);
          // The saved record ends the detection: the page goes back to the list.
          if (fragment.getActivity() instanceof HearingEnhancementActivity) {
            // The exit waits 150 ms on the main thread handler, wrapped in a DispatchTask2 of kind
            // 15; a host activity of any other type gets no exit.
            ThreadUtils.MainThread.handler.postDelayed(new DispatchTask2(new HearingEnhancementActivity.ExitTask((HearingEnhancementActivity) fragment.getActivity()), 15), 150L);
          }
        } else {
          LogUtil.w("HearingEnhancementDetectCompleteFragment",
              "sendProcessHearingDetectionData send, setCommandState:" + LogUtil.stringify(status));
        }
      }
      return;
    }
    case 13:
      // The hearing page's FragmentAction takes the resolved text.
      ((java.util.function.Consumer)this.target).accept(obj);
      return;
    case 12:
      ((DispatchLambda)this.target).invoke(obj);
      return;
    case 11: {
      File file = (File)obj;
      GuideViewModel model = (GuideViewModel)this.target;
      // The file is parsed into GuidePageData and its string table is loaded before any page text
      // is resolved.
      GuidePageData data = ZipConfigUtils.parseConfig(file, GuidePageData.class);
      ArrayMap<String, String> strings = ZipConfigUtils.loadStrings(data);
      for (GuidePage page : data.getPages()) {
        page.setTitle(ZipConfigUtils.resolveString(page.getTitle(), strings));
        page.setIntro(ZipConfigUtils.resolveString(page.getIntro(), strings));
        List<String> links = page.getLinks();
        // Null or empty link lists are left as they are; other lists are replaced by a new list of
        // resolved links.
        if (links != null && !links.isEmpty()) {
          page.setLinks(links.stream().map(link -> ZipConfigUtils.resolveString(link, strings)).collect(Collectors.toList()));
        }
      }
      // The live data receives the data only after every page is resolved, so observers never see
      // unresolved text.
      model.functionLiveData.updateValue(data);
      return;
    }
    case 10:
      ((SwitchLambda)this.target).invoke(obj);
      return;
    case 9:
      ((PersonalDressDownloadFunction)this.target).invoke(obj);
      return;
    case 8:
      ((PersonalDressDownloadFunction)this.target).invoke(obj);
      return;
    case 7:
      // obj must be the FragmentManager used to show the equalizer dialog.
      EqualizerItem.showDialog((EqualizerItem)this.target, (FragmentManager)obj);
      return;
    case 6: {
      // The clone, not the incoming element, is set to connection state 3 and appended to target,
      // which must be an ArrayList.
      MultiConnectStateDTO.Element element = ((MultiConnectStateDTO.Element)obj).clone();
      element.setConnectionState(3);
      ((ArrayList)this.target).add(element);
      return;
    }
    case 5: {
      Boolean visible = (Boolean)obj;
      ArrayList<String> arrayList = FindDeviceFragment.permissionList;
      FindDeviceFragment fragment = (FindDeviceFragment)this.target;
      // Nothing happens when visible is false; when true, needRefresh is cleared if a view model
      // exists, and the state is refreshed either way.
      if (visible) {
        FindDeviceViewModel model = fragment.findDeviceViewModel;
        if (model != null) {
          model.needRefresh = false;
        }
        fragment.refreshState(true);
      }
      return;
    }
    case 4:
      ((CarouselDressCallback)this.target).invoke(obj);
      return;
    case 3:
      ((SwitchCallback)this.target).invoke(obj);
      return;
    case 2:
      ((SwitchLambda)this.target).invoke(obj);
      return;
    case 0:
      // obj must be a Boolean connection flag; the update itself is done by ConnectionInfoItem's
      // static method.
      ConnectionInfoItem.updateConnectionState((ConnectionInfoItem)this.target, (Boolean)obj);
      return;
    }
  }
}
