/*
 * Sets up the global Universal Image Loader singleton and offers static shortcuts that pass a URL
 * or a drawable resource id to it for display in an ImageView. initImageLoader must run first,
 * because every display method calls ImageLoader.getInstance() directly. The configuration
 * combines the default display options from ImageOptions with a disk cache sized from free
 * external storage.
 */
package com.synerel.vf.android.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.synerel.vf.android.util.StorageUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoaderUtil {

    //初始化
    public static void initImageLoader(Context context) {
        int minThreadCount = 4;
        // The core count is capped at 4. For example, 8 cores gives 4 and 2 cores gives 2.
        int maxThreadCount = Runtime.getRuntime().availableProcessors();
        if (maxThreadCount > minThreadCount) {
            maxThreadCount = minThreadCount;
        }

        // The pool gets one thread more than the capped count: 8 cores gives 5 threads and 2 cores
        // gives 3. It is handed to the builder as the task executor below.
        ExecutorService executorService = Executors.newFixedThreadPool(maxThreadCount + 1);

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(minThreadCount)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(ImageOptions.buildLoadingOptions())
                .taskExecutor(executorService);

        // One eighth of the free external storage is clamped to Integer.MAX_VALUE so the cast to
        // int cannot wrap. For example, 16 GiB / 8 is 2147483648, which becomes 2147483647.
        int cacheSize = (int) Math.min(StorageUtil.getAvailableExternalStorageSize() / 8, Integer.MAX_VALUE);

        // When the computed size is zero or less, the disk cache limits are not set and the
        // library defaults stay.
        if (cacheSize > 0) {
            builder = builder.diskCacheFileCount(100)
                    .diskCacheSize(cacheSize)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator());
        }

        ImageLoaderConfiguration config = builder.build();

        ImageLoader.getInstance().init(config);
    }


    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * 显示带属性的图片
     */
    public static void displayImageWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayResourceImage(int resId, ImageView imageView, DisplayImageOptions options) {
        String imageUri = "drawable://" + resId; // from drawables
        ImageLoader.getInstance().displayImage(imageUri, imageView, options);
    }


}
