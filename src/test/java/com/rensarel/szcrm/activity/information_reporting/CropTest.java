/*
 * Writes a 600×400 red PNG to a temp file and starts the crop screen with its URI. It then gives
 * the crop view a fixed 1080×1500 size, confirms, and checks the result. The result must be
 * RESULT_OK with a path extra, and that path must name a file that is non-empty, decodes as a
 * bitmap and is no larger than the source.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.rensarel.szcrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CropTest extends ReportTestBase {

    /** As the head-picture screen (ActivityModifyHead) opens it: the picture's URI in, the cropped file's path out. */
    @Test
    public void aPictureIsCroppedToTheFrameAndItsFileReturned() throws Exception {
        File picture = File.createTempFile("head", ".png");
        Bitmap source = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCrop.class).putExtra("URI", Uri.fromFile(picture));
        ActivityCrop crop = Robolectric.buildActivity(ActivityCrop.class, intent).setup().get();
        View view = crop.findViewById(R.id.cropimage);
        // The crop view is measured and laid out by hand, so the crop works from a known view size
        // of 1080×1500.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1500);
        crop.findViewById(R.id.rightButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("bitmap");
        // The path is the failure message, so a missing or empty file shows where it was expected.
        assertTrue(path, new File(path).length() > 0);
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertNotNull(cropped);
        // A crop can only shrink the picture, so each side stays within 600×400.
        assertTrue(cropped.getWidth() <= 600 && cropped.getHeight() <= 400);
    }
}
