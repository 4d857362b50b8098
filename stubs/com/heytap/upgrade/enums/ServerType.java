// Stand-in for the phone maker's app upgrade SDK, as this app reaches it.
package com.heytap.upgrade.enums;

/** Which upgrade server the SDK asks. */
public enum ServerType {
    SERVER_NORMAL,
    SERVER_TEST
}
