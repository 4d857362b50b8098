package com.oplus.melody.ui.component.detail.longpressvolume;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.KeyFunctionInfoDTO;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import app.dispatch2.LambdaDispatcher;
import kotlin.jvm.functions.Function0;

/**
 * The long-press volume page's state that outlives its views: the guide resource load in flight
 * (LongPressVolumeFragment starts one only when none is running) and whether the first state of
 * the earphones has been shown (the key function page asks before turning the function on only
 * for later states). Its options set the function of one earbud's press and hold.
 */
public class LongPressVolumeViewModel extends ViewModel {
    /** The key function command (set key functions) that the earphones answer. */
    private static final int COMMAND_SET_KEY_FUNCTION = 1046;
    /**
     * The key that the options set: the earbud's button 1 and the press-and-hold gesture 4 (as
     * WhiteListInfo.ACTION_LONG_PRESS numbers it). The tree names no button for the option; the
     * stand-in earphones follow these.
     */
    public static final int LONG_PRESS_BUTTON = 1;
    public static final int LONG_PRESS_ACTION = 4;
    /** LambdaDispatcher's kind that runs the callback once the earphones took the function. */
    private static final int RESULT_KIND = 13;

    public CompletableFuture<?> loadFuture;
    public boolean mHasInitialized;

    /**
     * Sets the function (a function number) of the press and hold of one earbud (device type 1
     * left, 2 right); onDone runs once the earphones took it.
     */
    public static CompletableFuture<?> updateFunction(Context context, String address, int function, int deviceType, Function0<?> onDone) {
        KeyFunctionInfoDTO key = new KeyFunctionInfoDTO(deviceType, LONG_PRESS_BUTTON, LONG_PRESS_ACTION, function);
        return EarphoneRepository2.getInstance().triggerEvent(COMMAND_SET_KEY_FUNCTION,
                        context instanceof Activity ? (Activity) context : null, address, Collections.singletonList(key))
                .whenComplete(new LambdaDispatcher(onDone, RESULT_KIND)::invoke);
    }

    /** The second option's name for updateFunction. */
    public static CompletableFuture<?> setLongPressVolume(Context context, String address, int function, int deviceType, Function0<?> onDone) {
        return updateFunction(context, address, function, deviceType, onDone);
    }
}
