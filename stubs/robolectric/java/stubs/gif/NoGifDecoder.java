package stubs.gif;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Stand-in for the native GIF decoder of android-gif-drawable (GifInfoHandle), which is built for
 * Android only and can't load on the JVM. Registered for every Robolectric run in
 * robolectric.properties: a GIF opens as one that can't be read does, so GifDrawable throws its
 * IOException and the app's empty views show without their animation.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class NoGifDecoder {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        throw new IOException("no GIF decoder on the JVM");
    }
}
