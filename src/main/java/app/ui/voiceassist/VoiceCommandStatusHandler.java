/*
 * Reacts to voice command updates for a voice command fragment. Mode 0 takes a RemoteCommand,
 * enables the voice command switch only while connected, and sets its checked state to the
 * command's flag; when that state actually flips, it also schedules follow-up work on the common
 * pool. Other modes take an EarphoneDTO and return a CompletableFuture. That future completes true
 * at once unless speech perception is on, in which case a confirmation dialog is shown and its
 * button handlers receive the future. It fails when no live activity hosts the fragment.
 */
package app.ui.voiceassist;

import app.dispatch4.DialogClickHandler;
import app.remote.RemoteCommand;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

import functions.FunctionCallback;
import kotlin.jvm.internal.Intrinsics;
import analytics.OwnerRunnable;
import app.async.ErrorFactory;
import app.recycler.AlertDialogBuilder;
import kotlin.Unit;
import ui.callback.DialogClickListener;

public final class VoiceCommandStatusHandler implements FunctionCallback {
    public final int mode;
    public final VoiceCommandFragment fragment;

    public VoiceCommandStatusHandler(VoiceCommandFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case 0: {
                RemoteCommand remoteCommand = (RemoteCommand) value;
                List<Integer> list = VoiceCommandFragment.ID_LIST;
                VoiceCommandFragment voiceCommandFragmentLock = fragment;
                // A null command throws here, before any preference is touched.
                Intrinsics.checkNotNull(remoteCommand);
                boolean changed = false;
                TwoStatePreference twoStatePreference = voiceCommandFragmentLock.voiceCommandSwitch;
                // The comparison uses the switch's state before it is overwritten below, so it
                // must come first; with no switch, changed stays false.
                if (twoStatePreference != null && twoStatePreference.isChecked() != remoteCommand.isVoiceCommandEnable()) {
                    changed = true;
                }
                LogUtil.i("VoiceCommandFragment", "onVoiceCommandStatusChanged, isVoiceCommandEnable: " + remoteCommand.isVoiceCommandEnable() + ", isChange: " + changed);
                Preference preference = voiceCommandFragmentLock.voiceCommandSwitch;
                if (preference != null) {
                    preference.setEnabled(remoteCommand.isConnected());
                }
                TwoStatePreference twoStatePreference2 = voiceCommandFragmentLock.voiceCommandSwitch;
                if (twoStatePreference2 != null) {
                    twoStatePreference2.setChecked(remoteCommand.isVoiceCommandEnable());
                }
                if (changed) {
                    // Scheduled only on a real flip, so repeating the same status does not
                    // schedule the work again.
                    ForkJoinPool.commonPool().execute(new OwnerRunnable(17, voiceCommandFragmentLock, remoteCommand));
                }
                return Unit.INSTANCE;
            }
            default: {
                EarphoneDTO earphoneDTO = (EarphoneDTO) value;
                VoiceCommandFragment voiceCommandFragmentLock2 = fragment;
                List<String> list2 = voiceCommandFragmentLock2.featureKeys;
                ArrayList arrayList = new ArrayList();
                // Only the key speechPerception can be kept, and only when the earphone reports
                // speech perception 1; every other key is dropped, and a duplicated key would be
                // added once per occurrence.
                for (Object key : list2) {
                    if (Intrinsics.areEqual((String) key, "speechPerception")) {
                        if (earphoneDTO.getSpeechPerception() == 1) {
                            arrayList.add(key);
                        }
                    }
                }
                // Fragment.getContext returns null when the fragment is detached; the loop then
                // finds no activity and the future fails.
                Context context = voiceCommandFragmentLock2.getContext();
                CompletableFuture completable = new CompletableFuture<>();
                // Unwrap the context until an Activity is found.
                Context current = context;
                Activity activity;
                // Walks base contexts: a wrapper that is not an Activity is replaced by its base,
                // an Activity ends the walk, and a non-wrapper ends it with no activity. For
                // example, a theme wrapper around an Activity takes one step.
                while (true) {
                    activity = null;
                    if (!(current instanceof ContextWrapper)) {
                        break;
                    }
                    if (!Activity.class.isInstance(current)) {
                        current = ((ContextWrapper) current).getBaseContext();
                        continue;
                    }
                    if (current instanceof Activity) {
                        activity = (Activity) current;
                    }
                    break;
                }
                // A finishing or destroyed activity cannot host the dialog, so the future fails
                // instead of waiting on a dialog that would never appear.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    if (arrayList.contains("speechPerception")) {
                        Intrinsics.checkNotNull(context);
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
                        alertDialogBuilder.setPositiveButton(2131887287,
                                new DialogClickHandler(9, voiceCommandFragmentLock2, completable));
                        alertDialogBuilder.setNegativeButton(2131887286,
                                new DialogClickListener(completable, 22));
                        alertDialogBuilder.setTitle(2131887819);
                        alertDialogBuilder.setMessage(2131888063);
                        // Cancelable is off, so the dialog stays up until one of its two buttons
                        // is pressed, and both button handlers hold the future.
                        alertDialogBuilder.setCancelable(false).show();
                    } else {
                        // Without speech perception no confirmation is needed, so the future
                        // succeeds immediately.
                        completable.complete(Boolean.TRUE);
                    }
                } else {
                    completable.completeExceptionally(ErrorFactory.create(0, "activity is not alive"));
                }
                // The future may still be pending while the dialog is open; callers must chain on
                // it instead of expecting an immediate result.
                return completable;
            }
        }
    }
}
