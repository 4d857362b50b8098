package com.heytap.headset.libraries.net.bean;

/**
 * @describe 混淆保护接口，添加到此接口的实体类将不会进行混淆
 */
public interface SafeProGuard {

}
