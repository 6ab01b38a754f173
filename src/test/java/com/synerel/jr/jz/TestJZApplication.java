package com.synerel.jr.jz;

import android.widget.ProgressBar;

import java.lang.reflect.Field;

/**
 * The application every Robolectric test and the start run (robolectric.properties): the real
 * JZApplication, after the process-wide singletons of the last test are dropped, as a new process
 * would have them.
 */
public class TestJZApplication extends JZApplication {

    private static final String[][] SINGLETONS = {
            {"com.synerel.vf.android.util.PrefsManager", "instance"},
            {"com.synerel.jr.jz.common.PrefsHelper", "prefs"},
            {"com.synerel.jr.jz.accountdb.DatabaseHelper", "instance"},
            {"com.synerel.jr.jz.accountdb.AccountDetailsDao", "instance"},
            {"com.synerel.jr.jz.accountdb.AccountCategoryDao", "instance"},
            {"com.synerel.jr.jz.report.ReportDataManager", "instance"},
            {"com.synerel.jr.jz.push.PushNotifier", "instance"},
            {"com.synerel.vf.android.util.DeviceIdProvider", "uuid"},
            {"com.synerel.vf.android.api.http.HttpConfig", "instance"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };

    @Override
    public void onCreate() {
        try {
            for (String[] singleton : SINGLETONS) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            Class<?> base = Class.forName("com.synerel.jr.jz.common.activity.BaseActivity");
            setStatic(base, "lockNeeded", true);
            setStatic(base, "lockLaunched", false);
            setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // AppCompat 23's TintResources inflate framework drawables named by class through the
        // system class loader, outside Robolectric's sandbox; a first ProgressBar on the
        // application's own resources caches the spinner drawable so that later ones find it.
        new ProgressBar(this);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
