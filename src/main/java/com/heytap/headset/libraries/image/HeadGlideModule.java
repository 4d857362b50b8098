package com.heytap.headset.libraries.image;

import a.b.a.z;

import android.content.Context;

import b.b.a.c.b.b.h;
import b.b.a.c.b.b.j;
import b.b.a.e.a_2;
import b.b.a.e_2;

public class HeadGlideModule extends a_2 {

    @Override
    public void a(Context context, e_2 registry) {
        // Size the memory cache for two screens of images
        int memoryCacheScreens = 2;
        j.a_2 builder = new j.a_2(context);
        // Guards the screen count. Changing it changes the size that is logged and applied below.
        z.a(memoryCacheScreens >= 0, "Memory cache screens must be greater than or equal to 0");
        builder.e = memoryCacheScreens;
        j calculator = new j(builder);
        z.b("HeadGlideModule", "set memory size..." + calculator.b_4);
        // This is the same computed size as the one logged above.
        registry.e = new h(calculator.b_4);
    }

}
