/*
 * Holds one discovery row's product image view and sets its icon from the item's type string.
 * bindIcon first maps the type to a fallback drawable. It then draws either the given resource,
 * using the callback's root path, or that drawable alone. ResourceBindingConsumer type 0 calls it
 * and passes a resource only when it finds one.
 */
package com.oplus.melody.app.discovery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oplus.melody.R;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.widget.MelodyCompatImageView;

public final class DiscoveryItemViewHolder extends RecyclerView.ViewHolder {
    public final MelodyCompatImageView icon;

    public DiscoveryItemViewHolder(View view) {
        super(view);
        this.icon = (MelodyCompatImageView) view.findViewById(R.id.discovery_img_product);
    }

    public final void bindIcon(MelodyResourceDO melodyResourceDO, BackgroundCallback backgroundCallback, DiscoveryRecycleItemVO item) {
        char typeIndex;
        int iconRes;
        // The type must not be null, because hashCode is called on it directly.
        String type = item.getType();
        // The hash only narrows the case and equals confirms it. A different string with a
        // matching hash still ends up at 65535, the no-match index.
        switch (type.hashCode()) {
            case 78:
                if (type.equals("N")) {
                    typeIndex = 0;
                    break;
                } else {
                    typeIndex = 65535;
                    break;
                }
            case 83:
                if (type.equals("S")) {
                    typeIndex = 1;
                    break;
                } else {
                    typeIndex = 65535;
                    break;
                }
            case 2498:
                if (type.equals("O1")) {
                    typeIndex = 2;
                    break;
                } else {
                    typeIndex = 65535;
                    break;
                }
            case 2499:
                if (type.equals("O2")) {
                    typeIndex = 3;
                    break;
                } else {
                    typeIndex = 65535;
                    break;
                }
            case 2653:
                if (type.equals("T1")) {
                    typeIndex = 4;
                    break;
                } else {
                    typeIndex = 65535;
                    break;
                }
            case 2654:
                if (type.equals("T2")) {
                    typeIndex = 5;
                    break;
                } else {
                    typeIndex = 65535;
                    break;
                }
            default:
                typeIndex = 65535;
                break;
        }
        // N and S each get their own drawable, O1 and O2 share one, and T1, T2 and any unmatched
        // type share the default drawable.
        switch (typeIndex) {
            case 0:
                iconRes = 2131232195;
                break;
            case 1:
                iconRes = 2131231976;
                break;
            case 2:
            case 3:
                iconRes = 2131232055;
                break;
            case 4:
            case 5:
            default:
                iconRes = 2131232053;
                break;
        }
        MelodyCompatImageView melodyCompatImageView = this.icon;
        // When a resource is given, backgroundCallback must be non-null for getRootPath, and
        // iconRes is still passed to setResource. Without a resource, the drawable is shown
        // directly.
        if (melodyResourceDO != null) {
            melodyCompatImageView.setResource(melodyResourceDO, backgroundCallback.getRootPath(), iconRes, false);
        } else {
            melodyCompatImageView.setImageResource(iconRes);
        }
    }
}
