/*
 * Hosts HomeFragment as this screen. Back runs AppExitHelper.exit and then closes the activity,
 * and an EventBus message with id 19 also closes it.
 */
package com.heytap.headset;

import android.os.Bundle;

import app.fragment2.FragmentHostActivity;

import core.headset.app.common.event.EventMessage;
import core.headset.app.common.event.EventSubscriber;
import core.headset.app.fragment.HomeFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public class MainActivity extends FragmentHostActivity {

    @Override
    public String getFragmentName() {
        return HomeFragment.class.getName();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        AppExitHelper.exit();
        finish();
        finish();
    }

    /**
     * Runs on the main thread. A null message, or any event id other than 19, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        int eventId = eventMessage.eventId;
        if (eventId == 19) {
            finish();
        }
    }

}
