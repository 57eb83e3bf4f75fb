package talnonix.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import talnonix.com.common.util.CommonUtil;

/**
 * Test helper: the stand-in server in this JVM, the app's settings read as SplashActivity reads
 * them, and a wait for work that a background thread hands to the main looper.
 */
public final class Backend {

    public static StubServer start(Context context) throws IOException {
        StubServer server = StubServer.start(StubServer.PORT);
        new CommonUtil().baseURL(context);
        return server;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
