package com.rensarel.szcrm;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rensarel.szcrm.base.BaseApplication;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.LoginHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.CrmServer;
import stubserver.Store;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started once in-process; the app is
 * pointed at it through the "szcrm.host" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static CrmServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new CrmServer(0, Store.seeded()).start();
            System.setProperty("szcrm.host", server.url());
            System.setProperty("szcrm.update", server.url() + "android/SZCRMtxt.txt");
        }
    }

    /**
     * Every test starts on the store as seeded. Under the host every test has a new application,
     * while BaseApplication's static Retrofit builder would keep the first test's HTTP client and
     * cookies: build it again, as a fresh start of the app does.
     */
    @Before
    public void freshRetrofit() throws Exception {
        server.reseed();
        java.lang.reflect.Field builder = BaseApplication.class.getDeclaredField("retrofitInstance");
        builder.setAccessible(true);
        builder.set(null, null);
        BaseApplication.getInstance().getretrofitInstance();
    }

    /**
     * Lets the test's requests be answered and their replies handled, and the views' pending layout
     * passes run, so none is left over for the next test's looper and store.
     */
    @After
    public void settleViews() {
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        int[] quiet = {0};
        waitUntil(() -> (quiet[0] = calls.runningCallsCount() == 0 ? quiet[0] + 1 : 0) > 3);
    }

    /**
     * Logs in as the app's auto-login does (LoginHelper with the saved account and password), so
     * the session cookie and the stored user are in place, as after the start.
     */
    public static User login(String account, String password) {
        User[] user = new User[1];
        String[] failure = new String[1];
        LoginHelper.getInstance().with(RuntimeEnvironment.getApplication()).login(account, password, "", true, null,
                new LoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess(User u) {
                        user[0] = u;
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        failure[0] = msg;
                    }
                });
        waitUntil(() -> user[0] != null || failure[0] != null);
        if (user[0] == null) {
            fail(failure[0]);
        }
        return user[0];
    }

    /** Runs the main looper (and lets the server answer) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity that the app started, after waiting for one. */
    public static Intent nextStarted() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Clicks a view and returns the screen the click started, opened with its intent. */
    public static <T extends Activity> T open(View clicked, Class<T> cls) {
        clicked.performClick();
        return follow(cls);
    }

    public static <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        assertTrue(next.toString(), starts(next, cls));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    public static boolean starts(Intent intent, Class<? extends Activity> cls) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName());
    }
}
