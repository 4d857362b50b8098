/*
 * Immutable set of three flags (exp, open, overseaOp) filled through its Builder; each flag is
 * false unless its setter was called with true. VerifySdkClient holds one for the whole process
 * and uses an untouched Builder's result, all three false, until init supplies another.
 */
package com.platform.usercenter.sdk.verifysystembasic.open;

/**
 * The verification SDK's settings: run as the open SDK, for the overseas service, for the
 * overseas service of the other brand.
 */
public final class VerifySdkConfig {
    private final boolean exp;
    private final boolean open;
    private final boolean overseaOp;

    private VerifySdkConfig(Builder builder) {
        exp = builder.exp;
        open = builder.open;
        overseaOp = builder.overseaOp;
    }

    public boolean isExp() {
        return exp;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isOverseaOp() {
        return overseaOp;
    }

    public static final class Builder {
        private boolean exp;
        private boolean open;
        private boolean overseaOp;

        public Builder isExp(boolean exp) {
            this.exp = exp;
            return this;
        }

        public Builder isOpen(boolean open) {
            this.open = open;
            return this;
        }

        public Builder isOverseaOp(boolean overseaOp) {
            this.overseaOp = overseaOp;
            return this;
        }

        /**
         * Each call snapshots the builder's current flags into a new config; later setter calls do
         * not alter it.
         */
        public VerifySdkConfig create() {
            return new VerifySdkConfig(this);
        }
    }
}
