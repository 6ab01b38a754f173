package com.synerel.vf.android.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.a.a.b.c_2;
import com.b.a.b.a.g;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.synerel.vf.android.util.StorageUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoaderUtil {

    //初始化
    public static void initImageLoader(Context context) {
        int minThreadCount = 4;
        int maxThreadCount = Runtime.getRuntime().availableProcessors();
        if (maxThreadCount > minThreadCount) {
            maxThreadCount = minThreadCount;
        }

        ExecutorService executorService = Executors.newFixedThreadPool(maxThreadCount + 1);

        e_2.a_2 builder = new e_2.a_2(context)
                .a(minThreadCount)
                .a()
                .a(g.FIFO)
                .a(ImageOptions.buildLoadingOptions())
                .a(executorService);

        int cacheSize = (int) (StorageUtil.getAvailableExternalStorageSize() / 8);

        if (cacheSize > 0) {
            builder = builder.c(100)
                    .b(cacheSize)
                    .a(new c_2());
        }

        e_2 config = builder.b();

        d_2.a().a(config);
    }


    public static void displayImage(String url, ImageView imageView) {
        d_2.a().a(url, imageView);
    }

    /**
     * 显示带属性的图片
     */
    public static void displayImageWithOptions(String url, ImageView imageView, com.b.a.b.c_2 optionsBuilder) {
        d_2.a().a(url, imageView, optionsBuilder);
    }

    public static void displayResourceImage(int resId, ImageView imageView, com.b.a.b.c_2 optionsBuilder) {
        String imageUri = "drawable://" + resId; // from drawables
        d_2.a().a(imageUri, imageView, optionsBuilder);
    }


}
