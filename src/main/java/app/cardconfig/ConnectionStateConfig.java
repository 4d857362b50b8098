/*
 * Groups one CardPageConfig for each connection state (init, pairing, connecting, connected,
 * back-connected, ready and error), plus a force-dark flag and a minimum version. A caller picks
 * the page for the current state through the matching getter. Any state that was never set returns
 * null, so each lookup needs a null check or a fallback.
 */
package app.cardconfig;

import com.oplus.melody.common.data.ObjectCopier;

public final class ConnectionStateConfig extends ObjectCopier {
    private CardPageConfig mBackConnectedState;
    private CardPageConfig mConnectedState;
    private CardPageConfig mConnectingState;
    private CardPageConfig mErrorState;
    /**
     * Boxed, so it stays null until setForceDarkAllowed is called; readers can tell "not
     * configured" apart from false.
     */
    private Boolean mForceDarkAllowed;
    private CardPageConfig mInitState;
    /**
     * A primitive int, so an unset minimum version reads as 0.
     */
    private int mMinVersion;
    private CardPageConfig mPairingState;
    private CardPageConfig mReadyState;

    public CardPageConfig getBackConnectedState() {
        return this.mBackConnectedState;
    }

    public CardPageConfig getConnectedState() {
        return this.mConnectedState;
    }

    public CardPageConfig getConnectingState() {
        return this.mConnectingState;
    }

    public CardPageConfig getErrorState() {
        return this.mErrorState;
    }

    public Boolean getForceDarkAllowed() {
        return this.mForceDarkAllowed;
    }

    public CardPageConfig getInitState() {
        return this.mInitState;
    }

    public int getMinVersion() {
        return this.mMinVersion;
    }

    public CardPageConfig getPairingState() {
        return this.mPairingState;
    }

    public CardPageConfig getReadyState() {
        return this.mReadyState;
    }

    public void setBackConnectedState(CardPageConfig cardPageConfig) {
        this.mBackConnectedState = cardPageConfig;
    }

    public void setConnectedState(CardPageConfig cardPageConfig) {
        this.mConnectedState = cardPageConfig;
    }

    public void setConnectingState(CardPageConfig cardPageConfig) {
        this.mConnectingState = cardPageConfig;
    }

    public void setErrorState(CardPageConfig cardPageConfig) {
        this.mErrorState = cardPageConfig;
    }

    /**
     * Takes a primitive and boxes it, so once this is called the field can never be put back to
     * null through this setter.
     */
    public void setForceDarkAllowed(boolean forceDarkAllowed) {
        this.mForceDarkAllowed = Boolean.valueOf(forceDarkAllowed);
    }

    public void setInitState(CardPageConfig cardPageConfig) {
        this.mInitState = cardPageConfig;
    }

    public void setMinVersion(int minVersion) {
        this.mMinVersion = minVersion;
    }

    public void setPairingState(CardPageConfig cardPageConfig) {
        this.mPairingState = cardPageConfig;
    }

    public void setReadyState(CardPageConfig cardPageConfig) {
        this.mReadyState = cardPageConfig;
    }
}
