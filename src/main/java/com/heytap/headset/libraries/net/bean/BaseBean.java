/*
 * Shared fastjson response envelope: a message and a code where only 0 counts as success; a
 * missing code stays -1, a failure.
 */
package com.heytap.headset.libraries.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @describe 公共实体类
 */
public class BaseBean implements SafeProGuard {

	@JSONField(name = "msg")
	public String mMsg;
	@JSONField(name = "code")
	public int mCode = -1;

	public boolean isSuccess() {
		return mCode == 0;
	}

}
