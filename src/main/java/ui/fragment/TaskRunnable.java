package ui.fragment;

import Z2.k_2;

import android.os.Bundle;

import com.garberex.appcompat.searchview.COUIHintAnimationLayout;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.mydevices.sdk.DeviceInfoManager2;

import java.util.logging.Level;

import ui.multidevices.connect.DeviceConnectFragment;

import app.remote.ipc.MultiConnectManager;

import w3.s_2;

/**
 * The target's type must match kind, because each case casts it unchecked. Any kind above 4 runs
 * the task loop.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    /**
     * The callback is not stored; this constructor always builds a kind-2 removal.
     */
    public TaskRunnable(Z2.d_2 holder, k_2 callback) {
        this.kind = 2;
        this.target = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                a_2 adapter = (a_2) this.target;
                // Lowered before e() runs, so e() sees it cleared.
                adapter.h_2 = false;
                adapter.e();
                return;
            case 1:
                LogUtil.i("MultipleDevicesConnectionFragmentV2", "fetchMultiConnectStateInformation");
                DeviceConnectFragment deviceConnectFragment = (DeviceConnectFragment) this.target;
                // Cleared first so the fragment no longer holds this runnable once it has run.
                deviceConnectFragment.pendingFetch = null;
                String address = deviceConnectFragment.address;
                MultiConnectManager.getInstance().disconnect(address);
                return;
            case 2:
                // Removes the listener from its registry, holding both locks.
                synchronized (((Z2.d_2) this.target).b) {
                    D.f_2 pair = ((Z2.d_2) this.target).c;
                    s_2 registry = (s_2) pair.a;
                    Z2.b_2 listener = (Z2.b_2) pair.b;
                    synchronized (registry.f) {
                        registry.e.remove(listener);
                    }
                }
                return;
            case 3:
                COUIHintAnimationLayout hintLayout = (COUIHintAnimationLayout) this.target;
                if (!hintLayout.a.isEmpty()) {
                    // Wraps to 0 after the last hint, e.g. index 2 of 3 hints becomes 0. An empty
                    // list stops the cycle because nothing is reposted.
                    int size = (hintLayout.b + 1) % hintLayout.a.size();
                    hintLayout.b = size;
                    // The index advances even while v is false; only the text change waits on it.
                    if (hintLayout.v) {
                        COUIHintAnimationLayout.b(hintLayout, (String) hintLayout.a.get(size));
                    }
                    // Reposts itself, so hints rotate every 3000 ms until the list empties or
                    // callbacks are removed.
                    hintLayout.postDelayed(this, 3000L);
                    return;
                }
                return;
            case 4:
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", (String) this.target);
                DeviceInfoManager2.notifyEvent(DeviceInfoManager2.INSTANCE, 196615, bundle);
                return;
            default:
                // Runs ready tasks until none is left; a failing task hands this runnable back before rethrowing.
                while (true) {
                    gb.d_2 runner = (gb.d_2) this.target;
                    gb.a_2 task;
                    synchronized (runner) {
                        // The task is taken under the runner's lock, but it runs outside that
                        // lock.
                        task = runner.c();
                    }
                    if (task == null) {
                        return;
                    }
                    gb.c_2 queue = task.c;
                    // Read once per task, so the start time and both log lines stay paired.
                    boolean loggable = gb.d_2.i.isLoggable(Level.FINE);
                    long startNanos = -1L;
                    if (loggable) {
                        startNanos = System.nanoTime();
                        com.google.gson.internal.b_2.a(task, queue, "starting");
                    }
                    try {
                        try {
                            gb.d_2.a(runner, task);
                        } catch (Throwable th) {
                            runner.a.a(this);
                            throw th;
                        }
                    } catch (Throwable th2) {
                        if (loggable) {
                            com.google.gson.internal.b_2.a(task, queue, "failed a run in " + com.google.gson.internal.b_2.z(System.nanoTime() - startNanos));
                        }
                        throw th2;
                    }
                    if (loggable) {
                        com.google.gson.internal.b_2.a(task, queue, "finished run in " + com.google.gson.internal.b_2.z(System.nanoTime() - startNanos));
                    }
                }
        }
    }
}
