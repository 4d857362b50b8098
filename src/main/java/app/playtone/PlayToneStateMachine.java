/*
 * Runs a find-earphone session as an Android StateMachine whose states share the outer fields
 * connectState, earCapabilityReady, supportEarStatus, earStatus and callback, and move on integer
 * messages logged through EVENT_NAMES. Callers post message 3 or 107; CheckConnectedState waits on
 * connection and capability listeners, CheckInEarState on ear-status callbacks, EnterFindModeState
 * sends the find-mode command and plays until a stop or timeout, and ExitFindModeState sends the
 * exit command. Each waiting state arms a delayed timeout message, and IdleState clears them on
 * entry. Messages a state does not handle pass through super to BaseState, which maps codes 1 to 6
 * and 107 to transitions.
 */
package app.playtone;

import app.async.ThreadUtils;
import app.earphone.model.EarStatusCallback;
import app.earphone.model.FindDeviceCallTask;
import app.earphone.model.FindDeviceFailureTask;
import app.earphone.model.FindDeviceFragment;
import app.earphone.model.FindDeviceTimeoutTask;
import app.earphone.model.ResultCallback;
import app.melody.task.WhitelistRepository;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.android.internal.util.State;
import com.android.internal.util.StateMachine;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AudioFocusHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.finddevice.FindDeviceViewModel;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Drives the find-earphone tone through Idle, CheckConnected, CheckInEar, EnterFindMode,
 * ExitFindMode and back to Idle. Each state's enter is its entry action and exit its exit
 * action. A connectState of 2 means connected throughout.
 */
final public class PlayToneStateMachine extends StateMachine {
    /**
     * All five states are added without a parent, so shared handling comes only from each state's
     * explicit super.processMessage call into BaseState.
     */
    public final IdleState idleState = new IdleState();
    public final CheckConnectedState checkConnectedState = new CheckConnectedState();
    public final CheckInEarState checkInEarState = new CheckInEarState();
    public final EnterFindModeState enterFindModeState = new EnterFindModeState();
    public final ExitFindModeState exitFindModeState = new ExitFindModeState();
    public final Context context;
    /**
     * UI handler for progress and failure reports; it may be null, and every use checks it first.
     */
    public FindDeviceFragment.FindDeviceHandler callback = null;
    /**
     * True only between IdleState.enter and IdleState.exit, so it stays false until Idle is first
     * entered; listeners and timeout handlers test it to drop work after the session ends.
     */
    public boolean isIdle = false;
    /**
     * Read in IdleState.enter; when true, reaching Idle quits the machine.
     */
    public boolean isQuit = false;
    public final FindDeviceViewModel findDeviceViewModel;
    public String deviceAddress;
    /**
     * These three lists are each guarded by their own monitor in the add and remove helpers below,
     * and each listener appears at most once.
     */
    public final ArrayList<ResultCallback> connectionListeners = new ArrayList<>();
    public final ArrayList<EarCapabilityListener> earCapabilityListeners = new ArrayList<>();
    public final ArrayList<EarStatusCallback> stateListeners = new ArrayList<>();
    /**
     * The same instance is passed to requestFocus on message 104 and to abandonFocus in
     * EnterFindModeState.exit, so the release matches the request.
     */
    public final AudioFocusListener earStatusCallback = new AudioFocusListener(this, 0);

    /**
     * Used only for log text; a code missing from the table logs as null.
     */
    public static final SparseArray<String> EVENT_NAMES = new SparseArray<String>() {};
    /**
     * Compared with 2 everywhere; starting at 0 makes a new machine treat the device as not
     * connected until the value is updated.
     */
    public int connectState = 0;
    public boolean earCapabilityReady = false;
    /**
     * Chooses whether CheckInEarState waits for ear status or goes straight on to
     * EnterFindModeState with message 4.
     */
    public boolean supportEarStatus = false;
    /**
     * Last known ear status, replayed into the CheckInEarState listener on entry.
     */
    public EarStatusDTO earStatus = null;
    /**
     * Kept on the outer machine so each entry into ExitFindModeState can cancel the previous exit
     * command.
     */
    public CompletableFuture<SetCommandStatusDTO> exitCommandFuture = null;

