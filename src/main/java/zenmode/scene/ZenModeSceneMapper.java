/*
 * A Function whose behaviour is picked by kind. Kind 0 invokes a named method on a
 * FirmwareRequestFactory with typed arguments. Kind 1 passes to
 * DiscoveryDialogViewModel.applyNextDeviceInfo. Kind 2 ignores its input and merges three futures
 * into a ZenModeInfo. Any other kind picks the active scene from a list. Both constructors store
 * the same fields, and only the position of kind tells them apart.
 */
package zenmode.scene;

import android.text.TextUtils;

import app.async.ErrorFactory;
import app.async.FirmwareRequestFactory;
import app.async.TypedArg;
import app.cardconfig.ProductCardConfig;

import com.oplus.melody.app.discovery.DiscoveryDialogDeviceInfo;
import com.oplus.melody.app.discovery.DiscoveryDialogViewModel;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class ZenModeSceneMapper implements Function {
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public ZenModeSceneMapper(int kind, Object arg0, Object arg2, String arg1) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public ZenModeSceneMapper(Object arg1, Object arg0, Object arg2, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg0 = arg0;
        this.arg2 = arg2;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                FirmwareRequestFactory firmwareRequestFactory = (FirmwareRequestFactory) obj;
                // Pairs the parameter types in arg0 with the values in arg2 as TypedArgs. The
                // method name comes from arg1.
                TypedArg[] typedArgs = TypedArg.toTypedArgs((Class[]) this.arg0, (Object[]) this.arg2);
                return firmwareRequestFactory.invoke((String) this.arg1, typedArgs);
            case 1:
                DiscoveryDialogDeviceInfo deviceInfo2 = (DiscoveryDialogDeviceInfo) obj;
                return ((DiscoveryDialogViewModel) this.arg0).applyNextDeviceInfo((String) this.arg1, (EarphoneDTO) this.arg2, deviceInfo2);
            case 2:
                // join blocks until each future finishes and throws if one failed. arg1 supplies
                // the ZenModeInfo, arg0 its default scene and arg2 its control source.
                ZenModeInfo zenModeInfo = (ZenModeInfo) ((CompletableFuture) this.arg1).join();
                zenModeInfo.setDefaultSceneV2((ZenModeInfoDO) ((CompletableFuture) this.arg0).join());
                zenModeInfo.setControlSourceV2((ProductCardConfig) ((CompletableFuture) this.arg2).join());
                return zenModeInfo;
            default:
                // arg0 is the repository, arg1 the device address and arg2 the wanted scene id.
                List<ZenModeInfoDO> list = (List<ZenModeInfoDO>) obj;
                ZenModeRepositoryServerImpl zenModeRepository2 = (ZenModeRepositoryServerImpl) this.arg0;
                String address = (String) this.arg1;
                if (list != null && !list.isEmpty()) {
                    for (ZenModeInfoDO zenModeInfoDO : list) {
                        // A scene matches only if its id equals arg2 and its file exists on disk.
                        // For a list [A, B] with arg2 set to B's id but B's file missing, the loop
                        // finds nothing and A is chosen.
                        if (TextUtils.equals(zenModeInfoDO.getResId(), (String) this.arg2) && ZenModeRepository.getSceneFile(zenModeInfoDO).exists()) {
                            return zenModeInfoDO;
                        }
                    }
                    // No usable match: fall back to the first scene and store it.
                    ZenModeInfoDO firstScene = list.get(0);
                    // Stores the fallback's id as the device's active scene, so later lookups ask
                    // for that id.
                    zenModeRepository2.saveActiveSceneId(address, firstScene.getResId());
                    return firstScene;
                }
                // A null or empty list has no fallback, so this throws with the address masked in
                // the message.
                throw ErrorFactory.create(0, "getActiveSceneV2 " + LogUtil.mask(address) + " EMPTY");
        }
    }
}
