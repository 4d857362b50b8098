/*
 * Creates one carousel dress entry for a product and color and returns the new row id. It first
 * reads the existing entries to number a default name. It then builds an entity from the captured
 * fields and inserts it through the repository's DAO.
 */
package carousel;

import android.content.Context;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.CarouselDressDao;
import com.oplus.melody.model.db.CarouselDressEntity;

import java.util.List;
import java.util.function.Supplier;

import java.util.Collections;

public final class CarouselSaveSupplier implements Supplier {
    public final int colorId;
    public final String id;
    public final int index;
    public final Object items;
    public final String name;
    public final CarouselDressRepositoryImpl owner;

    /**
     * items becomes the theme id list and index the carousel type; name must be non-null because
     * get() reads its length.
     */
    public CarouselSaveSupplier(CarouselDressRepositoryImpl carouselDressRepositoryImpl, String id, int colorId, String name, int index, List items) {
        this.owner = carouselDressRepositoryImpl;
        this.id = id;
        this.colorId = colorId;
        this.name = name;
        this.index = index;
        this.items = items;
    }

    @Override
    public final Object get() {
        String string;
        CarouselDressRepositoryImpl carouselDressRepositoryImpl = this.owner;
        CarouselDressDao carouselDressDao = carouselDressRepositoryImpl.dressDao;
        String productId = this.id;
        int colorId = this.colorId;
        // The existing entries are only counted for the default name; a missing DAO counts as
        // none.
        List listQueryList = carouselDressDao == null ? null : carouselDressDao.queryList(colorId, productId);
        if (listQueryList == null) {
            listQueryList = Collections.emptyList();
        }
        String givenName = this.name;
        // An empty name gets a generated one, so with two stored entries the format string
        // receives "3".
        if (givenName.length() == 0) {
            Context context = AppContextHolder.context;
            // default name numbered after the existing entries
            string = context.getString(2131886547, String.valueOf(listQueryList.size() + 1));
        } else {
            string = givenName;
        }
        // The id is left at its default, so the database assigns one.
        CarouselDressEntity carouselDressEntity = new CarouselDressEntity();
        carouselDressEntity.setProductId(productId);
        carouselDressEntity.setColorId(colorId);
        carouselDressEntity.setName(string);
        carouselDressEntity.setCarouselType(this.index);
        carouselDressEntity.setThemeIdList((List) this.items);
        CarouselDressDao carouselDressDao2 = carouselDressRepositoryImpl.dressDao;
        Number insertedId;
        if (carouselDressDao2 != null) {
            insertedId = carouselDressDao2.insertEntity(carouselDressEntity);
        } else {
            // Without a DAO nothing is stored and -1 is returned as the id.
            insertedId = -1;
        }
        LogUtil.d("CarouselDressRepositoryServerImpl", "saveCarouselDress id:" + insertedId + " name:" + string + " productId:" + productId + " colorId:" + colorId);
        // The Number from the DAO, or the -1 fallback, is narrowed to an int for the supplier's
        // result.
        return insertedId.intValue();
    }
}
