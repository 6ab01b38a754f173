/*
 * Reads a whole input stream into one string.
 */
package com.synerel.vf.android.push.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    //读取整个流为UTF-8文本，读完后关闭流
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at the end of the stream. Any smaller count is copied as it comes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The stream is closed in finally, so it is closed even when a read throws.
            in.close();
        }
        // The bytes are decoded only once, after all reads. A multi-byte character split across
        // two buffers is therefore still decoded whole.
        return out.toString("UTF-8");
    }
}
