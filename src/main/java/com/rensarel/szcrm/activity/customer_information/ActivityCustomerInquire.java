package com.rensarel.szcrm.activity.customer_information;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.ActivityChooseAreaCompany;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.CityAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.MergeBean;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.APPConstants;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.DropDownPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ActivityCustomerInquire extends BaseActivity {
    LinearLayout choseView;
    FrameLayout btnCustomer;
    TextView textCustomer;
    FrameLayout btnCompany;
    TextView textCompany;
    FrameLayout btnSalesAreas;
    TextView textSalesAreas;
    FrameLayout btnType;
    TextView textType;
    private User user;
    private Dialog dialogThingsReason;
    /**
     * Index into fragments of the fragment now shown; it stays -1 until the first switchFragment
     * call, which treats -1 as the first show.
     */
    private int currentSelectIndex = -1;
    private FragmentManager fragmentManager;
    private FragmentCustomerInquireMap fragmentCustomerInquireMap;
    private FragmentTextMode fragmentTextMode;
    private List<Fragment> fragments;
    /**
     * True while the text list is showing; it is flipped in the right-button click only after the
     * switch has been made.
     */
    private boolean isShowTextMode;
    private CityAreaInfo cityAreaInfo;
    /**
     * Set when the last sales-area pick had no company code (a parent area); while it is set,
     * leaving text mode for the map is refused.
     */
    private boolean isChosedParent;
    private EditText mEtSearch;
    /**
     * Time of the latest search-box edit; the handler reads it to tell whether typing has paused.
     */
    private long time1;
    private String districtAndCountyName;
    private MergeBean salesAreaAndBcomInfo;
    private DropDownPopupWindow dropDownPopupWindow;
    private Drawable drawableUp, drawableDown;
    //查询关键字
    private String SearchKey;
    /**
     * Marks which selector is active: 0 for the customer-kind drop-down, 3 for the level dialog.
     * choseIndex acts only on 0.
     */
    private int choseType = -1;
    //消费者与商业公司限制，0为全部，1为零售户，2为消费者，3为商业公司
    private int keyType = 0;
    //客户还是终端 0:全部,1:核心,2:重点,3:一般
    private int kyeCustomer = 0;
    /**
     * salesAreasID holds a parent area's ID and salesAreasCompany holds a company code; the
     * assignments below keep at most one of them non-empty.
     */
    private String salesAreasID = "", salesAreasCompany = "", salesAreasCompanyName = "";
    private String districtAndCounty = "";
    /**
     * Options for the customer-kind drop-down; each key parses to the keyType it selects.
     */
    List<DropDownPopupWindow.Datas> listDatas1 = new ArrayList<>();
    // 输入停止1秒后才执行搜索
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each edit posts its own delayed message, so several can arrive, and only one
                    // arriving a full second after the latest edit searches. Example: edits at 0
                    // ms and 400 ms give messages at 1000 ms (600 ms elapsed, skipped) and 1400 ms
                    // (1000 ms, search runs).
                    if (System.currentTimeMillis() - time1 >= 1000) {
                        todoSearch();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    void findId() {
        choseView = (LinearLayout) findViewById(R.id.choseView);
        btnCustomer = (FrameLayout) findViewById(R.id.btn_customer);
        textCustomer = (TextView) findViewById(R.id.text_customer);
        btnCompany = (FrameLayout) findViewById(R.id.btn_company);
        textCompany = (TextView) findViewById(R.id.text_company);
        btnSalesAreas = (FrameLayout) findViewById(R.id.btn_sales_areas);
        textSalesAreas = (TextView) findViewById(R.id.text_sales_areas);
        btnType = (FrameLayout) findViewById(R.id.btn_type);
        textType = (TextView) findViewById(R.id.text_type);
    }

    public String getDistrictAndCounty() {
        return districtAndCounty;
    }

    public String getSalesAreasCompany() {
        return salesAreasCompany;
    }

    public String getSalesAreasCompanyName() {
        return salesAreasCompanyName;
    }

    public String getDistrictAndCountyName() {
        return districtAndCountyName;
    }

    public String getSearchKey() {
        return SearchKey;
    }

    @Override
    protected void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        setContentView(R.layout.activity_customer_inquire);
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_theme);
        // initViews must run before switchFragment, because switchFragment changes btnType's
        // visibility.
        initViews();
        fragmentManager = getSupportFragmentManager();
        // After recreation, the fragment manager may already hold these fragments under their
        // class-name tags; reusing them keeps switchFragment from adding a second copy.
        Fragment restoredMap = fragmentManager.findFragmentByTag(FragmentCustomerInquireMap.class.getName());
        Fragment restoredText = fragmentManager.findFragmentByTag(FragmentTextMode.class.getName());
        fragmentCustomerInquireMap = restoredMap != null ? (FragmentCustomerInquireMap) restoredMap : new FragmentCustomerInquireMap();
        fragmentTextMode = restoredText != null ? (FragmentTextMode) restoredText : new FragmentTextMode();
        fragments = new ArrayList<>();
        fragments.add(fragmentCustomerInquireMap);
        fragments.add(fragmentTextMode);
        // Starts in map mode, which matches isShowTextMode starting as false.
        switchFragment(0);
    }

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        }
    @Override
