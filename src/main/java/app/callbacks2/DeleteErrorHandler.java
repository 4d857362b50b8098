/*
 * Fallback step for a failed future. It logs the Throwable together with the captured id, then
 * returns false for kind 0 (a carousel delete) or null for any other kind. The chain therefore
 * continues with a plain value instead of the exception.
 */
package app.callbacks2;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.Function;

public final class DeleteErrorHandler implements Function {
    public final int kind;
    public final int id;

    /**
     * Arguments arrive id first and kind second.
     */
    public DeleteErrorHandler(int id, int kind) {
        this.kind = kind;
        this.id = id;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                LogUtil.e("CarouselDressListViewModel", "deleteCarouselDress id:" + this.id + " failed", (Throwable) obj);
                return Boolean.FALSE;
            default:
                LogUtil.e("EnhanceDataUtils", "generateRandomDescribe, enhanceType = " + this.id, (Throwable) obj);
                return null;
        }
    }
}
