package com.platform.usercenter.api.iprovider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A module's page frames, found by route ("/vip/uiProvider"): the loading frame of a kind of page.
 */
public interface IUIProvider extends IProvider {
    boolean containFrameType(String frameType);

    Fragment getFrameFragment(String frameType);
}
