package com.platform.usercenter.provider;

/** The marker of a provider that has nothing to give. */
public enum Empty {
    EMPTY
}
