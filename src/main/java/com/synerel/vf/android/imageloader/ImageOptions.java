/*
 * Builds display options for image loading. The base set decodes to RGB_565 and caches in memory
 * and on disk. The loading set copies the base set and shows the same placeholder drawable while
 * loading, on failure and for an empty URI.
 */
package com.synerel.vf.android.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.synerel.vf.android.util.AppResources;

public class ImageOptions {

    public static DisplayImageOptions buildBaseOptions() {
        return new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    }

    public static DisplayImageOptions buildLoadingOptions() {
        return new DisplayImageOptions.Builder()
            .cloneFrom(buildBaseOptions()) //添加基础配置
            .showImageOnLoading(AppResources.Drawable.loading_default)
            .showImageOnFail(AppResources.Drawable.loading_default)
            .showImageForEmptyUri(AppResources.Drawable.loading_default)
            .build();

    }

}