protected void initViews() {
        super.initViews();
        findId();
        btnType.setOnClickListener(this);
        btnSalesAreas.setOnClickListener(this);
        btnCompany.setOnClickListener(this);
        btnCustomer.setOnClickListener(this);

        // Fills the company and district filters from the stored user, so the first search is
        // already scoped without any picking.
        user = UserUtil.getUser(getActivity());
        if (user != null) {
        // This object is created whenever a user exists, even when the company name is empty, so
        // the district button's null check blocks only when no user is stored.
        salesAreaAndBcomInfo = new MergeBean();
            if (!TextUtils.isEmpty(user.getS_BCOM())) {
        salesAreaAndBcomInfo.setC_CODE(user.getZ_BCOM());
        salesAreaAndBcomInfo.setC_CAPTION(user.getS_BCOM());
        salesAreasCompany = user.getZ_BCOM();
        textSalesAreas.setText(user.getS_BCOM());
        salesAreasCompanyName = user.getS_BCOM();
            }
            if (!TextUtils.isEmpty(user.getZ_CITYAREA())) {
        cityAreaInfo = new CityAreaInfo();
        cityAreaInfo.setZ_CITYAREA(user.getZ_CITYAREA());
        cityAreaInfo.setS_CITYAREA(user.getS_CITYAREA());
        textCompany.setText(user.getS_CITYAREA());
        districtAndCounty = user.getZ_CITYAREA();
        districtAndCountyName = user.getS_CITYAREA();
            }
        }

        dropDownPopupWindow = new DropDownPopupWindow(choseView, getActivity(), true);
        // Datas is an inner class, so each option is built through this popup instance.
        DropDownPopupWindow.Datas ss00 = dropDownPopupWindow.new Datas();
        ss00.setKey("0");
        ss00.setName("全部");
        listDatas1.add(ss00);
        DropDownPopupWindow.Datas ss01 = dropDownPopupWindow.new Datas();
        ss01.setKey("1");
        ss01.setName("零售户");
        listDatas1.add(ss01);
        DropDownPopupWindow.Datas ss02 = dropDownPopupWindow.new Datas();
        ss02.setKey("2");
        ss02.setName("消费者");
        listDatas1.add(ss02);
        DropDownPopupWindow.Datas ss03 = dropDownPopupWindow.new Datas();
        ss03.setKey("3");
        ss03.setName("商业公司");
        listDatas1.add(ss03);

        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set
        // once here before the arrows are swapped in.
        drawableUp = getResources().getDrawable(R.mipmap.img_up);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        drawableDown = getResources().getDrawable(R.mipmap.img_down);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        dropDownPopupWindow.setmToDoChose(new DropDownPopupWindow.toDoChose() {
        @Override
        public void choseIndex(int position) {
        switch (choseType) {
        case 0:
        // Keys run from "0" to "3", so keyType becomes 0 all, 1 retail, 2 consumer or 3 business
        // company.
        keyType = Integer.valueOf(listDatas1.get(position).getKey());
        textType.setText(listDatas1.get(position).getName());
                    // Consumers have no customer level, so picking them resets the level to 0 and
                    // resets its label; btn_customer also refuses to open in this case.
                    if (2 == keyType) {
        kyeCustomer = 0;
        textCustomer.setText("客户");
                    }
        todoSearch();
                    break;
            }
        }
        });
        dropDownPopupWindow.setmToDoWhenPopDimiss(new DropDownPopupWindow.toDoWhenPopDimiss() {
        @Override
        public void toDo() {
        // On dismissal the popup's selection is cleared and every arrow points down again.
        dropDownPopupWindow.setPositionIndex(-1);
        textType.setCompoundDrawables(null, null, drawableDown, null);
        textSalesAreas.setCompoundDrawables(null, null, drawableDown, null);
        textCompany.setCompoundDrawables(null, null, drawableDown, null);
            }
        });
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        @Override
        public void afterTextChanged(Editable s) {
        time1 = System.currentTimeMillis();
        // The key is stored at once, but the search waits for the handler, which compares against
        // time1.
        SearchKey = s.toString().trim();
        handler.postDelayed(new Runnable() {
        @Override
        public void run() {
        handler.sendEmptyMessage(0);
                    }
                }, 1000);
            }
        });
        mEtSearch.setHint("请输入名称搜索");
        // Map mode shows first, so the right button starts with the icon for switching to the
        // list.
        setRightButtonImage(R.mipmap.img_mode_list);
    }


