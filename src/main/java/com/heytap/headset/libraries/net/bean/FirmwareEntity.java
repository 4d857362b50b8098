/*
 * Firmware response: BaseBean status plus one data object with product id, name, version, update
 * text and a list of content entries, each holding name, size and url. Every level is
 * Serializable. toString prints mData, mCode and mMsg, so the data part shows only DataBean's
 * default toString.
 */
package com.heytap.headset.libraries.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FirmwareEntity extends BaseBean implements Serializable {

	@Override
	public String toString() {
		return "FirmwareEntity{" + "mData=" + mData + ", mCode=" + mCode + ", mMsg='" + mMsg + '\'' + '}';
	}

	@JSONField(name = "data")
	public DataBean mData;

	public static class DataBean implements SafeProGuard, Serializable {

		@JSONField(name = "productId")
		public String mProductId;
		@JSONField(name = "name")
		public String mName;
		@JSONField(name = "version")
		public String mVersion;
		@JSONField(name = "updateInfo")
		public String mUpdateInfo;
		@JSONField(name = "content")
		public List<ContentBean> mContent;

		public static class ContentBean implements SafeProGuard, Serializable {

			@JSONField(name = "name")
			public String mName;
			/**
			 * Size is kept as the raw string from the response.
			 */
			@JSONField(name = "size")
			public String mSize;
			@JSONField(name = "url")
			public String mUrl;
		}

	}
}
