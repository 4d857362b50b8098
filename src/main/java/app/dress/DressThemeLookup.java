/*
 * Finds the personal dress entries that belong to one series for a given color and product,
 * reading only data the repository already holds. apply casts its argument to Throwable but never
 * reads it. It takes the theme id list of the first stored series whose id equals seriesId. It
 * then keeps, in stored order, the personal dress entries whose theme id is in that list. It
 * returns null when the series is missing, its theme list is null or empty, or no entry matches.
 */
package app.dress;

import com.oplus.melody.model.repository.personaldress.DressBySeriesDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.function.Function;


public final class DressThemeLookup implements Function {
    public final PersonalDressRepositoryServerImpl repository;
    public final int color;
    public final String productId;
    public final int seriesId;

    public DressThemeLookup(PersonalDressRepositoryServerImpl repository, int color, String productId, int seriesId) {
        this.repository = repository;
        this.color = color;
        this.productId = productId;
        this.seriesId = seriesId;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        Object next;
        Collection themeIdList = null;
        Throwable throwable = (Throwable) input;
        DressSeriesDTO domain = this.repository.getDressSeries(this.color, this.productId);
        final int seriesId = this.seriesId;
        Iterable seriesList;
        if (domain != null && (seriesList = domain.getSeriesList()) != null) {
            Iterator it = seriesList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                // If several stored series share the id, the first one wins.
                if (((DressSeriesDTO.SeriesData) next).getId() == seriesId) {
                    break;
                }
            }
            DressSeriesDTO.SeriesData seriesData = (DressSeriesDTO.SeriesData) next;
            if (seriesData != null) {
                themeIdList = seriesData.getThemeIdList();
            }
        }
        if (themeIdList != null && !themeIdList.isEmpty()) {
            PersonalDressDTO local = this.repository.getPersonalDress(this.color, this.productId);
            Iterable personalDressData;
            ArrayList arrayList = null;
            if (local != null && (personalDressData = local.getPersonalDressData()) != null) {
                arrayList = new ArrayList();
                for (Object item : personalDressData) {
                    // For theme ids [3, 5] and entries with theme ids 1, 3 and 5, the result holds
                    // the entries for 3 and 5.
                    if (themeIdList.contains(((PersonalDressDTO.PersonalDressData) item).getThemeId())) {
                        arrayList.add(item);
                    }
                }
            }
            if (arrayList != null && !arrayList.isEmpty()) {
                DressBySeriesDTO dressBySeriesDTO = new DressBySeriesDTO(0, null, 0, null, 15, null);
                dressBySeriesDTO.setProductId(this.productId);
                dressBySeriesDTO.setColor(this.color);
                dressBySeriesDTO.setSeriesId(seriesId);
                dressBySeriesDTO.setPersonalDressData(arrayList);
                return dressBySeriesDTO;
            }
        }
        return null;
    }
}
