/*
 * Handles a finished request for a series' dresses. It logs how many dresses came back and stores
 * their theme ids on the stored SeriesData, as strings in result order. Both kinds do the same
 * work and differ only in the tag passed to the log call.
 */
package app.dispatch4;

import app.util.convert.BundleHelper;

import com.oplus.melody.model.repository.personaldress.DressBySeriesDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeriesDressLoader implements Function1 {
    public final int kind;
    public final DressSeriesDTO.SeriesData series;

    public SeriesDressLoader(DressSeriesDTO.SeriesData seriesData, int kind) {
        this.kind = kind;
        this.series = seriesData;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // A null DTO is accepted: it logs a count of 0 and sets the theme id list to null.
        DressBySeriesDTO dressBySeriesDTO = (DressBySeriesDTO) obj;
        switch (kind) {
            case 0:
                DressSeriesDTO.SeriesData seriesData = this.series;
                int seriesId = seriesData.getId();
                List<PersonalDressDTO.PersonalDressData> personalDressData = dressBySeriesDTO != null ? dressBySeriesDTO.getPersonalDressData() : null;
                BundleHelper.logDebug(seriesId, personalDressData != null ? personalDressData.size() : 0, "startRequestDressBySeriesDto completed seriesId:", ", dressCount:", "PersonalDressViewModel");
                Iterable<PersonalDressDTO.PersonalDressData> personalDressData2 = dressBySeriesDTO != null ? dressBySeriesDTO.getPersonalDressData() : null;
                ArrayList arrayList = null;
                // The list is sized from the collection when its size is known, otherwise from 10.
                // For example, theme ids 5 and 7 become ["5", "7"].
                if (personalDressData2 != null) {
                    arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(personalDressData2, 10));
                    for (PersonalDressDTO.PersonalDressData personalDressData3 : personalDressData2) {
                        arrayList.add(String.valueOf(personalDressData3.getThemeId()));
                    }
                }
                // A null dress list stores null rather than an empty list, whereas a DTO with an
                // empty dress list stores an empty list.
                seriesData.setThemeIdList(arrayList);
                return Unit.INSTANCE;
            default:
                DressSeriesDTO.SeriesData seriesData2 = this.series;
                int seriesId2 = seriesData2.getId();
                List<PersonalDressDTO.PersonalDressData> personalDressData4 = dressBySeriesDTO != null ? dressBySeriesDTO.getPersonalDressData() : null;
                // Same steps as kind 0; only the log tag differs.
                BundleHelper.logDebug(seriesId2, personalDressData4 != null ? personalDressData4.size() : 0, "startRequestDressBySeriesDto completed seriesId:", ", dressCount:", "CarouselDressEditViewModel");
                Iterable<PersonalDressDTO.PersonalDressData> personalDressData5 = dressBySeriesDTO != null ? dressBySeriesDTO.getPersonalDressData() : null;
                ArrayList arrayList2 = null;
                if (personalDressData5 != null) {
                    arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(personalDressData5, 10));
                    for (PersonalDressDTO.PersonalDressData personalDressData6 : personalDressData5) {
                        arrayList2.add(String.valueOf(personalDressData6.getThemeId()));
                    }
                }
                seriesData2.setThemeIdList(arrayList2);
                return Unit.INSTANCE;
        }
    }
}
