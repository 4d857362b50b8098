/*
 * Adds a loading and error overlay to BaseActivity, inflated lazily from the content_error
 * ViewStub and driven by an integer state. State 2 shows loading, 3 shows an error with a retry
 * click listener, and any other value sets the stub's visibility to 8. When the network comes back
 * while the error is showing, the overlay switches to loading and the subclass's onRetry runs.
 */
package app.earphone;

import android.os.Bundle;
import android.view.ViewStub;

import app.async.ThreadUtils;
import app.dispatch2.DispatchClickListener2;
import app.service.speech.NetworkStateObserver;
import app.tasks.DelayedTask;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyErrorLayout;

public abstract class BaseErrorActivity extends BaseActivity {
    public static final int sInitialState = 0;
    public ViewStub mErrorStub;
    public MelodyErrorLayout mErrorLayout;
    public int mState = sInitialState;
    public boolean mWasConnected = false;
    /**
     * Posted 500 ms after onCreate; any state change before then removes it from the main handler.
     */
    public final DelayedTask retryRunnable = new DelayedTask(this, 2);

    public abstract void onRetry();

    /**
     * Acts only on a change from unavailable to available. The previous value is swapped for the
     * current one, so a repeated callback while still connected does nothing.
     */
    @Override
    public final void onNetworkChanged(int networkType) {
        super.onNetworkChanged(networkType);
        boolean wasConnected = this.mWasConnected;
        boolean isNetworkAvailable = NetworkStateObserver.isNetworkAvailable();
        this.mWasConnected = isNetworkAvailable;
        if (isNetworkAvailable && !wasConnected) {
            if (this.mState == 3) {
                LogUtil.debug(this.TAG, "onNetworkChanged onRetryClick " + networkType);
                setState(2);
                onRetry();
            }
        }
    }

    /**
     * ViewStub.inflate can only be called once, so the inflated layout is cached. Requires
     * mErrorStub, which is found in onCreate.
     */
    public final MelodyErrorLayout getErrorLayout() {
        if (this.mErrorLayout == null) {
            this.mErrorLayout = (MelodyErrorLayout) this.mErrorStub.inflate();
            this.mErrorStub.setVisibility(0);
        }
        LogUtil.verbose(this.TAG, "getErrorLayout " + this.mErrorLayout);
        return this.mErrorLayout;
    }

    /**
     * Setting the same state again does nothing. A real change needs mErrorStub set, because every
     * branch touches it.
     */
    public final void setState(int state) {
        int oldState = this.mState;
        this.mState = state;
        if (oldState != state) {
            LogUtil.verbose(this.TAG, "onErrorStateChanged " + oldState + " -> " + state);
            ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(this.retryRunnable);
            if (state != 2) {
                if (state != 3) {
                    this.mErrorStub.setVisibility(8);
                    return;
                } else {
                    getErrorLayout().showError(new DispatchClickListener2(this, 24));
                    this.mErrorStub.setVisibility(0);
                    return;
                }
            }
            getErrorLayout().showLoading();
            this.mErrorStub.setVisibility(0);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mErrorStub = (ViewStub) findViewById(R.id.content_error);
        this.mWasConnected = NetworkStateObserver.isNetworkAvailable();
        ThreadUtils.ThreadHolder.mainHandler.postDelayed(this.retryRunnable, 500L);
    }
}
