package talnonix.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import talnonix.com.api.user.UserDataObject;
import talnonix.com.api.user.UserManager;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.HttpContentURL;

/**
 * Test helper: the stand-in server in this JVM, the app's settings read as SplashActivity reads
 * them, and a wait for work that a background thread hands to the main looper.
 */
public final class Backend {

    public static StubServer start(Context context) throws IOException {
        StubServer server = StubServer.start(StubServer.PORT);
        new CommonUtil().baseURL(context);
        // The app's language as at a fresh start (an earlier test's WebSetService may have set the
        // device's), before HttpContentURL fixes it into its URLs on first use.
        CommonUtil.getInstance().lang_id = "1";
        HttpContentURL.Login.length();
        return server;
    }

    /** Logs the member in through UserManager, as the login screen does, and waits for the answer. */
    public static UserDataObject login(Context context, String username, String password) throws InterruptedException {
        final UserDataObject[] user = new UserDataObject[1];
        final String[] failure = new String[1];
        new UserManager(context).login(new UserManager.LoginBack() {
            @Override
            public void onSuccess(UserDataObject userObj) {
                user[0] = userObj;
            }

            @Override
            public void onFail(String msg) {
                failure[0] = msg;
            }
        }, username, password);
        await(() -> user[0] != null || failure[0] != null);
        if (user[0] == null) {
            throw new AssertionError("login failed:" + failure[0]);
        }
        return user[0];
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
