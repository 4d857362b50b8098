package com.platform.usercenter.bizuws.view;

import com.platform.usercenter.uws.view.UwsWebExtFragment;

/**
 * A web screen of an account business: the account web screen, whose page also reaches the
 * business's JS API interceptors registered through BizUwsAgent.
 */
public abstract class BizUwsWebExtFragment extends UwsWebExtFragment {
}
