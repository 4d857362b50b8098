/*
 * Base fragment that registers for network changes between onAttach and onDetach and listens for
 * IntegerHolder events between onStart and onStop. It also keeps horizontal margins in step with
 * screen width: saveMarginStart records a container's start margin, and applyHorizontalMargin
 * later applies either a fixed dimension or that saved value to both sides.
 */
package app.earphone;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import app.async.EventBus;
import app.noisereduction2.ActionConsumer;
import app.service.speech.NetworkStateObserver;
import logtools.TagLogger;
import model.holder.IntegerHolder;

import com.oplus.melody.common.util.LogUtil;

import androidx.core.view.ViewCompat;

public abstract class BaseFragment extends Fragment {
    public boolean mApplyMargin = false;
    public int mMarginStart = 0;
    public final ActionConsumer mEventListener = new ActionConsumer(this, 3);

    /**
     * Does nothing before the view exists or for a null group. Example: if saveMarginStart
     * recorded 24, a screen with a 700dp smallest width gets 24 at start and end, while a 400dp
     * one gets the dimension resource.
     */
    public final void applyHorizontalMargin(ViewGroup viewGroup) {
        int dimension;
        if (getView() == null || viewGroup == null) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
        if (getResources().getConfiguration().smallestScreenWidthDp < 610) {
            dimension = (int) getResources().getDimension(2131167551);
        } else {
            dimension = this.mMarginStart;
        }
        marginLayoutParams.setMarginStart(dimension);
        marginLayoutParams.setMarginEnd(dimension);
        viewGroup.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        NetworkStateObserver.register(context);
    }

    /**
     * Two specific animations raise the view's translationZ to 1 so it draws above the other
     * fragment during the transition. Any other animation resets it to 0.
     */
    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (getView() != null) {
            if (nextAnim != 2130772026 && nextAnim != 2130772009) {
                View view = getView();
                ViewCompat.setTranslationZ(view, 0.0f);
            } else {
                View view2 = getView();
                ViewCompat.setTranslationZ(view2, 1.0f);
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public final void onDetach() {
        // Unregisters with the host context, the same one registered in onAttach.
        NetworkStateObserver.unregister(getContext());
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.registerTyped(IntegerHolder.class, this.mEventListener);
    }

    @Override
    public void onStop() {
        EventBus.unregister(this.mEventListener);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // mApplyMargin defaults to false here, so subclasses must opt in.
        if (this.mApplyMargin) {
            PageHelper.apply(this);
        }
    }

    public final void saveMarginStart(ViewGroup viewGroup) {
        if (viewGroup != null) {
            this.mMarginStart = ((ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams()).getMarginStart();
        }
    }

    public void onNetworkChanged(int networkType) {
        TagLogger.logValue(networkType, "onNetworkChanged ", getClass().getSimpleName());
    }

    @Override
    public final String toString() {
        return LogUtil.formatName(super.toString());
    }
}
