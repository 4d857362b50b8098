/*
 * Image response: BaseBean status plus a list of per-product image sets. Each DataBean pairs an
 * image string with a matching *Info string for the box, each ear, connected, unconnected, upgrade
 * and list views. HeadsetCompactStateView reads mLeftEarImage and mRightEarImage when it sets the
 * earbud pictures.
 */
package com.heytap.headset.libraries.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PictureInfo extends BaseBean {

	@JSONField(name = "data")
	public List<DataBean> mData;

	public static class DataBean implements SafeProGuard {

		/**
		 * Key that ties an image set to a product entry.
		 */
		@JSONField(name = "productId")
		public String mProductId;
		@JSONField(name = "boxImage")
		public String mBoxImage;
		@JSONField(name = "leftEarImage")
		public String mLeftEarImage;
		@JSONField(name = "rightEarImage")
		public String mRightEarImage;
		@JSONField(name = "connectedImage")
		public String mConnectedImage;
		@JSONField(name = "unconnectedImage")
		public String mUnconnectedImage;
		@JSONField(name = "upgradeImage")
		public String mUpgradeImage;
		@JSONField(name = "listImage")
		public String mListImage;
		@JSONField(name = "boxImageInfo")
		public String mBoxImageInfo;
		@JSONField(name = "leftEarImageInfo")
		public String mLeftEarImageInfo;
		@JSONField(name = "rightEarImageInfo")
		public String mRightEarImageInfo;
		@JSONField(name = "connectedImageInfo")
		public String mConnectedImageInfo;
		@JSONField(name = "unconnectedImageInfo")
		public String mUnconnectedImageInfo;
		@JSONField(name = "upgradeImageInfo")
		public String mUpgradeImageInfo;
		@JSONField(name = "listImageInfo")
		public String mListImageInfo;
	}

}
