/*
 * Declares a string encryption contract: implementers supply one-argument encrypt and decrypt,
 * while the sub-version overloads ignore their argument by default and delegate to them.
 */
package com.platform.usercenter.account.sdk.open.security;

import marker.ApiMarker;

@ApiMarker
public interface DataSafe {

    /**
     * get safe sub-version info
     * default is 0
     *
     * @return safe sub-version
     */
    default int getSubVersion() {
        return 0;
    }

    String encrypt(String input);

    default String encrypt(String input, int subVersion) {
        return encrypt(input);
    }

    String decrypt(String input);

    default String decrypt(String input, int subVersion) {
        return decrypt(input);
    }
}
