package app.dispatch;

import app.callbacks.FirmwareRepository;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.H;
import androidx.media3.common.Format;
import androidx.media3.session.U0_2;
import androidx.media3.session.Y0_2;
import androidx.media3.session.Y_2;
import androidx.media3.session.b1_2;
import androidx.media3.session.c1_2;
import androidx.media3.session.e0_2;
import androidx.media3.session.f0_2;
import androidx.media3.session.h0_2;
import androidx.media3.session.n0_2;
import androidx.media3.session.r_2;
import androidx.media3.session.legacy.i_2;
import androidx.preference.Preference;

import carousel.CarouselRepository;

import com.oplus.melody.common.util.ByteUtils;

import com.garberex.appcompat.button.COUIButton;
import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.manager.DeviceInfoManager;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.btsdk.protocol.commands.UpgradeStage;
import com.oplus.melody.common.util.JsonUtil;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;

import connection.GattConnection;

import detail.EarphoneImageFragment;

import device.GattDevice;
import device.GattObserver;

import devices.DeviceDeleteController;
import devices.DeviceDialog;
import devices.DialogEntry;

import drm.DrmEventListener;

import feature.FeatureManager;

import http.CallAdapters;
import http.HttpResponse;
import http.ResponseCallback;



import refs.IntBox;
import refs.ValueBox;

import resource.ResourceImageLoader;

import app.earphone.Router;

import settings.CarouselNameFragment;

import source.LoadData;
import source.PeriodSource;
import source.SourceEventListener;

import app.service.speech.ObservableValue;

import statemachine.StateMachine;

import app.tutorial.TutorialGuideFunctionsFragment;

import upgrade.UpgradeManager;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import playback.DecoderReuseInfo;
import playback.PlayerCore;
import playback.SourceList;

// Runs one of several deferred calls; caseId selects which one and how the three objects are used.
public final class DispatchTask implements Runnable {

    public final int caseId;
    public final Object first;
    public final Object second;
    public final Object payload;

    /**
     * Builds a case 10 task: the outer object goes in first, the session in second and the
     * callback in payload.
     */
    public DispatchTask(Y_2 outer, h0_2.d_2 session, i_2.h cb, String mid) {
        caseId = 10;
        first = outer;
        second = session;
        payload = cb;
    }

    /**
     * Builds a case 11 task: the outer object goes in first, the media id in second and the
     * options bundle in payload.
     */
    public DispatchTask(f0_2 proxy, r_2 outer, String mediaId, Bundle options) {
        caseId = 11;
        first = outer;
        second = mediaId;
        payload = options;
    }