public void switchFragment(int currentFragment) {
        if (currentFragment == 0) {
        btnType.setVisibility(View.GONE);
        } else {
        btnType.setVisibility(View.VISIBLE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The class-name tag lookup decides between adding the fragment for the first time and
        // showing one already added.
        Fragment fragment = fragmentManager.findFragmentByTag(fragments.get(currentFragment).getClass().getName());
        if (fragment == null) {
        transaction.add(R.id.fragmentView, fragments.get(currentFragment), fragments.get(currentFragment).getClass().getName());
        } else {
        transaction.show(fragment);
        }
        // Normally only the previously shown fragment is hidden; on the first call (index -1),
        // every other fragment already added, as after recreation, is hidden instead.
        if (currentSelectIndex != -1) {
        transaction.hide(fragments.get(currentSelectIndex));
        } else {
        for (Fragment other : fragments) {
        if (other != fragments.get(currentFragment) && other.isAdded()) {
        transaction.hide(other);
        }
        }
        }
        if (currentSelectIndex != currentFragment) {
        currentSelectIndex = currentFragment;
        }
        transaction.commit();
    }
    @Override
public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.rightButton://切换显示样式
                // A parent area picked in text mode has no company code, so switching back to the
                // map is refused until a company is picked.
                if (isChosedParent && isShowTextMode) {
        ToastUtil.showToast("请选择商业公司");
                    break;
                }
                if (isShowTextMode) {
        switchFragment(0);
        setRightButtonImage(R.mipmap.img_mode_list);
                } else {
        switchFragment(1);
        setRightButtonImage(R.mipmap.img_show_map);
                }
        todoSearch();
        isShowTextMode = !isShowTextMode;
                break;
        case R.id.btn_type:
        choseType = 0;
        textSalesAreas.setCompoundDrawables(null, null, drawableDown, null);
        textCompany.setCompoundDrawables(null, null, drawableDown, null);
        textType.setCompoundDrawables(null, null, drawableUp, null);
        dropDownPopupWindow.showPopu(listDatas1, choseType);
                break;
        case R.id.btn_sales_areas://选择销售区域
                boolean isCanOnClickParent;
                // The picker receives false while the map is showing and true while the text list
                // is showing.
                if (currentSelectIndex == 0) {
        isCanOnClickParent = false;
                } else {
        isCanOnClickParent = true;
                }
        startActivityForResult(new Intent(ActivityCustomerInquire.this.getActivity(), ActivityChooseAreaCompany.class)
                        .putExtra("isCanOnClickParent", isCanOnClickParent),
                APPConstants.SALES_COMPANY);
                break;
        case R.id.btn_company://选择区县
                // The district picker is given salesAreasCompany as its company code.
                if (salesAreaAndBcomInfo == null) {
        ToastUtil.showToast(getString(R.string.please_chose_seal_company));
                    break;
                }
        // This picker is started with request code 1, but onActivityResult recognises its answer
        // by result code 2.
        startActivityForResult(new Intent(ActivityCustomerInquire.this.getActivity(), ActivityCommonSingleSelection.class)
                        .putExtra("type", 2)
        .putExtra("Z_BCOM", salesAreasCompany), 1);
                break;
        case R.id.btn_customer:
                if (2 == keyType) {
        ToastUtil.showToast("消费者无法选择客户");
                    break;
                }
        choseType = 3;
        // Closes the drop-down before the level dialog opens.
        dropDownPopupWindow.dissPop();
                // The dialog is built once and reused; the tapped position is stored directly as
                // kyeCustomer, so the array order fixes 0 all, 1 core, 2 key, 3 general.
                if (dialogThingsReason == null) {
        final String[] arrReason = new String[]{"全部", "核心", "重点", "一般"};
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_list_center, R.id.ItemName, arrReason);
        dialogThingsReason = DialogUtils.getListDialog(getActivity(), adapter, R.layout.spinner_listview, R.id.mListView,
                        new DialogUtils.DialogListCallback() {
            @Override
            public void onItemClick(int position) {
        textCustomer.setText(arrReason[position]);
        kyeCustomer = position;
        dialogThingsReason.dismiss();
        todoSearch();
                            }
                        });
                }
        dialogThingsReason.show();
                break;
        default:
                break;
        }
    }

    /**
     * 根据条件查找
     */
