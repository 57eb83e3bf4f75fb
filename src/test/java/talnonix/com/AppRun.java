package talnonix.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app (not a test: `mvn test -Dtest=AppRun`): starts it from SplashActivity's launcher
 * intent against the stand-in server, opens each screen the app opens next, and writes a
 * screenshot of each screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.start(app);
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends when a screen starts nothing further. n numbers the shots in the order
        // reached, e.g. 1-SplashActivity.png, then 2-….png.
        for (int n = 1; next != null; n++) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            try {
                // await gives up after about 10 s (1000 rounds of 10 ms). The AssertionError is
                // caught so the screen that stays is still captured. Then getNextStartedActivity
                // gives null and the loop stops.
                Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                // the app waits for its user here
            }
            View view = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so the window must be laid out by
            // setup().
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File(dir, n + "-" + screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + file);
            // This consumes the intent, so the next round's peek sees only screens started later.
            next = shadowOf(app).getNextStartedActivity();
        }
    }
}
