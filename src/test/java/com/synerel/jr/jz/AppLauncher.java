package com.synerel.jr.jz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Boots the app as a phone would: the manifest's launcher activity, the main looper run so the
 * app's own code moves on, and each activity that it starts brought up in turn.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    /** The launcher activity, created, started and resumed. */
    public static FlashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
    }

    /** Runs the main looper for the given time, then brings up the activity that the app started. */
    public static Activity next(Activity from, long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        return start(started);
    }

    /** Brings up the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the services that the app has started since the last call, as the system would, and
     * returns them. They are never destroyed here (MQTTService ends the process when it is).
     */
    @SuppressWarnings("unchecked")
    public static java.util.List<android.app.Service> startServices() {
        java.util.List<android.app.Service> started = new java.util.ArrayList<>();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type =
                        (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
                started.add(Robolectric.buildService(type, intent).create().startCommand(0, started.size() + 1).get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return started;
    }

    /** From the launcher to the main screen, through the guide on a first run. */
    public static MainActivity launchToMain() {
        Activity current = next(launch(), 1600);
        if (current instanceof GuideActivity) {
            current = passGuide((GuideActivity) current);
        }
        return (MainActivity) current;
    }

    /** Pages to the guide's last page and taps its own button, as a first-run user does. */
    public static Activity passGuide(GuideActivity guide) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.contentPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.open).performClick();
        return next(guide, 0);
    }

    /** Draws the window as it stands now into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