private void todoSearch() {
        // The map gets the company caption and district name along with the codes and level; the
        // text list gets the parent-area ID, company and district codes, kind and level. SearchKey
        // is still null if nothing has been typed.
        if (currentSelectIndex == 0) {
        ((FragmentCustomerInquireMap) fragments.get(0)).setSearchKey(SearchKey,
        salesAreaAndBcomInfo == null ? null : salesAreaAndBcomInfo.getC_CAPTION(), districtAndCountyName, salesAreasCompany, districtAndCounty, kyeCustomer);
        } else {
        ((FragmentTextMode) fragments.get(1)).setSearchKey(SearchKey, salesAreasID, salesAreasCompany,
        districtAndCounty, keyType, kyeCustomer);
        }
    }
    @Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branches on resultCode, not requestCode. Only 2 (district) and SALES_COMPANY
        // (area/company) are handled, and other results are ignored.
        if (data != null) {
        switch (resultCode) {
        case 2:
        cityAreaInfo = (CityAreaInfo) data.getSerializableExtra("data");
        // The code drives the search; the name is kept for the map fragment and the getter.
        districtAndCounty = cityAreaInfo.getZ_CITYAREA();
        textCompany.setText(cityAreaInfo.getS_CITYAREA());
        districtAndCountyName = cityAreaInfo.getS_CITYAREA();
        todoSearch();
                    break;
        case APPConstants.SALES_COMPANY:
        salesAreaAndBcomInfo = (MergeBean) data.getSerializableExtra("data");
                // A non-empty C_CODE means a company was picked, so the parent-area ID is cleared
                // and the map is allowed. An empty one means a parent area, so the company is
                // cleared and the area's ID is used instead.
                if (!TextUtils.isEmpty(salesAreaAndBcomInfo.getC_CODE())) {
        isChosedParent = false;
        salesAreasCompany = salesAreaAndBcomInfo.getC_CODE();
        salesAreasCompanyName = salesAreaAndBcomInfo.getC_CAPTION();
        textSalesAreas.setText(salesAreaAndBcomInfo.getC_CAPTION());
        salesAreasID = "";

                } else {
        salesAreasCompany = "";
        salesAreasCompanyName = "";
        isChosedParent = true;
        salesAreasID = salesAreaAndBcomInfo.getID();
        textSalesAreas.setText(salesAreaAndBcomInfo.getCaption());

                }
        // The old district was picked under the previous company, so it is cleared and its label
        // reset before the new search.
        districtAndCounty = "";
        districtAndCountyName = "";
        textCompany.setText(getString(R.string.district_and_county));
        todoSearch();


                    break;
            }
        }
    }
}