    static {
        // Codes 1 to 6 request transitions and are handled in BaseState; codes 101 to 110 are
        // events and timeouts handled by particular states.
        EVENT_NAMES.put(1, "enter_idle_state");
        EVENT_NAMES.put(2, "enter_check_in_ear_state");
        EVENT_NAMES.put(4, "enter_find_mode_state");
        EVENT_NAMES.put(5, "exit_find_mode_state");
        EVENT_NAMES.put(101, "change_to_connecting_msg");
        EVENT_NAMES.put(102, "query_in_ear_time_out");
        EVENT_NAMES.put(3, "enter_check_connected_state");
        EVENT_NAMES.put(110, "query_check_connect_timeout");
        EVENT_NAMES.put(103, "enter_or_exit_find_ear_time_out_msg");
        EVENT_NAMES.put(104, "enter_find_ear_mode_success_msg");
        EVENT_NAMES.put(105, "exit_find_ear_mode_success_msg");
        EVENT_NAMES.put(106, "event_play_tone_time_out");
        EVENT_NAMES.put(6, "quit_state_machine");
        EVENT_NAMES.put(107, "force_to_play_msg");
        EVENT_NAMES.put(108, "event_stop_play_tone");
        EVENT_NAMES.put(109, "event_gaia_disconnected");
    }

    public boolean whitelistSupported = false;

    public PlayToneStateMachine(String deviceAddress, Context context,
                                FindDeviceViewModel findDeviceViewModel) {
        super(PlayToneStateMachine.class.getSimpleName());

        this.findDeviceViewModel = findDeviceViewModel;
        this.context = context;
        this.deviceAddress = deviceAddress;

        // The view model's fields are read directly here, so it must be non-null at construction
        // even though the states null-check it later.
        final WhitelistConfigDTO whitelistConfigDTO = WhitelistRepository.getInstance().findConfig(this.findDeviceViewModel.productId, this.findDeviceViewModel.productName);
        // Passing either whitelist check is enough to set the flag.
        if (WhitelistUtils.isEarStatusWhitelisted(whitelistConfigDTO) || WhitelistUtils.isWhitelisted(whitelistConfigDTO)) {
            whitelistSupported = true;
        }
        LogUtil.d("PlayToneStateMachine", "PlayToneStateMachine mIsWhiteListSupportEarStatus = " + whitelistSupported);

        // The order of addState calls does not matter for flat states; start() then begins
        // processing, and IdleState.enter runs first.
        addState(idleState);
        addState(checkInEarState);
        addState(checkConnectedState);
        addState(enterFindModeState);
        addState(exitFindModeState);
        setInitialState(idleState);
        start();
    }

    public class BaseState extends State {
        public final PlayToneStateMachine stateMachine = PlayToneStateMachine.this;

        @Override
        public boolean processMessage(Message message) {
            LogUtil.d("PlayToneStateMachine", "base processMessage what =" + EVENT_NAMES.get(message.what));
            switch (message.what) {
                case 1:
                    transitionToState(idleState);
                    return true;
                case 2:
                    transitionToState(checkInEarState);
                    return true;
                case 3:
                    transitionToState(checkConnectedState);
                    return true;
                case 4:
                    transitionToState(enterFindModeState);
                    return true;
                case 5:
                    transitionToState(exitFindModeState);
                    return true;
                // transitionTo takes effect only after processMessage returns, so IdleState.enter
                // still clears the timeouts around the quit.
                case 6:
                    //回到空闲状态后退出状态机
                    transitionToState(idleState);
                    Handler handler = getHandler();
                    if (handler == null) return true;
                    quitNow();
                    return true;
                // arg1 comes from forceToPlay: 1 goes straight to EnterFindModeState, skipping the
                // connection and in-ear checks, and 0 returns to Idle.
                case 107:
                    if (message.arg1 == 1) {
                        transitionToState(enterFindModeState);
                    } else {
                        transitionToState(idleState);
                    }
                    return true;
            }

            // Returning false leaves the message to StateMachine's unhandled-message path.
            return false;
        }
    }

