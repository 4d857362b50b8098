/*
 * Serves two roles for the discovery dialog's carousel. As a Function it wraps each EarphoneDTO in
 * an EarphoneWrapper. As a ViewPager2 page transformer it scales, shifts and fades pages by their
 * offset from the centre, so the centred page is full size and its neighbours shrink to the side
 * item size.
 */
package com.oplus.melody.app.discovery;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.function.Function;
import items.EarphoneWrapper;

public final class CarouselPageTransformer implements ViewPager2.PageTransformer, Function {
    public CarouselPageTransformer() {
    }

    @Override
    public Object apply(Object obj) {
        return new EarphoneWrapper((EarphoneDTO) obj);
    }

    @Override
    public void transformPage(View view, float f) {
        int i10 = DiscoveryDialogActivity.sInstanceCount;
        // Clamping to [-1, 1] stops pages further away from scaling below the side size or fading
        // past the minimum alpha.
        if (f < -1.0f) {
            f = -1.0f;
        } else if (f > 1.0f) {
            f = 1.0f;
        }
        // Math.max(1, ...) keeps both sizes positive, so the ratio below never divides by zero.
        int sideSize = Math.max(1, view.getResources().getDimensionPixelSize(2131167154));
        int selectedSize = Math.max(1, view.getResources().getDimensionPixelSize(2131167153));
        float sideScale = (sideSize * 1.0f) / selectedSize;
        // scale between the side item size and the selected item size
        float scale = (1.0f - sideScale) * (1.0f - Math.abs(f)) + sideScale;
        view.setScaleX(scale);
        view.setScaleY(scale);
        // (selectedSize + sideSize) / 2 is integer division, so an odd sum loses half a pixel.
        view.setTranslationX(-f * (view.getWidth() - (selectedSize + sideSize) / 2));
        // Alpha falls linearly from 1 at the centre to about 0.8 at an offset of ±1; f = 0.5 gives
        // 0.9.
        view.setAlpha(1.0f - (Math.abs(f) * 0.19999999f));
        LogUtil.checkLogging();
    }
}
