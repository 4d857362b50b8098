/*
 * Tracks nearby headsets found by BLE scans and by classic discovery, and reports them as found
 * and later as lost to HeadsetCoreService. ScanResultParser and DeviceFoundTask store elements in
 * the BLE or classic maps and set a 30-tick countdown for each address. A one-second Timer,
 * started lazily through startTimer, lowers the countdowns and dispatches a lost event when one
 * runs out. BLE results arrive through scanCallback and classic broadcasts through
 * BtStateReceiver, and both hand their work to the parser's executor. The Timer is stopped on the
 * main thread by cancelTimerTask, which each whitelisted classic sighting pushes back.
 */
package app.bluetooth.scan;


import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.async.ThreadUtils;
import app.bluetooth.log.BtLog;

import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.scan.BleScanElement;
import com.oplus.melody.btsdk.api.scan.BrScanElement;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logging.CodeLog;

public final class BleScanner {
    /**
     * Guards timer and timerRunning, which the Timer thread, the executor threads and the main
     * thread all touch, so at most one Timer exists at a time.
     */
    public static final Object TIMER_LOCK = new Object();
    /**
     * Maps an address to its remaining ticks for BLE elements; the map is raw-typed, so values are
     * read back by a cast to Integer.
     */
    public final ConcurrentHashMap bleTimeouts;
    /**
     * Keyed by address; it keeps the first element seen until that address's countdown in
     * bleTimeouts runs out.
     */
    public final ConcurrentHashMap<String, BleScanElement> bleElements;
    public final ConcurrentHashMap<String, BrScanElement> brElements;
    public final ConcurrentHashMap brTimeouts;
    public final ScanFilterConfig scanFilters;
    public final ScanResultParser parser;
    public final ScanCallback scanCallback;
    public final Handler mainHandler;
    public final Runnable cancelTimerTask;
    /**
     * Both this flag and bit 2 of scanFilters.scanMode must be set for a finished classic
     * discovery to be started again.
     */
    public boolean discovering;
    public Timer timer;
    public boolean timerRunning;

    /**
     * Lazy holder: the JVM builds the single scanner, and registers its receiver, on the first
     * access to instance, and does so only once even under concurrent access.
     */
    public static final class ScannerInstanceHolder {
        public static final BleScanner instance = new BleScanner();
    }

    // Handed to the parser so that found classic devices are reported back to this scanner.
    public final class ScanListener {
        public BleScanner getScanner() {
            return BleScanner.this;
        }
    }

