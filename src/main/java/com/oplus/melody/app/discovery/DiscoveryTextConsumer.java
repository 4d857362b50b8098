package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import com.oplus.melody.model.zipdata.MelodyResourceDO;

import java.util.function.Consumer;

/**
 * Kind 1: the initial card's description from the product's resource text, with the device name
 * put in where the text has a place for it ("%s"). Without a text the card keeps its default.
 */
public final class DiscoveryTextConsumer implements Consumer<MelodyResourceDO> {
    public final int kind;
    public final DiscoveryViewState state;
    public final String name;

    public DiscoveryTextConsumer(int kind, DiscoveryViewState state, String name) {
        this.kind = kind;
        this.state = state;
        this.name = name;
    }

    @Override
    public void accept(MelodyResourceDO resource) {
        if (resource == null || TextUtils.isEmpty(resource.getText()) || state.descView == null) {
            return;
        }
        String text = resource.getText();
        state.descView.setText(text.contains("%s") ? String.format(text, name) : text);
    }
}
