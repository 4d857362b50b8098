/*
 * Response describing a downloadable whitelist file: BaseBean status plus id, version, file name,
 * size and download URL, all kept as strings.
 */
package com.heytap.headset.libraries.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @describe 白名单实体类
 */
public class WhiteInfo extends BaseBean {

	@JSONField(name = "data")
	public DataBean mData;

	public static class DataBean implements SafeProGuard {

		@JSONField(name = "id")
		public String mId;
		@JSONField(name = "version")
		public String mVersion;
		@JSONField(name = "fileName")
		public String mFileName;
		@JSONField(name = "size")
		public String mSize;
		@JSONField(name = "downloadUrl")
		public String mDownloadUrl;
	}

}
