/*
 * Supplier that runs one of three background computations chosen by kind. Kind 0 deletes a
 * carousel dress by id and reports whether it was removed. Kind 1 picks a description id for a
 * hearing-enhancement result. Any other kind tests whether the top strip of a bitmap is dark.
 * owner and the integer argument are read differently per kind, and the constructor takes them in
 * the order argument, kind, owner.
 */
package carousel;

import android.graphics.Bitmap;

import app.util.convert.BundleHelper;
import app.hearing.HearingEnhanceDataUtils;

import androidx.core.graphics.ColorUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.RandomUtil;
import com.oplus.melody.model.db.CarouselDressDao;
import com.oplus.melody.model.db.CarouselDressEntity;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import java.util.function.Supplier;

public final class CarouselTaskSupplier implements Supplier {
    public final int kind;
    public final Object owner;
    /**
     * Holds the dress id for kind 0, the enhancement type for kind 1 and the number of rows to
     * sample for the bitmap kind.
     */
    public final int pid$OrTime$OrId;

    public CarouselTaskSupplier(int argument, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.pid$OrTime$OrId = argument;
    }

    @Override
    public final Object get() {
        Object value;
        switch (this.kind) {
            case 0:
                CarouselDressRepositoryImpl carouselDressRepositoryImpl = (CarouselDressRepositoryImpl) this.owner;
                CarouselDressDao carouselDressDao = carouselDressRepositoryImpl.dressDao;
                int id = this.pid$OrTime$OrId;
                // The entity is loaded first, so a missing id can be logged and reported as false
                // without attempting a delete.
                CarouselDressEntity carouselDressEntityQueryById = carouselDressDao == null ? null : carouselDressDao.queryById(id);
                // an entry that is not found is reported as not deleted
                boolean deleted = false;
                if (carouselDressEntityQueryById != null) {
                    CarouselDressDao carouselDressDao2 = carouselDressRepositoryImpl.dressDao;
                    int deletedCount = carouselDressDao2 == null ? 0 : carouselDressDao2.deleteEntity(carouselDressEntityQueryById);
                    BundleHelper.logDebug(id, deletedCount, "deleteCarouselDress id:", " result:", "CarouselDressRepositoryServerImpl");
                    // Success means the DAO reported at least one removed row.
                    deleted = deletedCount > 0;
                } else {
                    LogUtil.d("CarouselDressRepositoryServerImpl", "deleteCarouselDress id:" + id + " not found");
                }
                value = deleted;
                break;
            case 1:
                HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) this.owner;
                int enhanceType = this.pid$OrTime$OrId;
                // A stored restore id above 0 is returned as is. A null entity, an id of 0 or
                // less, or a thrown exception all fall back to a random pick.
                if (hearingEnhancementEntity != null) {
                    try {
                        int restoreId = HearingEnhanceDataUtils.findRestoreDesId(hearingEnhancementEntity);
                        if (restoreId > 0) {
                            return restoreId;
                        }
                    } catch (Exception e) {
                        LogUtil.e("EnhanceDataUtils", "generateRandomDescribe, enhanceType = " + enhanceType, e);
                    }
                }
                // Type 0 draws from GROUP_ONE, type 1 from GROUP_TWO and every other type from
                // GROUP_THREE, with the index uniform over the chosen array.
                if (enhanceType != 0) {
                    if (enhanceType != 1) {
                        int[] groupThree = HearingEnhanceDataUtils.GROUP_THREE;
                        value = groupThree[groupThree.length > 0 ? RandomUtil.random.nextInt(groupThree.length) : 0];
                    } else {
                        int[] groupTwo = HearingEnhanceDataUtils.GROUP_TWO;
                        value = groupTwo[groupTwo.length > 0 ? RandomUtil.random.nextInt(groupTwo.length) : 0];
                    }
                } else {
                    int[] groupOne = HearingEnhanceDataUtils.GROUP_ONE;
                    value = groupOne[groupOne.length > 0 ? RandomUtil.random.nextInt(groupOne.length) : 0];
                }
                break;
            default:
                Bitmap bitmap = (Bitmap) this.owner;
                int argument = this.pid$OrTime$OrId;
                Boolean luminanceResult;
                try {
                    // Any failure while reading pixels yields null instead of a Boolean, the same
                    // result as an empty region.
                    luminanceResult = isTopRegionDark(bitmap, argument);
                } catch (Exception e) {
                    LogUtil.e("SoundPlayingFragment", "calculateTopRegionLuminance failed", e);
                    luminanceResult = null;
                }
                value = luminanceResult;
                break;
        }
        return value;
    }

    /** Whether the top rows of the bitmap (the status bar's height) are dark on average. */
    private static Boolean isTopRegionDark(Bitmap bitmap, int height) {
        // Pixels of a hardware bitmap can't be read directly, so a software ARGB_8888 copy is
        // sampled instead.
        if (bitmap.getConfig() == Bitmap.Config.HARDWARE) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // The row count is clamped so that a height taller than the bitmap samples the whole
        // image; a zero or negative size gives null.
        int rows = Math.min(height, bitmap.getHeight());
        int width = bitmap.getWidth();
        if (rows <= 0 || width <= 0) {
            return null;
        }
        int[] pixels = new int[width * rows];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, rows);
        double sum = 0;
        for (int pixel : pixels) {
            sum += ColorUtils.calculateLuminance(pixel);
        }
        // Each pixel's luminance is between 0 and 1, so the mean is compared with the midpoint.
        // For example, a 1080-wide strip of 100 rows averages 108000 values and counts as dark
        // below 0.5.
        return sum / pixels.length < 0.5d;
    }
}
