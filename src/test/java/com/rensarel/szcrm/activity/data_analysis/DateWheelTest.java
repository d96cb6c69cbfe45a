package com.rensarel.szcrm.activity.data_analysis;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.widgets.timepicker.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The date range's wheels: a finger turning the start month moves the range the report asks for. */
public class DateWheelTest extends DataTestBase {

    @Test
    public void turningTheStartMonthWheelOneItemUpStartsTheRangeAMonthLater() {
        ActivityIndustrialAllocationReport report = open(IndustrialAgreementReportTest.analysis()
                .findViewById(R.id.llIndustrialAllocationReport), ActivityIndustrialAllocationReport.class);
        loaded(report);
        assertEquals(year() + "-01-01", get(report, "startTime"));
        report.findViewById(R.id.tv_date).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.starTime).performClick();

        WheelView month = dates.findViewById(R.id.month);
        // the latest data are of November this year, so this year's months end there
        assertEquals(11, ((com.rensarel.szcrm.widgets.timepicker.adapter.NumericWheelAdapter) get(month, "adapter")).getItemsCount());
        float step = 40 * month.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * step, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 2 * step, 0));
        // the finger rests before it lifts, so the wheel stops on that item instead of flinging on
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 2 * step, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 10, 2 * step, 0));
        waitUntil(() -> ((android.widget.TextView) dates.findViewById(R.id.starTime)).getText().toString()
                .startsWith(year() + "-02"));

        dates.findViewById(R.id.btnSure).performClick();
        loaded(report);
        assertEquals(year() + "-02-01", get(report, "startTime"));
    }
}
