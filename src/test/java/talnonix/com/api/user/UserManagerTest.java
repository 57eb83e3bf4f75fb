package talnonix.com.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talnonix.com.Backend;
import talnonix.com.content.UserInfoSharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private UserDataObject user;
    private String failure;

    @Before
    public void setUp() throws Exception {
        Backend.start(context);
    }

    private void login(String username, String password) throws InterruptedException {
        new UserManager(context).login(new UserManager.LoginBack() {
            @Override
            public void onSuccess(UserDataObject userObj) {
                user = userObj;
            }

            @Override
            public void onFail(String msg) {
                failure = msg;
            }
        }, username, password);
        Backend.await(() -> user != null || failure != null);
    }

    @Test
    public void storedMemberLogsInAndIsSaved() throws Exception {
        login("demo", "demo123");
        assertNull(failure);
        assertEquals("demo", user.getUsername());
        UserInfoSharedPreferences saved = new UserInfoSharedPreferences(context);
        assertEquals("demo", saved.getUserName());
        assertEquals("demo123", saved.getPass());
        assertEquals("1", saved.getUid());
        assertEquals(user.getSigns(), saved.getLoginAuth());
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        login("demo", "nope");
        assertNull(user);
        assertEquals(" 用户名或密码错误", failure);
        assertEquals("", new UserInfoSharedPreferences(context).getUserName());
    }
}
