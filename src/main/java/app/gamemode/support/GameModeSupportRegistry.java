/*
 * Feature module holding a fixed set of twelve feature names. On init it maps each name with the
 * context and keeps only the results that pass a filter. The list is built at most once per
 * init/terminate cycle: init builds it only while it is null, and terminate clears it before
 * applying a consumer to each entry, so a later init builds it again. Both methods are
 * synchronized on the instance, so they cannot interleave.
 */
package app.gamemode.support;

import app.melvalio.EqItemPredicate;

import app.feature.FeatureModule;

import app.hearing.HearingEnhancementCommandConsumer;

import app.melody.DispatchFunction;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class GameModeSupportRegistry extends FeatureModule {
    public static final Set<String> SUPPORTED_FEATURES;
    public List<? extends FeatureModule> supportedDevices;

    static {
        String[] features = {"camera", "device_card", "game_equalizer", "game_sound", "health", "oneshot", "seedling", "spatial_audio", "speech_find", "triangle", "wear_check", "drop_detection"};
        // immutable set of the feature names; a repeated name is rejected
        HashSet hashSet = new HashSet(12);
        // The bound 12 must match the array length; adding a name means changing both.
        for (int i = 0; i < 12; i++) {
            String feature = features[i];
            Objects.requireNonNull(feature);
            if (!hashSet.add(feature)) {
                throw new IllegalArgumentException("duplicate element: " + feature);
            }
        }
        SUPPORTED_FEATURES = Collections.unmodifiableSet(hashSet);
    }

    @Override // app.feature.FeatureModule
    public synchronized void init(Context context) {
        if (this.supportedDevices == null) {
            // Entries follow the set's iteration order, which a HashSet does not define.
            this.supportedDevices = (List) SUPPORTED_FEATURES.stream().map(new DispatchFunction(context, 4)).filter(new EqItemPredicate(3)).collect(Collectors.toList());
        }
    }

    @Override // app.feature.FeatureModule
    public synchronized void terminate() {
        List<? extends FeatureModule> list = this.supportedDevices;
        // The field is cleared first, so the entries are processed from a local reference while
        // the module already reads as uninitialised.
        this.supportedDevices = null;
        // A null or empty list skips the consumer step.
        if (list != null && !list.isEmpty()) {
            list.forEach(new HearingEnhancementCommandConsumer(4));
        }
    }
}