    /**
     * Runs each second on the Timer thread, with the first run straight after scheduling. Each run
     * lowers every countdown by one. An address that reaches zero has its element dispatched as
     * lost and both of its map entries removed; otherwise the lowered count is stored back.
     * Example: a 30 put at a sighting reaches 0 on the 30th run after it, unless a new sighting
     * puts 30 again.
     */
    public final class ScanTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // ConcurrentHashMap iterators are weakly consistent, so removing or updating entries
            // inside this loop throws no ConcurrentModificationException.
            for (Object key : BleScanner.this.bleTimeouts.keySet()) {
                String str = (String) key;
                int intValue = ((Integer) BleScanner.this.bleTimeouts.get(str)).intValue() - 1;
                if (intValue <= 0) {
                    BleScanElement remove = BleScanner.this.bleElements.get(str);
                    // Without a stored element only the countdown entry is dropped, and nothing is
                    // dispatched.
                    if (remove != null) {
                        HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048636, remove));
                        BleScanner.this.bleElements.remove(str);
                    }
                    BleScanner.this.bleTimeouts.remove(str);
                } else {
                    BleScanner.this.bleTimeouts.put(str, Integer.valueOf(intValue));
                }
                LogUtil.LogConfig logger = BtLog.logTag;
                BtLog.logDebug("Scanner", "key = " + LogUtil.mask(str) + ", value = " + intValue);
            }
            for (Object key : BleScanner.this.brTimeouts.keySet()) {
                String str2 = (String) key;
                int remaining = ((Integer) BleScanner.this.brTimeouts.get(str2)).intValue() - 1;
                if (remaining <= 0) {
                    BrScanElement remove2 = BleScanner.this.brElements.get(str2);
                    // A classic device whose RSSI never met the whitelist minimum has a countdown
                    // but no element, so its countdown expires without any dispatch.
                    if (remove2 != null) {
                        HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048638, remove2));
                        BleScanner.this.brElements.remove(str2);
                    }
                    BleScanner.this.brTimeouts.remove(str2);
                } else {
                    BleScanner.this.brTimeouts.put(str2, Integer.valueOf(remaining));
                }
                LogUtil.LogConfig logger = BtLog.logTag;
                BtLog.logDebug("Scanner", "ScanDeviceTimeTask adr = " + LogUtil.mask(str2) + ", value = " + remaining);
            }
        }
    }

    /**
     * Calling this again while timerRunning is set leaves the running Timer alone. A new Timer is
     * built on each start because a cancelled java.util.Timer cannot schedule again.
     */
    public static void startTimer(BleScanner scanner) {
        synchronized (TIMER_LOCK) {
            if (!scanner.timerRunning) {
                BtLog.logDebug("Scanner", "mTimer.schedule");
                scanner.timer = new Timer();
                scanner.timer.schedule(scanner.new ScanTimeoutTask(), 0L, 1000L);
                scanner.timerRunning = true;
            }
        }
    }

    /**
     * Event 0 only logs. Event 1 restarts classic discovery when discovering is set and bit 2 of
     * scanMode is on. Any other value, or a missing adapter, does nothing.
     */
    public final void onDiscoveryEvent(int event) {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            BtLog.logDebug("Scanner", "FLAG_DISCOVERY_START: bluetoothAdapter == null return...");
            return;
        }
        if (event != 0) {
            if (event == 1 && this.discovering && (this.scanFilters.scanMode & 2) != 0) {
                BtLog.logDebug("Scanner", "FLAG_DISCOVERY_FINISH startDiscovery");
                defaultAdapter.startDiscovery();
            }
            return;
        }
        BtLog.logDebug("Scanner", "FLAG_DISCOVERY_START");
    }

    /**
     * All fields are set before the receiver is registered at the end, so no broadcast reaches a
     * half-built scanner; the receiver itself only stores the reference.
     */
    public BleScanner() {
        BtStateReceiver receiver = new BtStateReceiver(this);
        this.timerRunning = false;
        this.discovering = false;
        this.bleTimeouts = new ConcurrentHashMap();
        this.brTimeouts = new ConcurrentHashMap();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Posted to mainHandler. It stops and drops the Timer under TIMER_LOCK so that startTimer
        // can build a new one later.
        this.cancelTimerTask = new Runnable() {
            @Override
            public void run() {
                synchronized (BleScanner.TIMER_LOCK) {
                    if (BleScanner.this.timerRunning) {
                        BtLog.logDebug("Scanner", "timer cancel!");
                        BleScanner.this.timer.cancel();
                        BleScanner.this.timer = null;
                        BleScanner.this.timerRunning = false;
                    }
                }
            }
        };
        this.scanCallback = new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                BtLog.logDebug("Scanner", "onBatchScanResults size= " + results.size());
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                CodeLog.logCode(errorCode, "onScanFailed errorCode = ", "Scanner");
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BtLog.logDebug("Scanner", "onScanResult: **********************");
                super.onScanResult(callbackType, result);
                ScanResultParser scanParser = BleScanner.this.parser;
                if (result == null) {
                    return;
                }
                // The executor is created lazily under the parser lock with the same setup as in
                // BtStateReceiver: two threads, a 10 s keep-alive and an unbounded queue, so extra
                // tasks wait in the queue instead of being rejected.
                synchronized (scanParser.lock) {
                    if (scanParser.executor == null) {
                        scanParser.executor = new ThreadPoolExecutor(2, 2, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue());
                    }
                }
                // Results without a device go no further.
                if (result.getDevice() != null) {
                    synchronized (scanParser.lock) {
                        if (DeviceFeatureUtils.isFeatureSupported(AppContextHolder.context)) {
                            // The raw result goes to the core service instead of being parsed here.
                            HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048656, result));
                        } else {
                            // Parsing runs on the executor, not on the scan callback thread.
                            scanParser.executor.execute(() -> scanParser.onScanResult(result));
                        }
                    }
                }
            }
        };
        this.scanFilters = new ScanFilterConfig();
        this.bleElements = new ConcurrentHashMap();
        this.brElements = new ConcurrentHashMap();
        this.parser = new ScanResultParser();
        // Gives the parser a way back to this scanner so it can store elements and start the
        // timer.
        this.parser.listener = new ScanListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        // Broadcasts are delivered on the handler of ThreadUtils.BroadcastTokens.bleBroadcast
        // rather than on the main thread.
        ActivityUtils.registerReceiver(AppContextHolder.context, receiver, intentFilter, null, ThreadUtils.BroadcastTokens.bleBroadcast.getHandler());
    }
}
