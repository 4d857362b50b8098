/*
 * Routes one `Consumer` class to many callers. The constructor stores a target and an int type,
 * and `accept` casts both the target and the incoming value according to that type. Most types
 * invoke a Kotlin `Function1`. Type 1 handles a noise-reduction selection event by clicking the
 * matching child mode and closing the enclosing bottom sheet. Types 2 and 3 pass a network value
 * to an activity or fragment, type 11 sets text, and the remaining types call static
 * `handleUpdate` helpers. If the type does not match the real classes of the target and value, a
 * `ClassCastException` is thrown.
 */
package app.noisereduction2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.ui.component.detail.spatial.SpatialSoundItem;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import app.buildconfig.TimestampedHolder;
import model.holder.IntegerHolder;
import app.earphone.BaseFragment;
import app.earphone.BaseActivity;
import app.ui.events.NoiseReductionDialogFragment;
import android.widget.TextView;

/* Forwards the accepted value to the target; the type picks how. */
public final class ActionConsumer implements Consumer {
    /**
     * Fixed at construction and read on every `accept` call, so a given instance always takes the
     * same branch.
     */
    public final int type;
    /**
     * Cast per type to a `Function1`, a `JumpNoiseReductionItem`, a `BaseActivity`, a
     * `BaseFragment` or a `String`.
     */
    public final Object target;

    public ActionConsumer(Object obj, int i2) {
        this.type = i2;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        Object target = this.target;
        // Any type without its own case, such as 8 or 12, falls through to `default` and goes to
        // `CollectLogsItem.handleUpdate`.
        switch (this.type) {
            case 0:
                {
                    ((Function1) target).invoke(obj);
                    return;
                }
            case 1:
                {
                    NoiseReductionDialogFragment.SelectionItemInfo event = (NoiseReductionDialogFragment.SelectionItemInfo) obj;
                    JumpNoiseReductionItem item = (JumpNoiseReductionItem) target;
                    // The event is handled only when its tag equals the literal prefix joined with
                    // this item's string form, so events tagged for another item are ignored.
                    if (Intrinsics.areEqual("NoiseReductionSelectItem" + item, event.tag)) {
                        // The fragment may be null; that only skips the dismiss below and does not
                        // stop the mode switch.
                        Fragment fragment = event.fragmentRef.get();
                        String value = event.value;
                        List<WhitelistConfigDTO.NoiseReductionMode> childrenMode = item.getMode().getChildrenMode();
                        // A null child list is treated as empty, so no mode is clicked, but the
                        // sheet is still dismissed.
                        for (WhitelistConfigDTO.NoiseReductionMode mode : childrenMode == null
                                ? Collections.<WhitelistConfigDTO.NoiseReductionMode>emptyList()
                                : childrenMode) {
                            Integer modeType = mode.getModeType();
                            NoiseReductionState state = item.getNoiseReductionVO();
                            if (state != null) {
                                state.supportStrongNoiseReductionRealTime();
                            }
                            // A child matches when the selected value equals the title built for
                            // its mode type. The loop breaks on the first match, so a later child
                            // with the same title is never clicked.
                            if (!TextUtils.equals(value, NoiseReductionUtils.INSTANCE.getModeTitle(item.getContext(), modeType))) {
                                continue;
                            }
                            // Without a manager, a match is found but nothing is switched.
                            NoiseReductionChildModeManager manager = item.getManager();
                            if (manager != null) {
                                manager.onNoiseReductionClick(item, mode);
                            }
                            break;
                        }
                        COUIBottomSheetDialogFragment sheetFragment = null;
                        Fragment parentFragment;
                        if (fragment != null) {
                            parentFragment = fragment.getParentFragment();
                        } else {
                            parentFragment = null;
                        }
                        // The sheet is dismissed only when the fragment's direct parent is a
                        // bottom sheet dialog fragment; otherwise nothing closes.
                        if (parentFragment instanceof COUIBottomSheetDialogFragment) {
                            sheetFragment = (COUIBottomSheetDialogFragment) parentFragment;
                        }
                        if (sheetFragment != null) {
                            sheetFragment.dismiss();
                        }
                        return;
                    }
                    return;
                }
            case 2:
                {
                    // The holder's value is cast to `Integer` before being passed on, so it must
                    // hold an `Integer` or null.
                    TimestampedHolder holder = (IntegerHolder) obj;
                    int i = BaseActivity.sCounter;
                    ((BaseActivity) target).onNetworkChanged((Integer) holder.value);
                    return;
                }
            case 3:
                {
                    TimestampedHolder holder = (IntegerHolder) obj;
                    ((BaseFragment) target).onNetworkChanged((Integer) holder.value);
                    return;
                }
            case 4:
                {
                    ((Function1) target).invoke(obj);
                    return;
                }
            case 5:
                {
                    ((Function1) target).invoke(obj);
                    return;
                }
            case 6:
                {
                    ((Function1) target).invoke(obj);
                    return;
                }
            case 7:
                {
                    ((Function1) target).invoke(obj);
                    return;
                }
            case 9:
                {
                    ((Function1) target).invoke(obj);
                    return;
                }
            case 10:
                {
                    ((Function1) target).invoke(obj);
                    return;
                }
            case 11:
                ((TextView) obj).setText((String) target);
                return;
            case 13:
                SpatialSoundItem.handleUpdate((Function1) target, obj);
                return;
            case 14:
                HiQualityAudioItem.handleUpdate((Function1) target, obj);
                return;
            default:
                CollectLogsItem.handleUpdate((Function1) target, obj);
                return;
        }
    }
}
