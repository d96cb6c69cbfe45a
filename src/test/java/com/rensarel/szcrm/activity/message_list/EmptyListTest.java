/*
 * Logs in with an account expected to have no work-log comments, builds the comment list screen
 * through its full lifecycle, and checks that the ListView's empty view shows the expected text in
 * its child tagged "msg".
 */
package com.rensarel.szcrm.activity.message_list;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.szcrm.AppTestBase;
import com.rensarel.szcrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** A list with nothing in it shows the app's empty view in its place. */
public class EmptyListTest extends AppTestBase {

    @Test
    public void aUserWithoutCommentsSeesNoMessagesInsteadOfAnEmptyList() {
        login("wangwu", "123456");
        WorkLogCommentsListActivity screen = Robolectric.buildActivity(WorkLogCommentsListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.swipe_target);
        // The list loads after setup returns, so the test waits for the empty view to exist and
        // become visible before it reads the text.
        waitUntil(() -> list.getEmptyView() != null && list.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals("暂无消息", ((TextView) list.getEmptyView().findViewWithTag("msg")).getText().toString());
    }
}
