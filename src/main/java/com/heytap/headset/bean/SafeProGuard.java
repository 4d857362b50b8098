/*
 * Empty marker interface with no methods and no state.
 */
package com.heytap.headset.bean;

public interface SafeProGuard {

}
