/*
 * Maps one input to one result through a switch on the kind fixed at construction, so a single
 * class serves many call sites with different targets. Most kinds cast target to a callback type,
 * invoke it with obj and cast the answer to the type the caller expects, such as List,
 * CompletionStage, Boolean, Unit or a DTO. The kinds that take a Throwable log it, may update the
 * target's state, and return Unit.INSTANCE or null instead of throwing. A few kinds build their
 * result in place: a JSON list parse, an empty pending update, and the default case's whitelist
 * content.
 */
package app.melody.dispatch;

import kotlin.jvm.functions.Function1;

import bluetooth.BluetoothDeviceRepository;

import app.channelswitch.CallbackDispatcher;
import app.channelswitch.DispatchFunction;

import app.cardconfig.ProductCardConfig;

import app.dispatch2.ResourceLoadFunction;

import app.dispatch4.PreviewFileCallback;
import app.dispatch4.SeriesDressLoader;
import app.dispatch4.TaskDispatcher;

import app.callbacks2.DeviceStateCallback;
import app.callbacks2.RepositoryActionHandler;

import app.dress.PersonalDressUpdateAction;

import app.earbuds.PersonalDressAction;

import androidx.lifecycle.MutableLiveData;

import app.hearing.EarScanFragment;
import app.hearing.HearingEnhancementDetectingFragmentV2;

import app.async.ThreadUtils;

import kotlin.Unit;


import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.multidevicesconnect.MultiDevicesConnectRepository;
import com.oplus.melody.model.repository.personaldress.DressBySeriesDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressRepositoryClientImpl;
import com.oplus.melody.ui.component.detail.connectioninfo.ConnectionInfoItem;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;

import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

// One Function class shared by many call sites; kind selects the mapping applied with target.
public final class FunctionDispatcher
  implements Function
{
  /**
   * Fixed at construction; any value not matched by a case, negatives included, runs the default
   * branch.
   */
  public final int kind;
  /**
   * Object the chosen case invokes, logs about or updates; its type must match that case's cast.
   */
  public final Object target;
  
  public FunctionDispatcher(Object target, int kind)
  {
    this.kind = kind;
    this.target = target;
  }
  
  @Override
  public final Object apply(Object obj) {
    switch (this.kind) {
    case 0:
      // obj must be a BluetoothDeviceRepository; the result is whatever ConnectionInfoItem's
      // static method returns.
      return ConnectionInfoItem.observeConnectionState((ConnectionInfoItem)this.target, (BluetoothDeviceRepository)obj);
    case 1:
      return (Unit)((ResourceLoadFunction)this.target).invoke(obj);
    case 2:
    // Kinds 2 and 3 share one body, so both call the preview callback and return its
    // CompletionStage.
    case 3: {
      return (CompletionStage)((PreviewFileCallback)this.target).invoke(obj);
    }
    case 4:
      // Kinds 4, 7, 9 and 15 to 18 all invoke a TaskDispatcher and differ only in the cast applied
      // to its result; a mismatched result throws ClassCastException.
      return (List)((TaskDispatcher)this.target).invoke(obj);
    case 5: {
      // The error is logged with the series id and replaced by Unit.INSTANCE, returned as a
      // value instead of being rethrown.
      Throwable error = (Throwable)obj;
      // The series id comes from target, which must be a DressSeriesDTO.SeriesData.
      LogUtil.e("PersonalDressViewModel", "startRequestDressBySeriesDto error seriesId:" + ((DressSeriesDTO.SeriesData)this.target).getId(), error);
      return Unit.INSTANCE;
    }
    case 6:
      return (List)((CallbackDispatcher)this.target).invoke(obj);
    case 7:
      return (ProductCardConfig)((TaskDispatcher)this.target).invoke(obj);
    case 8:
      return (Unit)((SeriesDressLoader)this.target).invoke(obj);
    case 9:
      return (List)((TaskDispatcher)this.target).invoke(obj);
    case 10:
      return (CompletionStage)((RepositoryActionHandler)this.target).invoke(obj);
    case 11:
      return (Boolean)((DeviceStateCallback)this.target).invoke(obj);
    case 12:
      // Kind 12 returns the Function1 result with no cast, so any type, null included, passes
      // through.
      return ((Function1)this.target).invoke(obj);
    case 13: {
      String address = (String)obj;
      // Every call, whatever the address, yields a fresh PendingUpdate with data and extra both
      // null.
      MultiDevicesConnectRepository.PendingUpdate result = new MultiDevicesConnectRepository.PendingUpdate();
      result.data = null;
      result.extra = null;
      return result;
    }
    case 14:
      // obj is the Throwable handed to EqualizerItem's static error handler, whose return value is
      // passed on.
      return EqualizerItem.handleError((EqualizerItem)this.target, (Throwable)obj);
    case 15:
      return (PersonalDressDTO)((TaskDispatcher)this.target).invoke(obj);
    case 16:
      return (DressSeriesDTO)((TaskDispatcher)this.target).invoke(obj);
    case 17:
      return (DressBySeriesDTO)((TaskDispatcher)this.target).invoke(obj);
    case 18:
      return (MutableLiveData)((TaskDispatcher)this.target).invoke(obj);
    case 19:
      return (DressBySeriesDTO)((PersonalDressAction)this.target).invoke(obj);
    case 20:
      return (PersonalDressDTO)((PersonalDressUpdateAction)this.target).invoke(obj);
    case 21: {
      String recommendDresses2 = (String)obj;
      // obj is a JSON string; it is parsed with the target's listType field and returned as a
      // List.
      return (List)JsonUtils.parseList(recommendDresses2, ((CarouselDressRepositoryClientImpl)this.target).listType);
    }
    case 22:
      // Kinds 22 to 24 run the same call and cast; they differ only in which TaskDispatcher target
      // the caller supplies.
      return (Boolean)((TaskDispatcher)this.target).invoke(obj);
    case 23:
      return (Boolean)((TaskDispatcher)this.target).invoke(obj);
    case 24:
      return (Boolean)((TaskDispatcher)this.target).invoke(obj);
    case 25:
      return (MutableLiveData)((DispatchFunction)this.target).invoke(obj);
    case 26:
      // Logs at level 5 with the Throwable, then marks the scan fragment cancelled; null is the
      // result.
      LogUtil.logWithLevel(5, "EarScanFragmentV2", "startHearingEnhancementDetection cancel or exception", (Throwable)obj);
      ((EarScanFragment)this.target).cancelled = true;
      return null;
    case 27: {
      Throwable error = (Throwable)obj;
      HearingEnhancementActivity activity = (HearingEnhancementActivity)this.target;
      // The activity is finished on the main thread; the error is logged after, and null is
      // returned.
      ThreadUtils.runOnMainThread(activity::finish);
      LogUtil.e("HearingEnhancementActivity", "getHearingEnhancementDataList error, finish", error);
      return null;
    }
    case 28: {
      Throwable error = (Throwable)obj;
      HearingEnhancementDetectingFragmentV2 fragment = (HearingEnhancementDetectingFragmentV2)this.target;
      LogUtil.e("HearingEnhancementDetectingFragmentV2", "clickNext pauseCurrentNode cancel or exception", error);
      // btnClickable is set back to true after a failed pause, matching the failure branch of the
      // consumer's kind 15.
      fragment.btnClickable = true;
      return null;
    }
    default:
      return (WhitelistContentDO)((CallbackDispatcher)this.target).invoke(obj);
    }
  }
}
