package com.synerel.jr.jz;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.server.TestApiServer;

/**
 * The app's start (README): starts the API server stand-in, boots the app under Robolectric from
 * the launcher, prints each activity that it reaches and saves a PNG of each screen under
 * target/screens/.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApiServer.start();
        System.out.println("START API server stand-in on " + com.synerel.vf.android.api.HttpConstants.API_HOST_HTTPS
                + ", SMS codes in " + TestApiServer.logFile());
        Activity current = AppLauncher.launch();
        int step = 0;
        while (current != null) {
            show(++step, current);
            for (android.app.Service service : AppLauncher.startServices()) {
                System.out.println("START service " + service.getClass().getName());
            }
            if (current instanceof MainActivity) {
                break;
            }
            current = current instanceof GuideActivity
                    ? AppLauncher.passGuide((GuideActivity) current)
                    : AppLauncher.next(current, 1600);
        }
    }

    private static void show(int step, Activity activity) throws Exception {
        File png = AppLauncher.screenshot(activity,
                new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png"));
        System.out.println("START reached " + activity.getClass().getName() + "  screen: " + png.getPath());
    }
}
