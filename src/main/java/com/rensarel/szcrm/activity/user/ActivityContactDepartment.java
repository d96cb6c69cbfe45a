/*
 * Lists contacts fetched from the server page by page and lets the user filter them by keyword.
 * The intent extras type, name, Id and KeyWord set the query type, the title, the id and the
 * starting search text. GetAllContacts posts these with pageIndex and pageSize as JSON and merges
 * the reply into list. Pull-to-refresh restarts at page 1, load-more moves to the next page, and
 * typing restarts at page 1 after a one-second pause; all three share pageIndex and list.
 */
package com.rensarel.szcrm.activity.user;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.user.GetAllContactsAdapter;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.user.GetAllContacts;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.SwipeHelper;
import com.rensarel.szcrm.utils.okhttp.DealCallBacks;
import com.rensarel.szcrm.utils.okhttp.ResponseUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.autoload.AutoLoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityContactDepartment extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AutoLoadListView.OnLoadMoreListener {
    /**
     * A 1-based page counter shared by refresh, load-more and search. When a later page fails it
     * is rolled back by one, so the next load-more asks for the same page again.
     */
    private int pageIndex = 1;
    private int pageSize = 100;
    /**
     * The raw type extra, -1 when absent; it selects QueryType below and is also handed to the
     * adapter.
     */
    private int type;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeHelper swipeHelper;
    private AutoLoadListView listView;
    private GetAllContactsAdapter adapter;
    private ArrayList<GetAllContacts> list = new ArrayList<>();
    private EditText edt;
    private String KeyWord;
    private String Id;
    /**
     * Sent as QueryType; it stays 0 when type is outside 0 to 4, which includes the -1 default.
     */
    private int QueryType;
    private String name;

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_contact_department);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        initViews();
        addListListener();
        GetAllContacts();
    }

    @Override
    protected void initViews() {
        super.initViews();
        type = getIntent().getIntExtra("type", -1);
        name = getIntent().getStringExtra("name");
        title.setText(name);
        Id = getIntent().getStringExtra("Id");
        listView = (AutoLoadListView) findViewById(R.id.swipe_target);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        edt = (EditText) findViewById(R.id.edt_companyname);
        KeyWord = getIntent().getStringExtra("KeyWord");
        // The text is set before the watcher is attached, so the starting keyword does not trigger
        // a delayed search; the first load comes from onReady instead.
        edt.setText(KeyWord);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // KeyWord is kept trimmed, but the request reads the edit box itself, so this
                // field mainly drives when a search runs.
                KeyWord = s.toString().trim();
                time1 = System.currentTimeMillis();
                //发送延时消息，1秒后检查用户是否还输入了
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 1000);
            }
        });
        listView.setOnLoadMoreListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Case 0 re-reads KeyWord from the intent, and case 3 replaces the title taken from the
        // name extra with a fixed string.
        switch (type) {
            case 0:
                QueryType = 0;
                KeyWord = getIntent().getStringExtra("KeyWord");
                break;
            case 1:
                QueryType = 1;
                break;
            case 2:
                QueryType = 2;
                break;
            case 3://重点消费者
                title.setText("重点消费者");
                QueryType = 3;
                break;
            case 4:
                QueryType = 4;
                break;
        }
    }

    private void GetAllContacts() {
        showLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("QueryType", QueryType);
            jsonObject.put("Id", Id);
            // The keyword sent is the box's current untrimmed text, read at request time.
            jsonObject.put("KeyWord", edt.getText().toString());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetAllContacts)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Once the activity is gone or finishing, nothing is touched. Otherwise a
                        // failed later page is undone: for example, pageIndex 3 goes back to 2,
                        // and the next onLoadMore asks for 3 again.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        if (pageIndex > 1)
                            pageIndex--;
                        dismissDialog();
                        showExitDialog(R.string.network_not_activated);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        dismissDialog();
                        ResponseUtil.dealResponse(getActivity(), response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total, String msg, int error) {
                                swipeHelper.onComplete();
                                ArrayList<GetAllContacts> greatCompanies_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<GetAllContacts>>() {
                                }.getType());
                                // Page 1 replaces the rows and later pages append; with pageSize
                                // 100, page 2 adds rows 101 to 200 after the first hundred.
                                if (pageIndex == 1)
                                    list.clear();
                                list.addAll(greatCompanies_list);
                                adapter = new GetAllContactsAdapter(getActivity(), list, type);
                                swipeHelper.closeLoadMore(pageIndex, pageSize, total);
                                listView.setAdapter(adapter);
                            }

                            @Override
                            public void onFailure(String items, int total, String msg, int error) {
                                // A failure reported by the server rolls back pageIndex the same
                                // way a network error does.
                                if (pageIndex > 1)
                                    pageIndex--;
                                showExitDialog(R.string.network_not_activated);
                                swipeHelper.onComplete();
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    public void addListListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ActivityContactPeopleDetails.class);
        // position indexes list directly, which matches the rows because the adapter is built from
        // that same list.
        GetAllContacts getAllContacts = list.get(position);
        // Passed as the data extra, which ActivityContactPeopleDetails reads with
        // getSerializableExtra and casts back.
        intent.putExtra("data", getAllContacts);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // swipeHelper is created on each resume rather than in onReady, and onSuccess, onFailure
        // and onDestroy all use it.
        swipeHelper = SwipeHelper.getInstance(swipeRefreshLayout, listView);
        loadList();
    }

    @Override
    protected void onDestroy() {
        swipeHelper.onError();
        swipeHelper.destroy(swipeRefreshLayout, listView);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        GetAllContacts();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        GetAllContacts();
    }

    private long time1;
    /**
     * Created on the main thread, so its messages run there and may touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each text change schedules a check one second later. For example, changes at
                    // 0 ms and 500 ms give checks at 1000 ms (only 500 ms since the last change,
                    // so it is ignored) and at 1500 ms (1000 ms, so the search runs). Only the
                    // last change in a burst searches.
                    if (System.currentTimeMillis() - time1 < 1000) {//用户在输入
                    } else {//用户输完了
                        setKeyWord(KeyWord);
                    }
                    break;
            }
        }
    };

    private void setKeyWord(String keyWord) {
        KeyWord = keyWord;
        // The list is emptied and the page reset before the request, so the reply replaces the
        // rows rather than appending to them.
        list.clear();
        pageIndex = 1;
        GetAllContacts();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


}
