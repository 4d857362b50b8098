/*
 * Runs one of several unrelated deferred actions, chosen by kind, on whatever executor it is
 * handed to, such as the btBroadcast executor ProfileListenerProxy uses for profile-connected
 * events. Each branch casts target and payload to the types that kind expects, and reads pos as
 * that kind's integer argument: a profile id, a GATT status, a tone index, a failure code, a slot
 * offset or a message selector. A kind paired with arguments of the wrong types fails with
 * ClassCastException when run, not when constructed.
 */
package bluetooth2;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import app.async.ThreadUtils;
import bluetooth3.GattConnection;
import bluetooth4.ByteUtil;
import app.bluetooth.log.BtLog;
import carousel.EquipmentCarouselService;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.AiSummaryToneLoadListener;
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO;
import com.oplus.melody.common.util.ToastUtil;
import com.oplus.melody.ui.component.detail.noisereduction.NoiseReductionItem;
import discovery.DiscoveryActionManager;
import discovery.DiscoveryDeviceInfo;
import app.media.util.PermissionRequester;
import app.melody.task.WhitelistRepository;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run; the caller must pair it with a target and payload of the types
     * that branch casts to.
     */
    public final int kind;
    public final Object payload;
    /**
     * Integer argument whose meaning depends on kind; for kinds 2 and 3 a status of 0 means
     * success.
     */
    public final int pos;
    public final Object target;

    /**
     * Differs from the constructor below only in taking pos before payload; both fill the same
     * four fields.
     */
    public DispatchTask(Object target2, int pos2, Object payload2, int kind2) {
        this.kind = kind2;
        this.target = target2;
        this.pos = pos2;
        this.payload = payload2;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 and 5 to 8 have their own branches; any other kind does nothing.
        switch (this.kind) {
            case 0:
                ((BluetoothProfile.ServiceListener) this.target).onServiceConnected(this.pos, (BluetoothProfile) this.payload);
                return;
            case 1:
                EquipmentCarouselDTO equipmentCarouselDTO = (EquipmentCarouselDTO) this.payload;
                EquipmentCarouselService.Companion.getInstance().setEquipmentCarousel(equipmentCarouselDTO.getCarouselId(), equipmentCarouselDTO.getCarouselStartTime(), this.pos, (String) this.target);
                return;
            case 2: {
                byte[] value = null;
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) this.payload;
                if (characteristic != null) {
                    value = characteristic.getValue();
                }
                if (LogUtil.isVerbose()) {
                    ByteUtil.bytesToHex(value);
                    BtLog.trace("m_bt_le.GattConnection");
                }
                // Write completion: the queue only advances when a command is executing and the
                // status in pos is 0, so a nonzero status with a command pending leaves the queue
                // where it is.
                GattConnection connection = ((GattConnection.GattConnectionCallback) this.target).outer;
                if (connection.executingCommand == null) {
                    BtLog.logVerbose("m_bt_le.GattConnection", "onCharacteristicWrite mExecutingCommand is null, status = " + this.pos);
                } else if (this.pos == 0) {
                    BtLog.logVerbose("m_bt_le.GattConnection", "onCharacteristicWrite, costTime = " + (System.currentTimeMillis() - connection.commandStartTime) + "ms");
                    // The finished command is told it is idle before the next queued command is
                    // started.
                    connection.executingCommand.onIdle();
                    connection.executeNextCommand();
                }
                return;
            }
            case 3: {
                byte[] value = (byte[]) this.payload;
                if (LogUtil.isVerbose()) {
                    ByteUtil.bytesToHex(value);
                    BtLog.trace("m_bt_le.GattConnection");
                }
                value.clone();
                // Read completion advances the queue on status 0 like a write, but without calling
                // onIdle on the executing command.
                GattConnection connection = ((GattConnection.GattConnectionCallback) this.target).outer;
                if (connection.executingCommand == null) {
                    BtLog.logInfo("m_bt_le.GattConnection", "onCharacteristicRead mExecutingCommand is null, status = " + this.pos);
                } else if (this.pos == 0) {
                    connection.executeNextCommand();
                }
                return;
            }
            case 5: {
                // plays the AI summary tone chosen by pos when the whitelist config enables it
                String toneFile = null;
                WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig((String) this.target, (String) this.payload);
                if (config != null) {
                    WhitelistConfigDTO.Function function = config.getFunction();
                    if (function != null && function.getAiSummaryToneSource() == 1) {
                        // pos 0, 1 and 2 pick the start, stop and fail tones; any other pos leaves
                        // toneFile null and plays nothing.
                        if (this.pos == 0) {
                            toneFile = "aisummary_tone_start.mp3";
                        } else if (this.pos == 1) {
                            toneFile = "aisummary_tone_stop.mp3";
                        } else if (this.pos == 2) {
                            toneFile = "aisummary_tone_fail.mp3";
                        }
                        if (toneFile != null) {
                            try {
                                // A fresh SoundPool is built per call; the load-complete listener
                                // gets the pool and sound id, and the handler releases the pool
                                // 3000 ms later whether or not loading has finished.
                                SoundPool pool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(2).setContentType(4).build()).build();
                                int soundId = pool.load(AppContextHolder.context.getAssets().openFd(toneFile), 1);
                                LogUtil.info("EarphoneRepository", "playAISummaryTone " + toneFile + " soundId:" + soundId);
                                pool.setOnLoadCompleteListener(new AiSummaryToneLoadListener(pool, soundId));
                                ThreadUtils.HandlerHolder.instance.getHandler().postDelayed(pool::release, 3000L);
                            } catch (IOException e) {
                                // openFd throws IOException when the asset cannot be opened; the
                                // error is only logged.
                                LogUtil.error("EarphoneRepository", "playAISummaryTone exception:" + e.getMessage());
                            }
                        }
                    }
                }
                return;
            }
            case 6:
                // Iterating a CopyOnWriteArraySet walks a snapshot, so subscribers added or
                // removed during the loop do not disturb it. Only subscribers not yet done are
                // touched; pos -1 skips the failure report but still marks them notified and hands
                // their value to the callback.
                for (PermissionRequester.Subscriber next : (CopyOnWriteArraySet<PermissionRequester.Subscriber>) this.target) {
                    if (!next.done) {
                        if (this.pos != -1) {
                            next.listener.onFailure(this.pos);
                        }
                        next.notified = true;
                        ((PermissionRequester.Callback) this.payload).invoke(next.value);
                    }
                }
                return;
            case 7:
                ((DiscoveryActionManager) this.target).onEarphoneConnected((DiscoveryDeviceInfo) this.payload, this.pos + 1);
                return;
            case 8: {
                NoiseReductionItem item = ((NoiseReductionItem.Handler) this.target).outer;
                // The mode is rebound only when a presenter exists; the toast below is shown
                // either way.
                if (NoiseReductionItem.getPresenter(item) != null) {
                    NoiseReductionItem.bindMode(item, NoiseReductionItem.getMode(item), NoiseReductionItem.getPresenter(item), NoiseReductionItem.getPresenter(item).getCurrentNoiseReductionModeIndex());
                }
                // pos 14 selects one message string; every other value selects the other.
                if (this.pos == 14) {
                    ToastUtil.show((Context) this.payload, ((Context) this.payload).getString(2131887374));
                } else {
                    ToastUtil.show((Context) this.payload, ((Context) this.payload).getString(2131887378));
                }
                return;
            }
        }
    }

    public DispatchTask(Object target2, Object payload2, int pos2, int kind2) {
        this.kind = kind2;
        this.target = target2;
        this.payload = payload2;
        this.pos = pos2;
    }
}
