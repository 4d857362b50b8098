package com.oplus.melody.model.db;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListViewModel;

import kotlin.jvm.functions.Function1;

/**
 * The result of storing carousel carouselId as the one that the earphones of the carousel list's
 * view model run (kind 6, the only kind built, MultiActionListener 2): once stored, the earphones'
 * pop-up dress is the carousel (theme "0"), as the edit page's save does (SwitchLambda 4). The
 * result goes on unchanged.
 */
public final class DbCallback implements Function1 {
    public final long carouselId;
    public final int kind;
    public final Object target;

    public DbCallback(long carouselId, int kind, Object target) {
        this.carouselId = carouselId;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        Boolean applied = (Boolean) value;
        CarouselDressListViewModel model = (CarouselDressListViewModel) target;
        LogUtil.d("CarouselDressListViewModel", "applyEquipmentCarousel success:" + applied + " carouselId=" + carouselId);
        if (Boolean.TRUE.equals(applied)) {
            PersonalDressRepository.PersonalDressManagerHolder.getInstance().updateDress(model.macAddress, "0", false, false);
        }
        return applied;
    }
}