    @Override
    public final void run() {
        // Each case casts first, second and payload to fixed types. A task built with the wrong
        // caseId fails with ClassCastException when it runs.
        switch (caseId) {
            case 0: {
                EventDispatcher dispatcher = (EventDispatcher)first;
                PlayerCore player = dispatcher.listener.this$0;
                player.analytics.onVideoFormatChanged((Format)second, (DecoderReuseInfo)payload);
                return;
            }
            case 1: {
                FirmwareRepository repo = (FirmwareRepository)first;
                String id = (String)second;
                repo.startAutoUpgradeAfterLoading((File)payload, id);
                return;
            }
            case 2: {
                // The mac is masked before logging. startUpgrade runs while holding client.lock,
                // so it cannot interleave with other code synchronized on that lock.
                UpgradeManager client = (UpgradeManager)first;
                String id2 = (String)second;
                UpgradeManager.UpgradeCallback cb2 = (UpgradeManager.UpgradeCallback)payload;
                LogUtil.info(
                    "UpgradeManager",
                    "tone wait finish startUpgrade mac=" + LogUtil.maskSensitive(id2)
                );
                synchronized (client.lock) {
                    client.startUpgrade(id2, cb2);
                    return;
                }
            }
            case 3: {
                CallAdapters.ExecutorCall root = ((CallAdapters.ExecutorCall.ForwardingCallback)first).this$0;
                // Cancellation is checked when the task runs, not when it was posted. A call
                // canceled in between reports an IOException failure instead of its response.
                boolean canceled = root.delegate.isCanceled();
                ResponseCallback call = (ResponseCallback)second;
                if (canceled) {
                    call.onFailure(root, new IOException("Canceled"));
                } else {
                    call.onResponse(root, (HttpResponse)payload);
                }
                return;
            }
            case 4: {
                CarouselRepository vm = (CarouselRepository)first;
                // The lookup and the publish both happen on whichever thread runs this task.
                EquipmentCarouselDTO dto = vm.findCarousel((String)second);
                ((ObservableValue)payload).updateValue(dto);
                return;
            }
            case 5: {
                COUIButton btn = (COUIButton)first;
                CharSequence text = (CharSequence)second;
                COUIButton.a(btn, text, (TextView.BufferType)payload);
                return;
            }
            case 6: {
                GattConnection.GattCallback callback = (GattConnection.GattCallback)first;
                BluetoothGattCharacteristic ch = (BluetoothGattCharacteristic)second;
                byte[] msg = (byte[])payload;
                // A null characteristic drops the notification entirely, without logging.
                if (ch != null) {
                    boolean logNow = LogUtil.isVerbose();
                    GattConnection gattConn = callback.this$0;
                    // The hex string is built only when verbose logging is on, so quiet builds
                    // skip formatting the whole value.
                    if (logNow) {
                        LogUtil.verbose("m_bt_le.GattConnection", "onCharacteristicChanged, " + gattConn + ", value = " + ByteUtils.toHexString(msg));
                    }
                    UUID svc = ch.getService().getUuid();
                    UUID chUuid = ch.getUuid();
                    // The value is cloned once and the same copy goes to every observer. A change
                    // one observer makes is therefore seen by the observers after it.
                    byte[] copy = (byte[])msg.clone();
                    // Observers are notified only while the connection still holds a gatt handle.
                    if (gattConn.gatt != null) {
                        boolean debug = LogUtil.isDebug();
                        GattDevice dev = gattConn.deviceCallback.this$0;
                        if (debug) {
                            Objects.toString(dev);
                            LogUtil.trace("m_bt_le.GattDevice");
                        }
                        for (GattObserver obs : dev.observers) {
                            obs.onValueChanged(dev, copy);
                        }
                    }
                }
                return;
            }
            case 7: {
                EarphoneDTO dto = (EarphoneDTO)first;
                // A null DTO skips navigation.
                if (dto != null) {
                    FeatureManager manager = FeatureManager.Holder.INSTANCE;
                    TutorialGuideFunctionsFragment fragment = (TutorialGuideFunctionsFragment)second;
                    String deviceMac = fragment.mViewModel.macAddress;
                    // hideSpatial is true only when the device supports zendeDex and the phone
                    // does not. In every other case it is false.
                    boolean hideSpatial = false;
                    if (manager.isFeatureSupported(deviceMac, "zendeDex")) {
                        hideSpatial = !ZendeDexItem.isPhoneSupportSpatial(fragment.mViewModel.macAddress);
                    }
                    boolean supportNewSpatial = EarphoneUtils.hasCapability(298, dto.getEarCapability());
                    Router.getInstance();
                    Router nav = Router.Builder.build("/ui/tutorial_guide/spatial_audio");
                    nav.putString("device_mac_info", fragment.mViewModel.macAddress);
                    nav.putString("device_name", fragment.mViewModel.deviceName);
                    nav.putString("product_id", fragment.mViewModel.productId);
                    nav.putExtra("support_new_headset_spatial", supportNewSpatial);
                    nav.putString("product_color", fragment.mViewModel.productColor);
                    nav.putString("resZipConfig", JsonUtil.toJson(fragment.resZipConfig));
                    // route_value is always true; only route_value2 varies.
                    nav.putExtra("route_value", true);
                    nav.putExtra("route_value2", hideSpatial);
                    Object listener = payload;
                    nav.navigate((android.content.Context) listener);
                }
                return;
            }
            case 8: {
                ViewGroup container = (ViewGroup)first;
                androidx.fragment.app.b_2.a_2 op = (androidx.fragment.app.b_2.a_2)payload;
                Object viewObj = second;
                View v = (View)viewObj;
                // The view transition is ended before the operation is passed on.
                container.endViewTransition(v);
                op.c.a.c(op);
                return;
            }
            case 9: {
                H.c_2 fromStart = (H.c_2)first;
                androidx.fragment.app.b_2.g_2 ctrl = (androidx.fragment.app.b_2.g_2)payload;
                H.c_2 toEnd = (H.c_2)second;
                Fragment inFrag = fromStart.c;
                Fragment outFrag = toEnd.c;
                androidx.collection.a_2<String, View> nameMap = ctrl.n;
                androidx.fragment.app.y_2.a(inFrag, outFrag, ctrl.o, nameMap);
                return;
            }
            case 10: {
                Y_2 outer = ((Y_2)first);
                if (outer.r.m((h0_2.d_2) second, 50004)) {
                    throw null;
                }
                ((i_2.h)payload).f(null);
                return;
            }
            case 11: {
                r_2 outer = (r_2)first;
                String mediaId = (String)second;
                Bundle opts = (Bundle)payload;
                outer.w();
                r_2.b_2 sessionImpl = outer.c;
                c1_2 mediaItems;
                // When l() is false, the shared c1_2.b value is searched instead of the session's
                // list.
                if (!sessionImpl.l()) {
                    mediaItems = c1_2.b;
                } else {
                    mediaItems = sessionImpl.p();
                }
                b1_2 matchedItem = null;
                Iterator iterator = mediaItems.a.q_3();
                while (iterator.hasNext()) {
                    b1_2 item = (b1_2) iterator.next();
                    // Only the first entry with a == 0 whose b equals mediaId is matched.
                    if (item.a == 0 && item.b.equals(mediaId)) {
                        matchedItem = item;
                        break;
                    }
                }
                if (matchedItem != null) {
                    outer.w();
                    c1_2 mediaItems2;
                    // The list is fetched again and the match rechecked. An item removed between
                    // the two reads is not acted on.
                    if (!sessionImpl.l()) {
                        mediaItems2 = c1_2.b;
                    } else {
                        mediaItems2 = sessionImpl.p();
                    }
                    if (mediaItems2.a.contains(matchedItem)) {
                        // The new request is built from the options and the media id. Its result
                        // future is then adapted through the e0_2 mapper.
                        com.google.common.util.concurrent.u_2 future = outer.u(new b1_2(opts, mediaId), Bundle.EMPTY);
                        e0_2 mapper = new e0_2(mediaId);
                        com.google.common.util.concurrent.k_2 executor = com.google.common.util.concurrent.k_2.INSTANCE;
                        com.google.common.util.concurrent.p_2.a_2 adapter = new com.google.common.util.concurrent.p_2.a_2<>(future, mapper);
                        future.a(adapter, executor);
                    }
                }
                return;
            }
            case 12: {
                n0_2 holder = (n0_2)first;
                // Nothing is delivered when k() is true.
                if (!holder.k()) {
                    Y0_2 sessionVal = holder.t;
                    U0_2.d_2 sessionRef = (U0_2.d_2)second;
                    h0_2.e_2 controllerInfo = (h0_2.e_2)payload;
                    sessionRef.c(sessionVal, controllerInfo);
                }
                return;
            }
            case 13: {
                CarouselNameFragment pref = (CarouselNameFragment)first;
                ValueBox nameState = (ValueBox)second;
                String inputText = (String)payload;
                Preference p1 = pref.namePreference;
                // Each preference is checked separately, so a missing one does not stop the other
                // from updating.
                if (p1 != null) {
                    p1.setSummary((CharSequence)nameState.value);
                }
                // A null or empty input shows the default string resource. A fragment with no
                // context sets a null summary.
                if (inputText == null || inputText.length() == 0) {
                    Preference p2 = pref.inputPreference;
                    if (p2 != null) {
                        Context ctx = pref.getContext();
                        String defaultName = ctx != null ? ctx.getString(2131886308) : null;
                        p2.setSummary(defaultName);
                    }
                } else {
                    Preference p2 = pref.inputPreference;
                    if (p2 != null) {
                        p2.setSummary(inputText);
                    }
                }
                return;
            }
            case 14: {
                com.google.common.util.concurrent.u_2 future = (com.google.common.util.concurrent.u_2)first;
                com.google.common.util.concurrent.y_2 outputFuture = (com.google.common.util.concurrent.y_2)second;
                com.google.common.util.concurrent.g_2 fn = (com.google.common.util.concurrent.g_2)payload;
                Object value;
                try {
                    // Failures of the source future carry over to the output future.
                    value = com.google.common.util.concurrent.p_2.p(future);
                } catch (CancellationException cancel) {
                    // Cancellation is passed on without interrupting the output future.
                    outputFuture.cancel(false);
                    return;
                } catch (ExecutionException exec) {
                    Throwable cause = exec.getCause();
                    // The cause is unwrapped. The ExecutionException itself is used only when it
                    // has no cause.
                    Throwable fail = cause != null ? cause : exec;
                    outputFuture.n(fail);
                    return;
                } catch (RuntimeException rex) {
                    outputFuture.n(rex);
                    return;
                } catch (Error err) {
                    outputFuture.n(err);
                    return;
                }
                try {
                    // The function runs only after a successful get. Anything it throws also fails
                    // the output future.
                    outputFuture.o(fn.apply(value));
                } catch (Throwable t) {
                    outputFuture.n(t);
                }
                return;
            }
            case 15: {
                DeviceDeleteController controller = (DeviceDeleteController)first;
                DeviceDialog dialog = controller.dialog;
                DialogEntry entry = (DialogEntry)payload;
                // The entry is attached only when a dialog exists. The message below is shown
                // either way.
                if (dialog != null) {
                    entry.attach(dialog);
                }
                IntBox which = (IntBox)second;
                Context ctx = controller.context;
                // A value of 14 selects one message; any other value selects the other.
                if (which.value == 14) {
                    com.google.gson.internal.b_2.X(2131887374, ctx);
                } else {
                    com.google.gson.internal.b_2.X(2131887378, ctx);
                }
                return;
            }
            case 16: {
                EarphoneImageFragment fragment = (EarphoneImageFragment)first;
                MelodyResourceDO leftRes = (MelodyResourceDO)second;
                MelodyResourceDO rightRes = (MelodyResourceDO)payload;
                // Each side loads only when its resource exists and at least one of its four edge
                // values is set. Otherwise that view is left unchanged.
                if (leftRes != null && (leftRes.getLeft() != null || leftRes.getTop() != null || leftRes.getRight() != null || leftRes.getBottom() != null)) {
                    ResourceImageLoader.load(leftRes, fragment.leftView, fragment.lifecycleOwner);
                }
                if (rightRes != null && (rightRes.getLeft() != null || rightRes.getTop() != null || rightRes.getRight() != null || rightRes.getBottom() != null)) {
                    ResourceImageLoader.load(rightRes, fragment.rightView, fragment.lifecycleOwner);
                }
                return;
            }
            case 17: {
                SourceEventListener helper = ((SourceList.ForwardingListener) this.first).this$0.eventListener;
                Pair pair = (Pair) this.second;
                // Casting to int unboxes pair.first, so a null first throws NullPointerException.
                // Case 18 keeps it as Integer instead.
                int key = (int)pair.first;
                PeriodSource.PeriodId mediaId = (PeriodSource.PeriodId)pair.second;
                LoadData session = (LoadData)this.payload;
                helper.onLoadData(key, mediaId, session);
                return;
            }
            case 18: {
                DrmEventListener helper = ((SourceList.ForwardingListener) this.first).this$0.eventListener;
                Pair pair = (Pair) this.second;
                Integer key = (Integer)pair.first;
                PeriodSource.PeriodId mediaId = (PeriodSource.PeriodId)pair.second;
                Exception cause = (Exception)this.payload;
                helper.onDrmError(key, mediaId, cause);
                return;
            }
            case 19: {
                DrmEventListener.Dispatcher task = (DrmEventListener.Dispatcher)first;
                int stateCode = task.windowIndex;
                PeriodSource.PeriodId mediaId = task.periodId;
                Object helper = second;
                Exception sessionError = (Exception)payload;
                DrmEventListener manager = (DrmEventListener)helper;
                manager.onDrmError(stateCode, mediaId, sessionError);
                return;
            }
            default: {
                // Any caseId outside 0 to 19 lands here, so battery handling is also the fallback
                // for unknown ids.
                HeadsetCoreService services = (HeadsetCoreService)first;
                DeviceInfoManager infoMgr = services.deviceInfoManager;
                String key = (String)second;
                DeviceInfo devInfo = infoMgr.getDeviceInfo(key);
                List<BatteryInfo> batteries = (List)payload;
                if (devInfo != null) {
                    devInfo.setBatteryInfo(batteries);
                    StringBuilder logBuilder = new StringBuilder("m_bt_bat.MSG_RECEIVE_BATTERY_INFO, addr = ")
                        .append(LogUtil.maskSensitive(devInfo.getDeviceAddress()));
                    // device types: 1 = left, 2 = right, 3 = box
                    int leftLevel = 0;
                    // Only the first entry of each type counts, and a missing type logs 0. For
                    // example, entries (type 2, 80), (type 1, 60) and (type 1, 10) log left=60,
                    // right=80, box=0.
                    if (batteries != null) {
                        for (BatteryInfo battery : batteries) {
                            if (battery.mDeviceType == 1) {
                                leftLevel = battery.mLevel;
                                break;
                            }
                        }
                    } else {
                        // A null list logs an error once for each of the three levels.
                        LogUtil.error("HeytapDeviceUtil", "getLeftLevel infoList is null");
                    }
                    logBuilder.append(", left =").append(leftLevel);
                    int rightLevel = 0;
                    if (batteries != null) {
                        for (BatteryInfo battery : batteries) {
                            if (battery.mDeviceType == 2) {
                                rightLevel = battery.mLevel;
                                break;
                            }
                        }
                    } else {
                        LogUtil.error("HeytapDeviceUtil", "getRightLevel infoList is null");
                    }
                    logBuilder.append(", right = ").append(rightLevel);
                    int boxLevel = 0;
                    if (batteries != null) {
                        for (BatteryInfo battery : batteries) {
                            if (battery.mDeviceType == 3) {
                                boxLevel = battery.mLevel;
                                break;
                            }
                        }
                    } else {
                        LogUtil.error("HeytapDeviceUtil", "getLeftLevel getBoxLevel is null");
                    }
                    logBuilder.append(", box = ").append(boxLevel);
                    LogUtil.info("HeadsetCoreService", logBuilder.toString());
                    HeadsetCoreService.sendReceiveData(
                        new BluetoothReceiveData<DeviceInfo>(1048588, devInfo)
                    );
                } else {
                    LogUtil.error("HeadsetCoreService", "MSG_RECEIVE_BATTERY_INFO deviceInfo is null");
                }
                // The state machine is notified even when no DeviceInfo exists for the key. It is
                // skipped only for a null key, a null list or no machine registered under the key.
                UpgradeStage upgradeStage = services.upgradeStage;
                if (key == null) {
                    LogUtil.error("UpgradeStage", "Address is null when receive battery info.");
                } else if (batteries == null) {
                    LogUtil.error("UpgradeStage", "Battery information list is null.");
                } else {
                    StateMachine machine = (UpgradeStage.StageMachine) upgradeStage.stageMachines.get(key);
                    if (machine == null) {
                        LogUtil.error("UpgradeStage", "Can't find the state machine when receive battery info.");
                    } else {
                        Handler h = machine.handler;
                        // The battery list is delivered as message 3 only when the machine has a
                        // handler. Otherwise the list is silently dropped.
                        if (h != null) {
                            Message msg = Message.obtain(h, 3, batteries);
                            h.sendMessage(msg);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * General constructor. The caller must pass objects whose types match what run casts for the
     * given caseId.
     */
    public DispatchTask(Object first, Object second, Object payload, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.payload = payload;
    }
}
