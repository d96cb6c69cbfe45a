/*
 * Checks the first start. ActivityStart first asks for four permissions. Once they are granted and
 * the result is delivered, it starts the log-in screen, and that screen is then built from the
 * started intent.
 */
package com.rensarel.szcrm.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.rensarel.szcrm.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void firstStartAsksForPermissionsThenOpensTheLogInScreen() {
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());

        // Granting permissions in the shadow does not call the activity back, so the result is
        // delivered by hand in the next line.
        shadowOf(start).grantPermissions(PERMISSIONS);
        start.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = nextStarted();
        assertTrue(next.toString(), starts(next, ActivityLogin.class));
        Robolectric.buildActivity(ActivityLogin.class, next).setup();
    }
}