    /**
     * Posts through the machine's own handler and silently drops the message when getHandler()
     * returns null; the other senders here null-check the handler in the same way.
     */
    public void sendMessage(int what) {
        Handler handler = getHandler();
        if (handler == null) return;
        Message msg = Message.obtain(handler, what);
        handler.sendMessage(msg);
    }

    public void transitionToState(State state) {
        LogUtil.d("PlayToneStateMachine", "transitionToState =" + state.getName());
        transitionTo(state);
    }

    public final class CheckInEarState extends BaseState {
        /**
         * Registered only while this state is active, and only when ear status is supported.
         */
        public final CheckInEarListener earStatusListener = new CheckInEarListener(this);

        @Override
        public boolean processMessage(Message message) {
            switch (message.what) {
                // This 500 ms timeout reports status 2 with the current connected flag but stays
                // in this state. For example, entering at t=0 with no status change gives
                // onStatusChanged(2, true) at 500 ms when connectState is 2.
                case 102:
                    if (callback != null) {
                        callback.onStatusChanged(2, connectState == 2);
                    }
                    return true;
                default:
                    break;
            }
            return super.processMessage(message);
        }

        //进入CheckInEarState
        @Override
        public void enter() {
            LogUtil.d("PlayToneStateMachine", "enter CheckInEarState mSupportEarStatus = " + supportEarStatus);
            if (supportEarStatus) {
                Handler handler = getHandler();
                // The hasMessages check keeps a re-entry from queuing a second timeout.
                if (handler == null || !handler.hasMessages(102)) {
                    sendMessageDelayed(102, 500);
                }
                // Replaying the cached status through the listener before registering it lets a
                // status that is already known decide without waiting for the next change.
                if (earStatus != null) {
                    earStatusListener.onEarStatusChanged(earStatus);
                }
                addStateListener(earStatusListener);
            } else {
                // Without ear-status support, the in-ear check is skipped and message 4 moves on
                // to EnterFindModeState.
                sendMessage(4);
            }
        }

        @Override
        public void exit() {
            LogUtil.d("PlayToneStateMachine", "exit CheckInEarState");
            // This mirrors enter; removing a listener that is not in the list does nothing.
            if (supportEarStatus) {
                removeStateListener(earStatusListener);
            }
        }

        @Override
        public String getName() {
            return "CheckInEarState";
        }
    }


