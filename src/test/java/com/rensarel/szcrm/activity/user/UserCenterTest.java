/*
 * Tests the user centre tab for a fresh user: the name shown, the manual toast, the settings
 * launch and an avatar change from start to finish. The avatar screen's album choice is answered
 * with a generated PNG. The crop screen is then run on that file's URI, and its result is fed
 * back. The new face URL is then checked in the store, the cached user, shared preferences, the
 * bytes the server serves and the next log-in.
 */
package com.rensarel.szcrm.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.ActivityCrop;
import com.rensarel.szcrm.utils.LoginHelper;
import com.rensarel.szcrm.utils.SharePreferenceUtil;
import com.rensarel.szcrm.utils.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends Screens {

    @Test
    public void theUserCentreShowsTheUserAndANewAvatarIsUploadedAndServedBack() throws Exception {
        String account = newUser("111111");
        ActivityMain main = main(account, "111111");
        View page = tab(main, FragmentUserCenter.class).getView();
        // newUser sets FullName to "测试" plus the account name, and that is the name the page
        // shows.
        waitUntil(() -> ("测试" + account).equals(text(page, R.id.tv_user_name)));
        page.findViewById(R.id.tv_use_manaul).performClick();
        assertEquals("功能开发中，敬请期待…", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.tv_set_up).performClick();
        assertTrue(starts(nextStarted(), ActivitySet.class));

        ActivityModifyHead head = open(page.findViewById(R.id.img_user_header), ActivityModifyHead.class);
        head.findViewById(R.id.btn_change_head).performClick();
        // withText finds the action sheet's album item by its string, since that item has no id.
        withText(dialog().getWindow().getDecorView(), head.getString(R.string.from_album)).performClick();
        ShadowActivity shadow = shadowOf(head);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File picture = new File(head.getCacheDir(), "picked.png");
        // A solid 60x60 bitmap is written as a PNG file, so the crop screen has a real image to
        // load.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F8EF5);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result is answered the way an album would answer, with the file's URI as data.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent cropping = shadow.getNextStartedActivityForResult().intent;
        assertTrue(starts(cropping, ActivityCrop.class));
        assertEquals(Uri.fromFile(picture), cropping.getParcelableExtra("URI"));
        ActivityCrop crop = Robolectric.buildActivity(ActivityCrop.class, cropping).setup().get();
        crop.findViewById(R.id.rightButton).performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop screen's own result code and intent are passed back unchanged, as the system
        // would do.
        shadow.receiveResult(cropping, shadowOf(crop).getResultCode(), cropped);

        waitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores a relative path under files/face/, and the app is expected to keep
        // that same text.
        String face = Store.text(server.store.first("users", "UserName", account), "FaceUrl");
        assertTrue(face, face.startsWith("files/face/"));
        assertEquals(face, UserUtil.getUser(head).getFaceUrl());
        assertEquals(face, new SharePreferenceUtil(head).getPreference(LoginHelper.SHARE_LOGIN_NAME_AND_PAW, "face_url"));
        // The crop result's "bitmap" extra is a file path. Its bytes must equal what the server
        // serves at that face path, which shows the upload arrived whole.
        byte[] sent = Files.readAllBytes(new File(cropped.getStringExtra("bitmap")).toPath());
        try (InputStream in = new URL(server.url() + face).openStream()) {
            assertArrayEquals(sent, in.readAllBytes());
        }
        // the next log-in brings the new avatar
        assertEquals(face, login(account, "111111").getFaceUrl());
    }
}
