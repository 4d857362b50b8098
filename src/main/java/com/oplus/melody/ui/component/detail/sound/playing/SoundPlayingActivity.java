package com.oplus.melody.ui.component.detail.sound.playing;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import app.async.ThreadUtils;
import app.callback.ConsumerDispatch;
import app.callback.MultiCallback;
import app.earphone.BaseActivity;
import app.soundplaying.SoundPlayingFragment;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.R;
import com.oplus.melody.common.util.IntentUtils;

import soundplay.PlayerController;

/**
 * Host of SoundPlayingFragment (route /ui/sound/playing, extras device_mac_info and product_id).
 * It first connects the shared media controller; once connected, MultiCallback 16 adds the
 * fragment with the intent's extras. Every touch goes to the fragment's touch interceptor first.
 */
public class SoundPlayingActivity extends BaseActivity {
    /** Read by MultiCallback 16 before it adds the fragment; carries no meaning of its own. */
    public static final int CLASS_INIT = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_sound_playing;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        String address = IntentUtils.getStringExtra(intent, "device_mac_info");
        String productId = IntentUtils.getStringExtra(intent, "product_id");
        PlayerController.Companion.getInstance()
                .connect((HeyMelodyApplication) getApplication(), productId, address)
                .whenCompleteAsync(new ConsumerDispatch(new MultiCallback(this, 16), 25), ThreadUtils.ThreadHolder.mainExecutor);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SoundPlayingFragment");
        if (fragment instanceof SoundPlayingFragment
                && ((SoundPlayingFragment) fragment).touchInterceptor.dispatchTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
