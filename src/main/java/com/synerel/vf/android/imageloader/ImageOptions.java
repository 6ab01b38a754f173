package com.synerel.vf.android.imageloader;

import android.graphics.Bitmap;

import com.b.a.b.c_2;
import com.synerel.vf.android.util.AppResources;

public class ImageOptions {

    public static c_2 buildBaseOptions() {
        return new c_2.a_2()
            .a(Bitmap.Config.RGB_565)
            .a(true)
            .b(true)
            .a();
    }

    public static c_2 buildLoadingOptions() {
        return new c_2.a_2()
            .a(buildBaseOptions()) //添加基础配置
            .a(AppResources.drawable.loading_default)
            .c(AppResources.drawable.loading_default)
            .b(AppResources.drawable.loading_default)
            .a();

    }

}
