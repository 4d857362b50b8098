/*
 * Maps values for future chains, chosen by mappingType. Types 0 and 1 read a MAC address or a loop
 * time. Type 2 turns an unpacked configuration directory into a parsed BackgroundCallback and
 * resolves its discovery state titles through the config's string table. Types 3 and 4, and any
 * other value, log a throwable under a fixed tag and return null.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import app.cardconfig.CardPageConfig;
import app.melody.ZipConfigUtils;

import java.io.File;
import java.util.Arrays;
import java.util.function.Function;

public final class DiscoveryMapper implements Function {
    public final int mappingType;

    public DiscoveryMapper(int type) {
        this.mappingType = type;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.mappingType) {
            case 0:
                return ((DiscoveryRecycleItemVO) obj).getMacAddress();
            case 1:
                return ((CardPageConfig) obj).getLoopTime();
            case 2:
                File configDir = (File) obj;
                // Seven slots, one per discovery state from init to error; states the config
                // leaves out stay null and are skipped below.
                CardPageConfig[] states = new CardPageConfig[7];
                BackgroundCallback config = ZipConfigUtils.parseConfig(configDir, BackgroundCallback.class);
                androidx.collection.ArrayMap stringMap = ZipConfigUtils.loadStrings(config);
                app.cardconfig.ConnectionStateConfig discoveryStates = config.getDiscoveryStates();
                states[0] = discoveryStates.getInitState();
                states[1] = discoveryStates.getReadyState();
                states[2] = discoveryStates.getPairingState();
                states[3] = discoveryStates.getConnectingState();
                states[4] = discoveryStates.getConnectedState();
                states[5] = discoveryStates.getBackConnectedState();
                states[6] = discoveryStates.getErrorState();
                // Resolve each state's title through the loaded string table
                for (CardPageConfig state : Arrays.asList(states)) {
                    if (state != null) {
                        MelodyResourceDO titleRes = state.getTitleRes();
                        // An existing title resource is updated in place, and a plain title alone
                        // gets a new resource, so after the loop each state that has either one
                        // holds a resolved titleRes.
                        if (titleRes != null) {
                            titleRes.setText(ZipConfigUtils.resolveString(titleRes.getText(), stringMap));
                        } else if (state.getTitle() != null) {
                            MelodyResourceDO mrdo = new MelodyResourceDO();
                            mrdo.setText(ZipConfigUtils.resolveString(state.getTitle(), stringMap));
                            state.setTitleRes(mrdo);
                        }
                    }
                }
                // Returns the same config object, with its state entries changed in place.
                return config;
            case 3:
                // Logs the throwable's cause rather than the throwable itself, so a wrapper
                // exception is unwrapped one level.
                LogUtil.error("DiscoveryRecycleViewHolder", "bindView", ((Throwable) obj).getCause());
                return null;
            case 4:
                LogUtil.error("DiscoveryViewStateConnectingImpl", "onEnter", (Throwable) obj);
                return null;
            // Type 5 and any other value land here. As in types 3 and 4, returning null gives a
            // null result, which suits recovering a failed future with exceptionally.
            default:
                LogUtil.error("DiscoveryViewStateInitImpl", "onBindEarphone", (Throwable) obj);
                return null;
        }
    }
}
