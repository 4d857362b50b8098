/*
 * Dialog button handler that opens an app store listing through ActivityUtils.openMarket, with the
 * same store package in both branches. Kind 0 opens a fixed package name; any other kind opens the
 * host activity's own package.
 */
package app.detail4;

import android.content.Context;
import android.content.DialogInterface;

import app.model.ModelManager;

import com.oplus.melody.common.util.ActivityUtils;

/**
 * 点击跳转应用商店的业务逻辑
 */
public final class StoreLinkClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Used as the Context for openMarket and, for kinds other than 0, as the source of the package
     * name.
     */
    public final DetailMainActivity host;

    public StoreLinkClickListener(DetailMainActivity detailMainActivity, int i10) {
        this.kind = i10;
        this.host = detailMainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i10) {
        switch (this.kind) {
            case 0:
                ModelManager.getInstance().isSupported();
                ActivityUtils.openMarket(this.host, "com.heytap.headset", "com.android.vending");
                break;
            default:
                Context context = this.host;
                String packageName = context.getPackageName();
                ModelManager.getInstance().isSupported();
                ActivityUtils.openMarket(context, packageName, "com.android.vending");
                break;
        }
    }
}
