/*
 * Boots the app in a Robolectric sandbox with native graphics and a fixed 360 by 640 dp xhdpi
 * screen. It then draws the chosen activity's window into a bitmap and writes it out as a PNG.
 */
package com.daldalia.gamebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: "start the app" for a person. Not picked up by a plain `mvn test` (the name does not
 * end in Test), run it with
 *     mvn -q test -Dtest=LaunchApp                 (writes target/launch.png)
 *     mvn -q test -Dtest=LaunchApp -Dshot=target/x.png -Dactivity=<fully qualified activity class>
 * It boots the manifest's Application, resolves the MAIN/LAUNCHER activity like a launcher would,
 * runs it to resumed, lets the main looper run for a second and saves a PNG of the window.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String activityName = System.getProperty("activity");
        Intent intent;
        // With no activity property, the launcher intent is resolved against this app's own
        // package. A given class name skips resolution and starts from a plain intent.
        if (activityName == null || activityName.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            activityName = ri.activityInfo.name;
        } else {
            intent = new Intent();
        }
        // Both paths set the explicit class name here, so the intent handed to buildActivity
        // targets the chosen activity either way.
        intent.setClassName(app, activityName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activityName);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // One second of main-looper time lets posted work and short animations run before the
        // capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View decor = activity.getWindow().getDecorView();
        // Finishes drawable state transitions so the capture shows end states and not frames from
        // the middle of an animation.
        decor.jumpDrawablesToCurrentState();
        // The bitmap takes the decor view's laid-out size, which follows the qualifiers in the
        // Config annotation.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // A relative default path resolves against the working directory, and getAbsoluteFile
        // makes the printed path absolute.
        File out = new File(System.getProperty("shot", "target/launch.png")).getAbsoluteFile();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Started " + app.getClass().getName() + " / " + activityName
                + " (" + decor.getWidth() + "x" + decor.getHeight() + "), screenshot: " + out);
    }
}
