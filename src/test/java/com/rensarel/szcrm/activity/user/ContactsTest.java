/*
 * Tests the contacts tab of the main screen in two tests. The first expands a top node of the
 * tree, opens a unit and checks the Intent it is opened with, then checks which people the unit
 * screen lists. It then opens one person's details and checks that confirming the call dialog
 * starts a call Intent to the shown number. The second adds a contact to the stub server's
 * "contacts" table and finds it from the tab's search box. It then searches again by typing in the
 * result screen's own box, and opens the key-consumer list to check its tags and contact types.
 */
package com.rensarel.szcrm.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.user.GetAllContacts;
import com.rensarel.szcrm.bean.user.GetContactList;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ContactsTest extends Screens {

    /**
     * The unit, search and key-consumer screens all list their people in the swipe_target view.
     */
    private static ListView people(ActivityContactDepartment screen) {
        return screen.findViewById(R.id.swipe_target);
    }

    @Test
    public void aUnitOfTheTreeListsItsPeopleAndACallIsPlacedAfterConfirming() {
        View page = tab(main("zhangsan", "123456"), FragmentContactsList.class).getView();
        ListView tree = page.findViewById(R.id.listview);
        // row waits for a node with that caption. The arrow click expands the node, so the unit
        // below it can then be found.
        int top = row(tree, (GetContactList n) -> "深圳市烟草公司".equals(n.getCaption()));
        rowView(tree, top).findViewById(R.id.img_arrow).performClick();
        int unit = row(tree, (GetContactList n) -> "营销中心".equals(n.getCaption()));
        // Clicking the row's layout rather than its arrow opens the unit instead of expanding it.
        rowView(tree, unit).findViewById(R.id.layout).performClick();
        Intent intent = nextStarted();
        // The unit screen is then built from this very Intent, with type 4 and Id N11.
        assertEquals(4, intent.getIntExtra("type", -1));
        assertEquals("N11", intent.getStringExtra("Id"));
        ActivityContactDepartment unitScreen = Robolectric.buildActivity(ActivityContactDepartment.class, intent).setup().get();
        assertEquals("营销中心", text(unitScreen, R.id.header_title));
        // the unit and the units below it
        int wang = row(people(unitScreen), (GetAllContacts c) -> "王强".equals(c.getFullName()));
        row(people(unitScreen), (GetAllContacts c) -> "陈刚".equals(c.getFullName()));
        // The absence check runs only after the two names above were found, so it tests a loaded
        // list.
        assertFalse(listed(people(unitScreen), c -> "赵敏".equals(((GetAllContacts) c).getFullName())));

        clickItem(people(unitScreen), wang);
        // The details screen is built from the Intent that the row click started.
        ActivityContactPeopleDetails details = Robolectric.buildActivity(ActivityContactPeopleDetails.class,
                nextStarted()).setup().get();
        assertEquals("王强", text(details, R.id.txt_name));
        assertEquals("营销中心主任", text(details, R.id.txt_job));
        assertEquals("王经理", text(details, R.id.txt_nickname));
        assertEquals("13800000003", text(details, R.id.txt_tel));
        details.findViewById(R.id.btn_call_phon).performClick();
        // The call Intent is expected only after button2 of the confirm dialog is pressed.
        dialog().findViewById(R.id.button2).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI carries the same number the details screen shows.
        assertEquals("tel:13800000003", call.getDataString());
    }

    @Test
    public void searchesFindPeopleByKeywordAndKeyConsumersShowTheirTag() {
        JsonObject added = new JsonObject();
        // The name comes from unique, and the count check below expects that name to be the only
        // match.
        String name = unique("测试员");
        added.addProperty("FullName", name);
        added.addProperty("JobTitle", "客户专员");
        added.addProperty("MobilePhone", "13900009999");
        // Type 0 is the value the key-consumer list must leave out, as its checks below show.
        added.addProperty("ContactsType", 0);
        added.addProperty("NodeId", "N12");
        added.addProperty("Url", "");
        // The contact is stored before the main screen opens, so the search below can find it.
        add("contacts", added);
        View page = tab(main("zhangsan", "123456"), FragmentContactsList.class).getView();

        ((android.widget.TextView) page.findViewById(R.id.et_search)).setText(name);
        // The search text is set on et_search before img_search opens the result screen.
        ActivityContactDepartment search = open(page.findViewById(R.id.img_search), ActivityContactDepartment.class);
        row(people(search), (GetAllContacts c) -> name.equals(c.getFullName()));
        assertEquals(1, count(people(search)));

        // typing searches again once the typing stops for a second
        EditText box = search.findViewById(R.id.edt_companyname);
        type(box, "李四");
        // The wait ends only when the list has shrunk to one row and that row is the typed name.
        waitUntil(() -> count(people(search)) == 1
                && "李四".equals(((GetAllContacts) people(search).getAdapter().getItem(0)).getFullName()));

        // The key-consumer entry is on the same tab page as the search.
        ActivityContactDepartment consumers = open(page.findViewById(R.id.tv_key_consumer), ActivityContactDepartment.class);
        assertEquals("重点消费者", text(consumers, R.id.header_title));
        int core = row(people(consumers), (GetAllContacts c) -> "刘先生".equals(c.getFullName()));
        // The row's tag is read from txt_usertype in that row's own view.
        assertEquals("核心", text(rowView(people(consumers), core), R.id.txt_usertype));
        assertTrue(listed(people(consumers), c -> ((GetAllContacts) c).getContactsType() != 0));
        // Together, the two checks say rows are listed and every one has a nonzero contact type.
        assertFalse(listed(people(consumers), c -> ((GetAllContacts) c).getContactsType() == 0));
    }
}
