/*
 * Drives the gesture lock screen with synthetic strokes. draw places points 1 to 9 on a centred
 * square 3x3 grid inside the pad and sends one ACTION_DOWN, a MOVE for each later point, and an
 * ACTION_UP at the end. The first test creates a pattern through its prompts: too short, first
 * draw, a wrong repeat, then a matching repeat. It then checks the stored digits. The second
 * stores a pattern and starts ActivityStart, which must route to the lock; only the stored pattern
 * then opens the main screen. The third uses the forgot link, which clears the pattern and the
 * saved password.
 */
package com.rensarel.szcrm.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.rensarel.szcrm.AppTestBase;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.GestureHelper;
import com.rensarel.szcrm.utils.SharePreferenceUtil;
import com.rensarel.szcrm.widgets.UnlockView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GestureTest extends AppTestBase {

    /** Draws the points (1-9, row by row) on the gesture pad with one stroke of the finger. */
    static void draw(UnlockView pad, int... points) {
        // A cell is a third of the pad's shorter side, so the grid stays square and is centred
        // along the longer side. For example, on a 1080x1200 pad a cell is 360 and the vertical
        // offset is 60. Point 5 then lands at x 540 and y 600.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        // All events share one down time and one event time taken here.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Points are 1-based. p % 3 gives the column and p / 3 the row, so 1, 2, 3 is the top
            // row.
            int p = points[i] - 1;
            float x = (pad.getWidth() - cell * 3) / 2 + cell * (p % 3 + 0.5f);
            float y = (pad.getHeight() - cell * 3) / 2 + cell * (p / 3 + 0.5f);
            // The first point presses the finger down, and each later point moves it, so the whole
            // pattern is one stroke.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length - 1) {
                // The finger lifts at the last point's position. With one point, the stroke is a
                // DOWN followed by an UP.
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String prompt(ActivityCreateGestureAndUnlock a) {
        return ((TextView) a.findViewById(R.id.tv_prompt)).getText().toString();
    }

    @Test
    public void aGestureDrawnTwiceWithFourPointsOpensTheMainScreen() {
        login("zhangsan", "123456");
        // The fromWhere extra opens the screen as it is reached from login. The prompts checked
        // below are those of creating a pattern.
        ActivityCreateGestureAndUnlock a = Robolectric.buildActivity(ActivityCreateGestureAndUnlock.class,
                new Intent().putExtra("fromWhere", "ActivityLogin")).setup().get();
        UnlockView pad = a.findViewById(R.id.unLockView);
        // Three points are too few. The screen asks again for at least four and keeps no first
        // draw.
        draw(pad, 1, 2, 3);
        assertEquals(a.getString(R.string.please_draw_gesture_pwd_four_points_at_least), prompt(a));
        // Four points are accepted as the first draw, and the screen asks for it again.
        draw(pad, 1, 2, 3, 6);
        assertEquals(a.getString(R.string.please_draw_new_gesture_pwd_again), prompt(a));
        // A repeat that differs in its last point is rejected.
        draw(pad, 1, 2, 3, 5);
        assertEquals(a.getString(R.string.draw_gesture_pwd_error), prompt(a));
        // Repeating the accepted pattern finishes creation and opens the main screen.
        draw(pad, 1, 2, 3, 6);
        assertTrue(starts(nextStarted(), ActivityMain.class));
        // The stored pattern is the drawn point numbers joined in order.
        assertEquals("1236", GestureHelper.getOldGesturePaw(a, GestureHelper.getShareList(a)));
    }

    @Test
    public void aLaterStartLogsInByItselfAndChecksTheGesture() {
        login("zhangsan", "123456");
        // The host's media player plays the unlock tone once it knows the file's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.rensarel.szcrm/" + R.raw.audio),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        // With a pattern already stored, the start screen is expected to lead to the lock and not
        // to creation.
        GestureHelper.saveGesturePaw(RuntimeEnvironment.getApplication(), "1478",
                GestureHelper.getShareList(RuntimeEnvironment.getApplication()));
        // These permissions are granted before ActivityStart runs, and the test then expects the
        // lock screen to be the next one started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(ActivityStart.class).setup();
        Intent next = nextStarted();
        assertTrue(next.toString(), starts(next, ActivityCreateGestureAndUnlock.class));

        ActivityCreateGestureAndUnlock a = Robolectric.buildActivity(ActivityCreateGestureAndUnlock.class, next).setup().get();
        assertEquals(a.getString(R.string.please_draw_gesture_pwd), prompt(a));
        UnlockView pad = a.findViewById(R.id.unLockView);
        // 1236 is not the stored 1478, so the screen shows the error and starts nothing.
        draw(pad, 1, 2, 3, 6);
        assertEquals(a.getString(R.string.draw_gesture_pwd_error), prompt(a));
        assertNull(shadowOf(a).getNextStartedActivity());
        // 1, 4, 7 runs down the left column and 8 turns right, drawing the stored 1478.
        draw(pad, 1, 4, 7, 8);
        assertTrue(starts(nextStarted(), ActivityMain.class));
        assertTrue(a.isFinishing()); // back from the main screen does not return to the lock
    }

    @Test
    public void forgottenGestureIsClearedAndLogsOut() {
        login("zhangsan", "123456");
        GestureHelper.saveGesturePaw(RuntimeEnvironment.getApplication(), "1478",
                GestureHelper.getShareList(RuntimeEnvironment.getApplication()));
        // Built without extras, unlike the creation test.
        ActivityCreateGestureAndUnlock a = Robolectric.buildActivity(ActivityCreateGestureAndUnlock.class).setup().get();
        a.findViewById(R.id.tv_forgot_hand_gesture_paw_or_reset).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the reset.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(starts(nextStarted(), ActivityLogin.class));
        assertFalse(GestureHelper.isFondUserGesturePwd(a, GestureHelper.getShareList(a)));
        // The saved login password reads back as an empty string.
        assertEquals("", new SharePreferenceUtil(a).getPreference("loginInfo", "pwd"));
    }
}