    public final class EnterFindModeState extends BaseState {
        public final PlayToneStateMachine outer = PlayToneStateMachine.this;
        /**
         * A call state other than idle, such as ringing or off-hook, posts 108, which ends the
         * tone through ExitFindModeState.
         */
        public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                LogUtil.d("PlayToneStateMachine", "onCallStateChanged state = " + state);
                if (state != TelephonyManager.CALL_STATE_IDLE) {
                    //进入通话状态
                    sendMessage(108);
                }
            }
        };
        /**
         * Added in enter only with ear-status support, but always removed in exit.
         */
        public final EnterFindModeListener focusListener = new EnterFindModeListener(this);
        /**
         * Holds the most recent find-mode command; each setFindMode call replaces it after
         * cancelling the earlier one.
         */
        public CompletableFuture<SetCommandStatusDTO> setCommandFuture = null;
        public TelephonyManager telephonyManager = null;

        @Override
        public boolean processMessage(Message message) {
            LogUtil.d("PlayToneStateMachine", "EnterFindModeState : " + EVENT_NAMES.get(message.what));
            switch (message.what) {
                // A play timeout or a quit request first sends the exit command through message 5,
                // instead of BaseState's immediate quit.
                case 106:
                case 6:
                    sendMessage(5);
                    return true;
                // The 3 s enter timeout sends the exit command, reports failure and returns to
                // Idle.
                case 103:
                    //退出耳机找耳模式
                    setFindMode(false);
                    if (callback != null) {
                        callback.onFailed();
                    }
                    transitionToState(idleState);
                    return true;
                // Enter succeeded: the tone plays under audio focus until 106 fires.
                // removeMessages makes a repeated 104 restart the 50 s timer instead of queuing a
                // second one. For example, success at t=1 s ends the tone at t=51 s unless 108 or
                // a quit arrives first.
                case 104:

                    // Focus is held while the tone plays and is given back in exit.
                    boolean result = AudioFocusHelper.Holder.INSTANCE.requestFocus(earStatusCallback, "PlayToneStateMachine");
                    LogUtil.d("PlayToneStateMachine", "requestAudioFocus result = " + result);
                    if (callback != null) {
                        callback.onPlaying();
                    }
                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.removeMessages(106);
                    }
                    sendMessageDelayed(106, 50000);
                    return true;
                case 108:
                    sendMessage(5);
                    return true;
                // After a disconnect, the timeout task with code 0 runs and the machine returns to
                // Idle without sending an exit command.
                case 109:
                    if (callback != null) {
                        ThreadUtils.runOnMainThread(new FindDeviceTimeoutTask(callback, 0));
                    }
                    transitionToState(idleState);
                    return true;
                default:
                    break;
            }
            return super.processMessage(message);
        }

        //进入找耳模式的结果回调
        public void onEnterFindModeResult(boolean success, boolean isCanceled) {
            // Runs on whatever thread completes the future. It changes state only by posting
            // messages, but onFailed is called directly on that thread. Success clears the 3 s
            // timeout and posts 104; failure posts 1 and skips onFailed when canceled.
            LogUtil.d("PlayToneStateMachine", "onEnterFindMode  success = " + success + ", isCanceled = " + isCanceled);
            if (success) {
                //取消超时
                Handler handler = getHandler();
                if (handler != null) {
                    handler.removeMessages(103);
                }
                sendMessage(104);
            } else {
                if (!isCanceled) {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
                sendMessage(1);
            }
        }

        //将耳机设置为进入/退出找耳模式模式
        public void setFindMode(boolean isEnter) {
            LogUtil.d("PlayToneStateMachine", "setFindMode setFindMode isEnter = " + isEnter + ", mFindDeviceViewModel = "
                    + findDeviceViewModel);
            // With no view model, no command is sent and only the 103 timeout can end the state.
            if (findDeviceViewModel == null) {
                return;
            }

            // Cancelling keeps only the newest request's result. The cancelled future still
            // completes its chain exceptionally, which reports it as canceled below.
            if (setCommandFuture != null) {
                setCommandFuture.cancel(true);
            }
            // 发送指令设置状态
            setCommandFuture = EarphoneRepository2.getInstance().setFindMode(deviceAddress, isEnter);
            // The lambda captures this local copy, so the isCancelled check applies to this
            // request even after setCommandFuture is reassigned.
            final CompletableFuture<SetCommandStatusDTO> future = setCommandFuture;
            if (setCommandFuture != null) {
                setCommandFuture.thenAccept(dto -> {
                    // Only status 0 counts as success; any other status goes to the failure branch
                    // and reports onFailed.
                    onEnterFindModeResult(dto.getSetCommandStatus() == 0, false);
                }).exceptionally(error -> {
                    LogUtil.d("PlayToneStateMachine", "EnterFindModeState setFindMode error = " + error);
                    // An error on an enter request counts as canceled and skips onFailed, while
                    // an error on an exit request reports failure unless it was cancelled.
                    onEnterFindModeResult(false, isEnter || future.isCancelled());
                    return null;
                });
            } else {
                LogUtil.w("PlayToneStateMachine", "EnterFindModeState setFindMode mSetCommandFuture is null!");
            }
        }

        @Override
        public void enter() {
            // The in-call check comes first, so no command is sent and no timeout is armed during
            // a call.
            boolean incall = false;
            Context context1 = context;
            if (context1 != null) {
                TelecomManager telecomManager = (TelecomManager) context1.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    incall = telecomManager.isInCall();
                }
            }

            if (incall) {
                if (callback != null) {
                    // This reports the call with the current connected flag on the main thread,
                    // and message 1 then returns to Idle.
                    ThreadUtils.runOnMainThread(new FindDeviceCallTask(callback, connectState == 2, 0));
                }

                LogUtil.d("PlayToneStateMachine", "transitionToIdleState ");
                sendMessage(1);
                return;
            }

            Handler handler = getHandler();
            // If a 103 is already queued, it is reused, so re-entering does not extend the 3 s
            // deadline.
            if (handler == null || !handler.hasMessages(103)) {
                sendMessageDelayed(103, TimeUnit.SECONDS.toMillis(3));
            }

            LogUtil.d("PlayToneStateMachine", "enter EnterFindModeState");
            this.setFindMode(true);
            // The call-state listener stays registered only while in this state; exit
            // unregisters it with LISTEN_NONE.
            this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (this.telephonyManager != null)
                this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

            // The focus listener is registered with the other state listeners only when ear status
            // is supported.
            if (supportEarStatus) {
                addStateListener(focusListener);
            }
        }

        @Override
        public void exit() {
            LogUtil.d("PlayToneStateMachine", "exit EnterFindModeState");

            // The call listener is unregistered first, then audio focus is released even if 104
            // never requested it, then the pending command is cancelled and the listener removed.
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            boolean result = AudioFocusHelper.Holder.INSTANCE.abandonFocus(earStatusCallback, "PlayToneStateMachine");
            LogUtil.d("PlayToneStateMachine", "abandonFocus result = " + result);
            if (setCommandFuture != null) {
                setCommandFuture.cancel(true);
            }

            removeStateListener(focusListener);
        }

        @Override
        public String getName() {
            return "EnterFindModeState";
        }
    }

    public final class ExitFindModeState extends BaseState {
        public final PlayToneStateMachine outer = PlayToneStateMachine.this;

        @Override
        public void exit() {
            LogUtil.d("PlayToneStateMachine", "exit ExitFindModeState");
        }

        @Override
        public boolean processMessage(Message message) {
            LogUtil.d("PlayToneStateMachine", "ExitFindModeState : " + EVENT_NAMES.get(message.what));
            switch (message.what) {
                // Here the 3 s timeout belongs to the exit command; it reports a timeout with code
                // 1 and returns to Idle.
                case 103:
                    //退出找耳朵超时
                    if (callback != null) {
                        ThreadUtils.runOnMainThread(new FindDeviceTimeoutTask(callback, 1));
                    }
                    transitionToState(idleState);
                    return true;
                // A successful exit reports status 1 with the connected flag and returns to Idle.
                case 105:
                    //退出耳机找耳模式成功
                    if (callback != null) {
                        callback.onStatusChanged(1, connectState == 2);
                    }
                    transitionToState(idleState);
                    return true;
                default:
                    break;
            }
            return super.processMessage(message);
        }

        //退出找耳模式回调
        public void onExitFindModeResult(boolean success) {
            // Called from the future's completion thread. Success posts 105, while failure reports
            // status 3 directly and posts 1. In both cases the 103 timeout is removed afterwards,
            // so only the posted message decides the next step.
            LogUtil.d("PlayToneStateMachine", "onExitFindMode   = " + success);
            if (success) {
                sendMessage(105);
            } else {
                if (callback != null) {
                    callback.onStatusChanged(3, connectState == 2);
                }
                sendMessage(1);
            }
            Handler handler = getHandler();
            if (handler == null) return;
            handler.removeMessages(103);
        }

        //进入ExitFindModeState
        @Override
        public void enter() {
            // As in EnterFindModeState, a 103 that is already queued is reused rather than
            // re-armed.
            Handler handler = getHandler();
            if (handler == null || !handler.hasMessages(103)) {
                sendMessageDelayed(103, TimeUnit.SECONDS.toMillis(3));
            }
            LogUtil.d("PlayToneStateMachine", "enter ExitFindModeState");

            // 发送指令设置状态
            LogUtil.i("PlayToneStateMachine", "ExitFindModeState setFindMode isEnter = " + false + ", mFindDeviceViewModel = "
                    + findDeviceViewModel);
            // With no view model, no exit command is sent and the 103 timeout alone leads back to
            // Idle.
            if (findDeviceViewModel == null) {
                return;
            }

            // Cancelling an earlier exit command runs its exceptionally handler, which ignores
            // the cancellation.
            if (exitCommandFuture != null) {
                exitCommandFuture.cancel(true);
            }
            // 发送指令设置状态
            exitCommandFuture = EarphoneRepository2.getInstance().setFindMode(deviceAddress, false);
            final CompletableFuture<SetCommandStatusDTO> future = exitCommandFuture;
            if (exitCommandFuture != null) {
                exitCommandFuture.thenAccept(dto -> {
                    onExitFindModeResult(dto.getSetCommandStatus() == 0);
                }).exceptionally(error -> {
                    LogUtil.d("PlayToneStateMachine", "ExitFindModeState setFindMode error = " + error);
                    // A cancelled request, which happens when a newer one replaces it on re-entry,
                    // is ignored; any other error counts as failure.
                    if (!future.isCancelled()) {
                        onExitFindModeResult(false);
                    }
                    return null;
                });
            } else {

                LogUtil.i("PlayToneStateMachine", "ExitFindModeState setFindMode mSetCommandFuture is null!");
            }
        }

        @Override
        public String getName() {
            return "ExitFindModeState";
        }

    }

    public final class CheckConnectedState extends BaseState {
        public final PlayToneStateMachine outer = PlayToneStateMachine.this;
        /**
         * Both listeners keep this state and read the outer machine's fields through it.
         */
        public final ConnectionStateListenerImpl connectionListener = new ConnectionStateListenerImpl(this);
        public final EarCapabilityListenerImpl capabilityListener = new EarCapabilityListenerImpl(this);

        @Override
        public void exit() {
            LogUtil.d("PlayToneStateMachine", "CheckConnectedState exit");
            if (getHandler() != null) {
                getHandler().removeMessages(110);
            }
            removeConnectionStateListener(connectionListener);
            removeEarCapabilityListener(capabilityListener);
        }


        @Override
        public boolean processMessage(Message message) {

            LogUtil.d("PlayToneStateMachine", "CheckConnectedState processMessage msg : "
                    + EVENT_NAMES.get(message.what));
            switch (message.what) {
                // Only connectState is checked here. If it is 2, the machine moves to
                // CheckInEarState; otherwise it asks the repository to reconnect and stays,
                // waiting for a listener callback or the 110 timeout.
                case 3:
                    if (connectState == 2) {
                        transitionToState(checkInEarState);
                        LogUtil.d("PlayToneStateMachine", "CheckConnectedState processMessage connected is ok to check in ear");
                        return true;
                    } else {
                        if (findDeviceViewModel != null) {
                            LogUtil.d("PlayToneStateMachine", "CheckConnectedState processMessage ENTER_CHECK_CONNECTED_STATE reconnect");
                            EarphoneRepository2.getInstance().reconnect(deviceAddress);
                        }
                    }
                    return true;
                // The 10 s connect timeout sends the machine to Idle and reports failure code 0.
                // The idle check skips both steps once the session has already ended.
                case 110:
                    if (!isIdle()) {
                        sendMessage(1);
                        if (callback != null) {
                            ThreadUtils.runOnMainThread(new FindDeviceFailureTask(callback, 0));
                        }
                    }
                    return true;
                // Shows the connecting notice as failure task code 1 on the main thread and stays
                // in this state.
                case 101:
                    if (callback != null) {
                        ThreadUtils.runOnMainThread(new FindDeviceFailureTask(callback, 1));
                    }
                    return true;
                default:
                    break;
            }
            return super.processMessage(message);
        }

        //进入CheckConnectedState
        @Override
        public void enter() {
            // Connected with capability ready goes straight on. Not connected arms the 10 s
            // timeout, shows connecting, posts 3 to start a reconnect and listens for both events.
            // Connected without capability only shows connecting and waits on the capability
            // listener, with no timeout.
            if (connectState == 2 && earCapabilityReady) {
                //耳机已经连接了
                transitionToState(checkInEarState);
                LogUtil.d("PlayToneStateMachine", "CheckConnectedState enter connected and capability is ok to check in ear");
            } else if (connectState != 2) {
                LogUtil.d("PlayToneStateMachine", "CheckConnectedState enter mConnectState = " + connectState);
                Handler handler = getHandler();
                if (handler == null || !handler.hasMessages(110)) {
                    sendMessageDelayed(110, 10000);
                }
                // The messages are handled in this order after enter returns: 101 updates the UI
                // before 3 requests the reconnect.
                sendMessage(101);
                sendMessage(3);
                if (findDeviceViewModel != null) {
                    addConnectionStateListener(connectionListener);
                    addEarCapabilityListener(capabilityListener);
                }
            } else {
                //通知ui显示正在连接
                sendMessage(101);
                if (findDeviceViewModel != null) {
                    addEarCapabilityListener(capabilityListener);
                }
            }
        }

        @Override
        public String getName() {
            return "CheckConnectedState";
        }

    }

    public final class IdleState extends BaseState {

        //进入IdleState
        @Override
        public void enter() {
            // Setting the flag first makes listener callbacks that arrive from now on ignore
            // themselves.
            isIdle = true;
            LogUtil.d("PlayToneStateMachine", "clean  mIsQuit = " + isQuit);
            // Clears the in-ear, connect, find-mode and play timeouts so none can fire in a later
            // session; messages such as 101 or 104 already queued stay in the queue.
            if (getHandler() != null) {
                getHandler().removeMessages(102);
            }
            if (getHandler() != null) {
                getHandler().removeMessages(110);
            }
            if (getHandler() != null) {
                getHandler().removeMessages(103);
            }
            if (getHandler() != null) {
                getHandler().removeMessages(106);
            }

            // Quitting here comes after the timeouts are cleared, so nothing is left pending.
            if (isQuit) {
                //发送quit命令
                Handler handler = getHandler();
                if (handler == null) return;
                quitNow();
            }
        }

        @Override
        public boolean processMessage(Message message) {
            LogUtil.d("PlayToneStateMachine", "IdleState processMessage msg = " + message.what);
            return super.processMessage(message);
        }

        @Override
        public void exit() {
            // Clearing the flag on leaving Idle lets the listeners and timeout handlers act again.
            isIdle = false;
        }

        @Override
        public String getName() {
            return "IdleState";
        }
    }

    /**
     * A null listener is ignored and duplicates are not added. The list's own monitor is shared
     * with the matching remove helper.
     */
    void addEarCapabilityListener(EarCapabilityListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (earCapabilityListeners) {
            if (!earCapabilityListeners.contains(listener)) {
                earCapabilityListeners.add(listener);
            }
        }
    }

    private void removeEarCapabilityListener(final EarCapabilityListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (earCapabilityListeners) {
            if (earCapabilityListeners.contains(listener)) {
                earCapabilityListeners.remove(listener);
            }
        }
    }

    void addConnectionStateListener(final ResultCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (connectionListeners) {
            if (!connectionListeners.contains(listener)) {
                connectionListeners.add(listener);
            }
        }
    }

    void removeConnectionStateListener(final ResultCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (connectionListeners) {
            if (connectionListeners.contains(listener)) {
                connectionListeners.remove(listener);
            }
        }
    }

    /**
     * Logs on every call, including each listener callback that checks it.
     */
    public boolean isIdle() {
        LogUtil.d("PlayToneStateMachine", "isIdle = " + isIdle);
        return isIdle;
    }

    /**
     * Implemented by EarCapabilityListenerImpl and registered while CheckConnectedState waits.
     */
    public interface EarCapabilityListener {
        void onEarCapabilityChange(boolean isReady);
    }


    private void addStateListener(final EarStatusCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (stateListeners) {
            if (!stateListeners.contains(listener)) {
                stateListeners.add(listener);
            }
        }
    }

    private void removeStateListener(final EarStatusCallback listener) {
        if (listener == null) {
            return;
        }
        synchronized (stateListeners) {
            if (stateListeners.contains(listener)) {
                stateListeners.remove(listener);
            }
        }
    }

    /**
     * The message is posted whether or not the machine is idle; only the log line depends on it.
     * For example, forceToPlay(true) posts 107 with arg1 1, which BaseState turns into a direct
     * move to EnterFindModeState because no state here handles 107 itself.
     */
    public void forceToPlay(boolean supportFindFar) {
        if (!isIdle()) {
            LogUtil.d("PlayToneStateMachine", "forceToPlay");
        }
        final Handler handler = getHandler();
        if (handler == null) return;
        Message msg = Message.obtain(handler, 107, supportFindFar ? 1 : 0, 0);
        handler.sendMessage(msg);
    }

}
