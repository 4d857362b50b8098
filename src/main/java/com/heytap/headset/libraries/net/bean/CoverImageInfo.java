/*
 * Response listing product IDs, each paired with a list cover image string, on top of BaseBean's
 * code and message.
 */
package com.heytap.headset.libraries.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CoverImageInfo extends BaseBean {

    @JSONField(name = "data")
    public List<DataBean> mData;

    public static class DataBean implements SafeProGuard {

        @JSONField(name = "productId")
        public String mProductId;
        @JSONField(name = "listCoverImage")
        public String mCoverImage;
    }
}
