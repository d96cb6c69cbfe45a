/*
 * Contacts tab: it binds its header and shortcut views, then immediately posts an empty-body
 * request for the contact list. Successful results are parsed with Gson into GetContactList items
 * and shown through a LevelAdapter, and a row click opens ActivityContactDepartment for that
 * entry. The shortcut and search views each open either ActivityContactDepartment or
 * ActivityUserCompany, telling the target what to show through an integer "type" extra.
 * ActivityUserCompany reads 1 as commercial companies and 2 as retailers.
 */
package com.rensarel.szcrm.activity.user;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.attendance_manage.LevelAdapter;
import com.rensarel.szcrm.adapter.user.ParentExpandAdapter;
import com.rensarel.szcrm.base.BaseFragment;
import com.rensarel.szcrm.bean.user.GetContactList;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyExpandableListView;
import com.rensarel.szcrm.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 联系人Fragment
 */

public class FragmentContactsList extends BaseFragment {

    private View fragmentView;
    private TextView tv_commercial_company, tv_retailer, tv_key_consumer;
    private ImageView img_search;
    private TextView et_search;
    private MyListView listView;
    private LevelAdapter<GetContactList> GetContactList_adapter;
    private ArrayList<GetContactList> getContactLists;
    private ParentExpandAdapter parentExpandAdapter;
    private MyExpandableListView expandableListView;
    private LinearLayout header_search;


    /**
     * Factory that hands the caller's bundle to setArguments; nothing in this class reads those
     * arguments back.
     */
    public static FragmentContactsList newInstance(Bundle args) {
        FragmentContactsList fragment = new FragmentContactsList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        initViews();
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionStatus.getInstance().setHeadPadding(getActivity(), fragmentView.findViewById(R.id.page_top));
        // title, backButton, rightButton and left_rightButton are BaseFragment fields bound here
        // from this layout. The optional buttons are null-checked because findViewById returns
        // null for ids that are absent from the layout.
        title = (TextView) fragmentView.findViewById(R.id.header_title);
        backButton = fragmentView.findViewById(R.id.backButton);
        rightButton = fragmentView.findViewById(R.id.rightButton);
        header_search = (LinearLayout) fragmentView.findViewById(R.id.header_search);
        header_search.setOnClickListener(this);
        left_rightButton = fragmentView.findViewById(R.id.left_rightButton);
        title.setText(R.string.contacts);
        if (backButton != null) backButton.setOnClickListener(this);
        if (rightButton != null) rightButton.setOnClickListener(this);
        if (left_rightButton != null) left_rightButton.setOnClickListener(this);
        // The back button is hidden even though a listener was attached to it just above.
        if (backButton != null) backButton.setVisibility(View.GONE);
        tv_commercial_company = (TextView) fragmentView.findViewById(R.id.tv_commercial_company);
        tv_retailer = (TextView) fragmentView.findViewById(R.id.tv_retailer);
        tv_key_consumer = (TextView) fragmentView.findViewById(R.id.tv_key_consumer);
        img_search = (ImageView) fragmentView.findViewById(R.id.img_search);
        et_search = (TextView) fragmentView.findViewById(R.id.et_search);
        listView = (MyListView) fragmentView.findViewById(R.id.listview);
        tv_commercial_company.setOnClickListener(this);
        tv_retailer.setOnClickListener(this);
        tv_key_consumer.setOnClickListener(this);
        img_search.setOnClickListener(this);
        // The contact list is requested once per view creation, as the last step of initViews,
        // after every view it uses is bound.
        GetContactList();
    }

    @Override
    public void onClick(View view) {
        // The base class handler receives every click first; the switch below reacts only to this
        // fragment's own view ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.header_search:
                Intent intent = new Intent(getActivity(), ActivityContactDepartment.class);
                intent.putExtra("type", 0);
                intent.putExtra("name", "联系人");
                startActivity(intent);
                break;

            case R.id.img_search:
                Intent intent_search = new Intent(getActivity(), ActivityContactDepartment.class);
                intent_search.putExtra("type", 0);
                // Unlike the header search, this passes the typed text as KeyWord and sends no
                // name.
                intent_search.putExtra("KeyWord", et_search.getText().toString());
                startActivity(intent_search);
                break;

            case R.id.tv_retailer:
                Intent intent_retailer = new Intent(getActivity(), ActivityUserCompany.class);
                // type 2 here and type 1 below match the retailer and commercial-company cases in
                // ActivityUserCompany.onReady.
                intent_retailer.putExtra("type", 2);
                startActivity(intent_retailer);
                break;

            case R.id.tv_commercial_company:
                Intent intent_company = new Intent(getActivity(), ActivityUserCompany.class);
                intent_company.putExtra("type", 1);
                startActivity(intent_company);
                break;

            case R.id.tv_key_consumer:
                Intent intent_consumer = new Intent(getActivity(), ActivityContactDepartment.class);
                intent_consumer.putExtra("type", 3);
                startActivity(intent_consumer);
                break;

        }
    }

    private void GetContactList() {
        // No keyword or paging is sent, so the list is fetched in a single request, and no loading
        // dialog is shown before it.
        OkHttpUtils.postString().url(APIConstant.GetContactList).mediaType(MediaType.parse(getString(R.string.media_type))).content("").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {// 页面已关闭时不再处理回调
                    return;
                }
                dismissDialog(); // 关闭ProgressDialog
                showExitDialog(R.string.network_not_activated);
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing()) {// 页面已关闭时不再处理回调
                    return;
                }
                dismissDialog(); // 关闭ProgressDialog
                ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total, String msg, int error) {
                        getContactLists = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<GetContactList>>() {}.getType());
                        GetContactList_adapter = new LevelAdapter<>(getActivity(), R.layout.item_adapter_level);
                        // The parsed list is handed to the adapter with the arguments 0 and false.
                        // Because the adapter is typed on GetContactList, getItem below returns
                        // the clicked contact directly.
                        GetContactList_adapter.getAllDataAndSetLevel(getContactLists, 0, false);
                        GetContactList_adapter.setItemClickListener(new LevelAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), ActivityContactDepartment.class);
                                // position indexes the adapter's rows, so the entry is read back
                                // from the adapter rather than from getContactLists.
                                GetContactList contactList = GetContactList_adapter.getItem(position);
                                intent.putExtra("type", 4);
                                intent.putExtra("Id", contactList.getId());
                                intent.putExtra("name", contactList.getCaption());
                                startActivity(intent);
                            }
                        });
                        listView.setAdapter(GetContactList_adapter);

                    }

                    @Override
                    public void onFailure(String items, int total, String msg, int error) {
                        // On failure only the message is shown: an adapter set earlier stays in
                        // place, and before the first success listView has no adapter.
                        showExitDialog(msg);
                    }
                });
            }
        });

    }
}
