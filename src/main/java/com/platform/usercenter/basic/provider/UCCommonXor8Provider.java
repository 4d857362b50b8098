package com.platform.usercenter.basic.provider;

/**
 * Stand-in for the provider that turns the modules' hidden strings (package names, actions, keys)
 * back into plain text. This build does not decode them: each string is handed back as it is, so
 * names built from it match nothing on the phone.
 */
public final class UCCommonXor8Provider {
    private UCCommonXor8Provider() {
    }

    public static String getNormalStrByDecryptXOR8(String hidden) {
        return hidden;
    }
}
