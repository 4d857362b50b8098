package app.quaverex;

import app.dispatch4.TypedBiFunction;

import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;

import java.io.File;
import java.util.function.Supplier;

/**
 * The meaning of first, second and third depends on kind; every kind works on zen-mode audio
 * hashes. Wrong types throw ClassCastException in get().
 */
public final class ConnectSupplier implements Supplier {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ConnectSupplier(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object get() {
        switch (kind) {
            default: {
                ZenModeRepositoryServerImpl zenModeRepository2 = (ZenModeRepositoryServerImpl) first;
                ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO) second;
                File file = (File) third;
                // The entry is keyed by the audio SHA-256, and the value computed for it is
                // returned as a Boolean.
                return zenModeRepository2.audioHashes.compute(zenModeInfoDO.getAudioSha256(), new TypedBiFunction(file, 7));
            }
        }
    }
}
