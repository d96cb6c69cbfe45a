/*
 * The contacts tab opens ActivityUserCompany in two modes, companies and retailers, depending on
 * which row is clicked. The test checks each mode's title and that the user's rows are listed
 * while others are not. It also checks that a pull to refresh keeps the row count the same and
 * that a keyword search narrows the retailers to one.
 */
package com.rensarel.szcrm.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.rensarel.szcrm.R;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UserCompanyTest extends Screens {

    @Test
    public void myCompaniesAndMyRetailersListWhatTheUserLooksAfterAndSearchByKeyword() {
        View page = tab(main("zhangsan", "123456"), FragmentContactsList.class).getView();

        ActivityUserCompany companies = open(page.findViewById(R.id.tv_commercial_company), ActivityUserCompany.class);
        assertEquals("商业公司", text(companies, R.id.header_title));
        ListView list = companies.findViewById(R.id.swipe_target);
        row(list, "深圳市烟草公司罗湖分公司"::equals);
        assertFalse(listed(list, "深圳市烟草公司南山分公司"::equals));
        int shown = count(list);
        // The adapter is captured by identity, because a refresh is known to be done once the list
        // has a new adapter.
        Object before = list.getAdapter();
        SwipeRefreshLayout swipe = companies.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        companies.onRefresh(); // pull to refresh: the list shows each row once
        waitUntil(() -> list.getAdapter() != before);
        // Seeing the same count after the refresh shows the rows were replaced, not appended a
        // second time.
        assertEquals(shown, count(list));
        assertFalse(swipe.isRefreshing());

        ActivityUserCompany retailers = open(page.findViewById(R.id.tv_retailer), ActivityUserCompany.class);
        assertEquals("零售户", text(retailers, R.id.header_title));
        ListView shops = retailers.findViewById(R.id.swipe_target);
        row(shops, "东门便利店"::equals);
        row(shops, "国贸烟酒行"::equals);
        assertFalse(listed(shops, "华强北食杂店"::equals)); // 福田区: not zhangsan's

        // type() waits past the search box's one-second pause, both on the real clock and on the
        // looper's clock.
        type(retailers.findViewById(R.id.edt_companyname), "国贸");
        waitUntil(() -> count(shops) == 1 && "国贸烟酒行".equals(shops.getAdapter().getItem(0)));
    }
}
