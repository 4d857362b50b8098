/*
 * Plain product record with public fields and no behavior of its own.
 */
package app.model2;

import com.oplus.melody.common.data.ObjectCopier;

public class ProductInfo extends ObjectCopier {
    public String mBrand;
    /**
     * Defaults to -1, not 0.
     */
    public int mColorId = -1;
    public String mCoverImage;
    public String mMacAddress;
    public String mName;
    public String mProductId;
    public long mTime;
    public String mType;

    public ProductInfo() {
    }
}
