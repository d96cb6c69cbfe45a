/*
 * Drives the settings screen reached from the user centre tab: password change, gesture change,
 * update check, cache clearing, the about screen and log-out. Tests that change credentials first
 * create a fresh user with newUser, so the seeded accounts stay as they were. Each test reaches
 * ActivitySet through settings(), acts on its views, then checks toasts, dialog texts, the next
 * started activity, shared preferences and the stub server's store. refusal() signs in through
 * LoginHelper directly, which checks the server's password without going through the screens.
 */
package com.rensarel.szcrm.activity.user;

import android.app.DownloadManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.utils.GestureHelper;
import com.rensarel.szcrm.utils.GlideCacheUtil;
import com.rensarel.szcrm.utils.LoginHelper;
import com.rensarel.szcrm.utils.SharePreferenceUtil;
import com.rensarel.szcrm.widgets.UnlockView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends Screens {

    @BeforeClass
    public static void updateFileOnTheServer() {
        // The property is set once before all tests, so every update check reads this path on the
        // stub server. The update test later replaces the file's content in server.store.files.
        System.setProperty("szcrm.update", server.url() + "android/SZCRMtxt.txt");
    }

    private static ActivitySet settings(String account, String pwd) {
        // Clicking the user centre tab's set-up row is what opens ActivitySet.
        return open(tab(main(account, pwd), FragmentUserCenter.class).getView().findViewById(R.id.tv_set_up), ActivitySet.class);
    }

    /** Signs in with the password as the app does and returns the server's refusal (null when it lets in). */
    private static String refusal(String account, String pwd) {
        // Slot 0 marks success and slot 1 holds the failure message. An array is used so the
        // anonymous callback can write to them.
        String[] out = new String[2];
        LoginHelper.getInstance().with(org.robolectric.RuntimeEnvironment.getApplication()).login(account, pwd, "", true, null,
                new LoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess(User u) {
                        out[0] = "in";
                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        out[1] = msg;
                    }
                });
        // Waits until either callback has run. out[1] stays null on success, so null means the
        // password was accepted.
        waitUntil(() -> out[0] != null || out[1] != null);
        return out[1];
    }

    private static void fill(ActivityUpdatePwd screen, String old, String pwd, String confirm) {
        ((EditText) screen.findViewById(R.id.edt_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.edt_new_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.edt_confirm_pwd)).setText(confirm);
        // A mismatched confirmation is refused at once, so its toast is checked right after the
        // call. The old-password check depends on the server, so that test has to wait for its
        // toast.
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void changingThePasswordNeedsTheOldOneThenTheNewOneLogsIn() {
        String account = newUser("111111");
        ActivityUpdatePwd screen = open(settings(account, "111111").findViewById(R.id.tv_update_pwd), ActivityUpdatePwd.class);
        // The new password and its confirmation differ (333333 against 333334), so the screen
        // refuses without contacting the server.
        fill(screen, "222222", "333333", "333334");
        assertEquals(screen.getString(R.string.confirm_pwd_is_wrong), ShadowToast.getTextOfLatestToast());
        fill(screen, "999999", "333333", "333333");
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused change, the original password must still sign in.
        assertEquals("refused", null, refusal(account, "111111"));

        fill(screen, "111111", "333333", "333333");
        waitUntil(() -> screen.getString(R.string.update_pwd_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(starts(nextStarted(), ActivityLogin.class));
        assertEquals("333333", new SharePreferenceUtil(screen).getPreference("loginInfo", "pwd"));
        // Once the change goes through, the old password is refused and the new one is accepted.
        assertEquals("密码错误", refusal(account, "111111"));
        assertEquals(null, refusal(account, "333333"));
    }

    /** Draws the points (1-9, row by row) on the gesture pad with one stroke. */
    private static void draw(UnlockView pad, int... points) {
        // Each cell is a third of the shorter side, and the 3x3 grid is centred. On a 300x450 pad
        // the cell is 100 and the vertical offset is 75, so point 6 (p=5, column 2, row 1) lands
        // at x=250, y=225.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int p = points[i] - 1;
            float x = (pad.getWidth() - cell * 3) / 2 + cell * (p % 3 + 0.5f), y = (pad.getHeight() - cell * 3) / 2 + cell * (p / 3 + 0.5f);
            // The first point is a DOWN event and the rest are MOVE events, all at one time, so
            // together they form a single stroke. The UP event below ends it.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void changingTheGestureChecksTheOldOneThenTakesTheNewOneTwice() {
        String account = newUser("111111");
        ActivitySet set = settings(account, "111111");
        // "1478" is stored as the old gesture before the screen opens, and the first drawing is
        // checked against it.
        GestureHelper.saveGesturePaw(set, "1478", GestureHelper.getShareList(set));
        ActivityUpdateGesturePaw screen = open(set.findViewById(R.id.tv_update_hand_gesture_pwd), ActivityUpdateGesturePaw.class);
        UnlockView pad = screen.findViewById(R.id.unLockView);
        TextView prompt = screen.findViewById(R.id.tv_prompt);
        // The stroke 1-2-3-6 does not match 1478, so the error prompt shows. The stroke 1-4-7-8
        // does match and moves the screen on to the new gesture.
        draw(pad, 1, 2, 3, 6);
        assertEquals(screen.getString(R.string.draw_gesture_pwd_error), prompt.getText().toString());
        draw(pad, 1, 4, 7, 8);
        assertEquals(screen.getString(R.string.please_draw_new_gesture_pwd), prompt.getText().toString());
        draw(pad, 2, 5, 8, 9);
        assertEquals(screen.getString(R.string.please_draw_new_gesture_pwd_again), prompt.getText().toString());
        // A repeat of 2-5-8-7 does not match the new 2-5-8-9, so the screen stays open. The
        // matching repeat below then finishes it and saves 2589.
        draw(pad, 2, 5, 8, 7);
        assertFalse(screen.isFinishing());
        draw(pad, 2, 5, 8, 9);
        assertEquals(screen.getString(R.string.gesture_pwd_update_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("2589", GestureHelper.getOldGesturePaw(screen, GestureHelper.getShareList(screen)));
    }

    @Test
    public void checkingForUpdatesOffersANewerVersionAndSaysWhenItIsTheSame() {
        ActivitySet set = settings("zhangsan", "123456");
        set.findViewById(R.id.tv_check_update).performClick();
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        String file = "android/SZCRMtxt.txt";
        // The first check already reported that the app is up to date. With versionCode 2 in the
        // file, the second check offers an update, and the dialog shows its versionName and
        // content.
        server.store.files.put(file, "{\"versionCode\":2,\"versionName\":\"1.1\",\"url\":\"files/szcrm.apk\",\"content\":\"修复已知问题\"}"
                .getBytes(StandardCharsets.UTF_8));
        set.findViewById(R.id.tv_check_update).performClick();
        android.app.Dialog offer = dialog();
        assertEquals("发现新版本 1.1", text(offer.getWindow().getDecorView(), R.id.tv_dialog_title));
        assertEquals("修复已知问题", text(offer.getWindow().getDecorView(), R.id.tv_dialog_prompt_message));
        offer.findViewById(R.id.btn_confirm).performClick();
        DownloadManager downloads = (DownloadManager) set.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The file's relative url is resolved against the server's base URL, and a single download
        // request is made.
        assertEquals(server.url() + "files/szcrm.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void theImageCacheIsClearedAboutShowsTheVersionAndLoggingOutAsksFirst() throws Exception {
        // Glide keeps the application and the disk cache (so the cache folder) of the JVM's first test: start afresh
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Clearing the static wrapper as well makes Glide build its next disk cache in the current
        // application's folder.
        Field disk = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        disk.setAccessible(true);
        disk.set(null, null);
        File cache = Glide.getPhotoCacheDir(org.robolectric.RuntimeEnvironment.getApplication());
        // The 2048 zero bytes guarantee a cache size of at least 2048. The displayed text is
        // compared with GlideCacheUtil's own formatting rather than with a fixed string.
        Files.write(new File(cache, "cached.0").toPath(), new byte[2048]);
        ActivitySet set = settings("zhangsan", "123456");
        String size = GlideCacheUtil.getInstance().getCacheSize(set);
        assertEquals(size, text(set, R.id.tv_cacheSize));
        assertTrue(size, GlideCacheUtil.getInstance().getCacheSizeValue(set) >= 2048);
        set.findViewById(R.id.btn_clear_cache).performClick();
        confirm();
        assertEquals(set.getString(R.string.under_clear), ShadowToast.getTextOfLatestToast());
        // Clearing finishes after the toast, so the test waits for the size to read "0B".
        waitUntil(() -> "0B".equals(text(set, R.id.tv_cacheSize)));
        // The cache folder may be removed entirely, and a missing folder counts as empty.
        assertEquals(0, cache.exists() ? cache.list().length : 0);

        ActivityAbout about = open(set.findViewById(R.id.tv_about), ActivityAbout.class);
        assertEquals(about.getString(R.string.soft_version_code) + "：1.0", text(about, R.id.tv_soft_version_code));

        set.findViewById(R.id.btn_logout).performClick();
        assertEquals(set.getString(R.string.logout_confirm), text(dialog().getWindow().getDecorView(), R.id.tv_dialog_prompt_message));
        confirm();
        assertTrue(starts(nextStarted(), ActivityLogin.class));
        // After log-out, the stored password is emptied and the log-in screen is next.
        assertEquals("", new SharePreferenceUtil(set).getPreference("loginInfo", "pwd"));
    }
}
