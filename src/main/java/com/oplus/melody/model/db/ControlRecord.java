package com.oplus.melody.model.db;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import kotlin.jvm.functions.Function1;

/**
 * A step of a control resource chain (CleanDirtyViewModel, kind 5): passes on the product's
 * control resource folder that the earlier step kept (null when it holds no page for the
 * screen), so the screen's callback gets the folder or null.
 */
public final class ControlRecord implements Function1<Object, CompletionStage<File>> {
    public final String productId;
    public final int type;
    public final int kind;

    public ControlRecord(String productId, int type, int kind) {
        this.productId = productId;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public CompletionStage<File> invoke(Object value) {
        return CompletableFuture.completedFuture((File) value);
    }
}
