/*
 * Reports free space on primary external storage in kilobytes, from the available block count
 * times the block size.
 */
package com.synerel.vf.android.util;

import android.os.Environment;
import android.os.StatFs;

@SuppressWarnings("deprecation")
public class StorageUtil {

    /**
     * 获取外部存储可用空间
     *
     * @return 可用空间KB
     */
    public static long getAvailableExternalStorageSize() {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long aviableCount = statFs.getAvailableBlocks();
        // Multiplies in long before dividing, so 1000 blocks of 4096 bytes give 4,096,000 bytes,
        // which is 4000 KB.
        long available = aviableCount * blockSize;
        return available / 1024;
    }


}
