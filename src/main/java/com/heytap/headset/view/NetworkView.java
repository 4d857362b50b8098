/*
 * Acts as a network status overlay for a web page, switching between error, loading and
 * load-failed looks through setState. Loading state 2 is the starting state, and it runs a rotate
 * animation on the loading icon until state 1 or 3 stops it. A tap on the error area switches back
 * to loading and reloads the privacy page. The URL, web view and overlay come from the
 * PrivacyActivity held by the registered listener.
 */
package com.heytap.headset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lib.headset.app.listener.PrivacyReloadListener;

import com.heytap.headset.R;
import com.heytap.headset.component.about.PrivacyActivity;

public class NetworkView extends FrameLayout implements View.OnClickListener {

    public Context context;
    public RelativeLayout networkErrorLayout;
    public RelativeLayout loadingLayout;
    public ImageView loadingIcon;
    public RelativeLayout networkFailedLayout;
    /**
     * Starts at 2, so the constructor shows the loading look with the spinner running.
     */
    public int state = 2;
    public ReloadListener reloadListener;
    public Animation loadingAnimation;

    public NetworkView(Context context) {
        this(context, null);
    }

    public NetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(getContext()).inflate(R.layout.view_network, this, true);

        RelativeLayout relativeLayout = findViewById(R.id.rl_root);
        networkErrorLayout = findViewById(R.id.rl_network_error);
        loadingLayout = findViewById(R.id.rl_loading);
        loadingIcon = findViewById(R.id.iv_loading);
        networkFailedLayout = findViewById(R.id.rl_network_failed);

        networkErrorLayout.setOnClickListener(this);

        setState(state);
    }

    //1:网络错误 2:加载中 3:加载失败
    public void setState(int netViewState){
        // The whole view is made visible first, even for values that change nothing else.
        setVisibility(VISIBLE);
        if(netViewState == 1) {
            networkErrorLayout.setVisibility(VISIBLE);
            networkFailedLayout.setVisibility(INVISIBLE);
        }else if(netViewState == 2) {
            networkErrorLayout.setVisibility(INVISIBLE);
            networkFailedLayout.setVisibility(INVISIBLE);
            loadingLayout.setVisibility(VISIBLE);

            // The animation is loaded once and then reused; the linear interpolator keeps the
            // rotation at a steady speed.
            if(loadingAnimation == null){
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
            }
            if(loadingAnimation != null){
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                loadingAnimation.setInterpolator(linearInterpolator);
                loadingIcon.startAnimation(loadingAnimation);
            }
            // Returns early so the loading layout stays visible and the animation keeps running;
            // only states 1 and 3 reach the lines that hide them.
            return;
        }else if (netViewState == 3) {
            networkErrorLayout.setVisibility(VISIBLE);
            networkFailedLayout.setVisibility(VISIBLE);
        }else {
            // Unknown values leave the child layouts as they were.
            return;
        }
        loadingLayout.setVisibility(INVISIBLE);
        loadingIcon.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_network_error || v.getId() == R.id.rl_network_failed){
            if(reloadListener != null){
                // The registered listener must be a PrivacyReloadListener; its activity supplies
                // the overlay, the web view and the URL for its privacy type. The overlay switches
                // to loading before the reload starts.
                PrivacyReloadListener privacyListener = (PrivacyReloadListener) reloadListener;
                PrivacyActivity.getNetworkView(privacyListener.activity).setState(2);
                WebView webView = PrivacyActivity.getWebView(privacyListener.activity);
                PrivacyActivity activity = privacyListener.activity;
                webView.loadUrl(PrivacyActivity.getPrivacyUrl(activity, PrivacyActivity.getPrivacyType(activity)));
            }
        }
    }

    public void setOnReloadListener(ReloadListener listener){
        this.reloadListener = listener;
    }

    /**
     * Declares no methods; it only types the object given to setOnReloadListener.
     */
    public interface ReloadListener{
    }

}
