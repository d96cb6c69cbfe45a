/*
 * Shows a work-log screen with two tabs, a log list and a statistics view, that share one set of
 * filters: a region id (R_AREA), a creator id (CreatedBy), a year and a 1-based month. The filters
 * are changed in three ways: by the region and person pickers, which are opened with
 * startActivityForResult, and by an inline year-month picker. After each change, the visible
 * fragment's rushView is called with all four values. Each fragment is looked up by its class-name
 * tag before a new one is made, so one recreated by the system is reused and not added twice.
 * onCreate must bind views before initViews and initData run, because both use the view fields.
 */
package com.rensarel.szcrm.activity.Job_log;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.attendance_manage.ActivityChooseUser;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.common.GetUser;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.user.User;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.GsonHelper;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.MyDataPickerDialog;
import com.rensarel.szcrm.widgets.SlideableView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日志主界面
 */
public class ActivityJobLogMain extends BaseActivity {

    /**
     * Lets onWindowFocusChanged reset the tab indicator scroll only on the first focus change.
     */
    private boolean isFirstInto = true;

    TextView btnStatistics;
    TextView btnLog;
    SlideableView slideable;
    View line;
    FrameLayout btnMonth;
    TextView textMonth;
    FrameLayout btnPersonnel;
    TextView textPersonnel;
    FrameLayout btnSalesAreas;
    TextView textSalesAreas;
    private TextView[] mTabs;

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    /**
     * -1 means no fragment has been shown yet; otherwise 0 is the journal and 1 is statistics,
     * matching the positions in fragments and mTabs.
     */
    private int currentSelectIndex = -1;
    private FragmentJournal fragmentJournal;
    private FragmentStatistics fragmentStatistics;
    private SalesAreaInfo salesAreaInfo;
    /**
     * Request codes for the pickers; onActivityResult switches on the literals 1 and 2, so these
     * values must stay equal to them.
     */
    public static int CHOSE_SALES_AREAS = 1;
    public static int CHOSE_PERSONAL = 2;
    private User user;
    private GetUser getUser;
    private Drawable drawableUp;
    private Drawable drawableDown;
    /**
     * Region id passed first to rushView; it stays null unless the stored user has a non-empty
     * S_REG_AREA or a region is picked.
     */
    private String R_AREA;
    /**
     * An empty string means no person filter; it returns to empty when the person picker comes
     * back without data.
     */
    private String CreatedBy = "";
    /**
     * One fifth of the slideable width, set in onWindowFocusChanged and 0 before the first focus
     * change; the indicator scroll offsets are multiples of it.
     */
    private int mTagWidth;       //选项卡宽度
    Calendar calendar = Calendar.getInstance();
    /**
     * Held as 1..12 because Calendar.MONTH (0-based) plus 1 is stored; it is passed as-is to
     * rushView.
     */
    private int month;
    private int year;
    private String keyMonth;
    private String keySalesAreas;
    private MyDataPickerDialog myDataPickerDialog;

    void findId() {
        btnStatistics = (TextView) findViewById(R.id.btnStatistics);
        btnLog = (TextView) findViewById(R.id.btnLog);
        slideable = (SlideableView) findViewById(R.id.slideable);
        line = findViewById(R.id.line);
        btnMonth = (FrameLayout) findViewById(R.id.btn_month);
        textMonth = (TextView) findViewById(R.id.text_month);
        btnPersonnel = (FrameLayout) findViewById(R.id.btn_personnel);
        textPersonnel = (TextView) findViewById(R.id.text_personnel);
        btnSalesAreas = (FrameLayout) findViewById(R.id.btn_sales_areas);
        textSalesAreas = (TextView) findViewById(R.id.text_sales_areas);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_log_main);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.color_theme);
        // Must come first, since initViews and initData dereference the view fields it fills.
        findId();
        initViews();
        initData(savedInstanceState);
    }

    /*实例化相关的对象*/
    @Override
    protected void initViews() {
        super.initViews();
        drawableUp = getResources().getDrawable(R.mipmap.img_up);
        // setCompoundDrawables draws using the drawable's bounds, so without setBounds the arrow
        // icons used in onClick would have zero size.
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());

        drawableDown = getResources().getDrawable(R.mipmap.img_down);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());

        mTabs = new TextView[2];
        mTabs[0] = btnLog;
        mTabs[1] = btnStatistics;
        mTabs[0].setSelected(true);

        user = UserUtil.getUser(getActivity());
        // The region label and R_AREA are set only when the stored user has a non-empty
        // S_REG_AREA; otherwise the layout's default text stays.
        if (user != null && !TextUtils.isEmpty(user.getS_REG_AREA())) {
            textSalesAreas.setText(user.getS_REG_AREA());
            R_AREA = user.getR_REG_AREA();
        }

        findViewById(R.id.btnLog).setOnClickListener(this);
        findViewById(R.id.btnStatistics).setOnClickListener(this);
        findViewById(R.id.btn_sales_areas).setOnClickListener(this);
        findViewById(R.id.btn_personnel).setOnClickListener(this);
        findViewById(R.id.btn_month).setOnClickListener(this);

    }

    /*窗口焦点变化时计算选项卡宽度并调整过渡条*/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ViewGroup.LayoutParams params = line.getLayoutParams();
        // For example, a width of 500 px gives mTagWidth 100 and an indicator width of 200; this
        // runs on every focus change, including loss of focus.
        mTagWidth = slideable.getMeasuredWidth() / 5;
        params.width = mTagWidth * 2;
        line.setLayoutParams(params);
        if (isFirstInto) {
            isFirstInto = false;
            slideable.smoothScrollTo(0, 0);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /*初始化布局显示等*/
    protected void initData(Bundle savedInstanceState) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        // Calendar.MONTH is 0-based, so a value of 2 shows as month 3 here and is stored as month
        // = 3.
        textMonth.setText(year + "年" + month + "月");

        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        Fragment restoredJournal = fragmentManager.findFragmentByTag(FragmentJournal.class.getName());
        // When a fragment was restored under its tag, it is reused so that switchFragment shows it
        // and does not add a second copy.
        fragmentJournal = restoredJournal instanceof FragmentJournal ? (FragmentJournal) restoredJournal : new FragmentJournal();
        Fragment restoredStatistics = fragmentManager.findFragmentByTag(FragmentStatistics.class.getName());
        // The saved state is passed to newInstance only when no restored statistics fragment
        // exists.
        fragmentStatistics = restoredStatistics instanceof FragmentStatistics ? (FragmentStatistics) restoredStatistics : FragmentStatistics.newInstance(savedInstanceState);

        fragments.add(fragmentJournal);
        fragments.add(fragmentStatistics);

        // The first call runs with currentSelectIndex -1, so the journal is added or shown and a
        // restored statistics fragment is hidden.
        switchFragment(0);
    }

    /*切换相应的fragment*/
    private void switchFragment(int index) {
        // 开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The class name is also the tag used in add below, so this finds the fragment once it has
        // been added or restored.
        Fragment fragment = fragmentManager.findFragmentByTag(fragments.get(index).getClass().getName());
        if (fragment == null) {
            transaction.add(R.id.fragmentView, fragments.get(index), fragments.get(index).getClass().getName());
        } else {
            transaction.show(fragment);
        }
        // On later calls the previous tab is hidden; on the first call (-1), the other fragment (1
        // - index: 0→1, 1→0) is hidden only if it was restored as added.
        if (currentSelectIndex != -1) {
            transaction.hide(fragments.get(currentSelectIndex));
        } else if (fragments.get(1 - index).isAdded()) {
            transaction.hide(fragments.get(1 - index));
        }

        // Tab colours, the indicator and the data refresh change only when the index actually
        // changes.
        if (currentSelectIndex != index) {
            currentSelectIndex = index;
            changeTextBarChange(index);
        }

        //提交事务
        transaction.commit();
    }

    /*切换不同的fragment时修改过渡条的属性*/
    private void changeTextBarChange(int index) {
        switch (index) {
            case 0:
                mTabs[0].setTextColor(getResources().getColor(R.color.white));
                mTabs[1].setTextColor(getResources().getColor(R.color.grey));
                slideable.smoothScrollTo(0, 0);
                // The journal reloads with the current filters each time its tab becomes selected.
                fragmentJournal.rushView(R_AREA, CreatedBy, year, month);
                break;
            case 1:
                mTabs[0].setTextColor(getResources().getColor(R.color.grey));
                mTabs[1].setTextColor(getResources().getColor(R.color.white));
                // With mTagWidth 100, this scrolls the indicator to x = -300, three tab widths
                // from the journal position at 0.
                slideable.smoothScrollTo((mTagWidth) * -3, 0);
                fragmentStatistics.rushView(R_AREA, CreatedBy, year, month);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.btnLog:
                if (currentSelectIndex != 0)
                    switchFragment(0);
                break;
            case R.id.btnStatistics:
                if (currentSelectIndex != 1)
                    switchFragment(1);
                break;
            case R.id.btn_sales_areas:
                intent = new Intent(getActivity(), ActivityCommonSingleSelection.class);
                intent.putExtra("type", 0);
                // The chosen region comes back in onActivityResult under request code 1 as a
                // SalesAreaInfo extra "data".
                startActivityForResult(intent, CHOSE_SALES_AREAS);
                break;
            case R.id.btn_personnel:
                intent = new Intent(getActivity(), ActivityChooseUser.class);
                intent.putExtra("unlimitedVisibility", true);
                // The chosen user comes back under request code 2 as a JSON string extra "user".
                startActivityForResult(intent, CHOSE_PERSONAL);
                break;
            case R.id.btn_month:
                // Both picker arrows are reset to the down icon before the month picker opens.
                textSalesAreas.setCompoundDrawables(null, null, drawableDown, null);
                textPersonnel.setCompoundDrawables(null, null, drawableDown, null);
                TimePickerView pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH);
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The pick is kept so that the next opening of the picker starts at the
                        // last chosen month.
                        mDate = date;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        textMonth.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH) + 1;
                        // The -1 state is treated as the journal tab, which is the tab initData
                        // shows first.
                        if (currentSelectIndex == 0 || currentSelectIndex == -1)
                            fragmentJournal.rushView(R_AREA, CreatedBy, year, month);
                        else fragmentStatistics.rushView(R_AREA, CreatedBy, year, month);
                    }
                });
                // mDate is the creation time until a month is picked.
                pvTime.setTime(mDate);
                pvTime.show();
                break;
            default:
                break;
        }
    }

    private Date mDate = new Date();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by requestCode alone; the result is ignored when data or its
        // payload is missing, except for the person case below.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                    if (salesAreaInfo != null) {
                        // The region id replaces R_AREA, and the caption only labels the button.
                        R_AREA = salesAreaInfo.getREG_SALES_REGIONId();
                        textSalesAreas.setText(salesAreaInfo.getC_CAPTION());
                        // Only the currently visible fragment is refreshed; the other one gets the
                        // new filters on its next tab switch through changeTextBarChange.
                        if (currentSelectIndex == 0)
                            fragmentJournal.rushView(R_AREA, CreatedBy, year, month);
                        else
                            fragmentStatistics.rushView(R_AREA, CreatedBy, year, month);
                    }
                }
                break;
            case 2:
                if (data != null) {
                    String json = data.getStringExtra("user");
                    if (!TextUtils.isEmpty(json)) {
                        // The JSON is parsed into GetUser, and its system user id becomes the
                        // CreatedBy filter.
                        getUser = GsonHelper.getGson().fromJson(json, GetUser.class);
                        if (getUser != null) {
                            textPersonnel.setText(getUser.getFullName());
                            CreatedBy = getUser.getSysUserId();
                            if (currentSelectIndex == 0)
                                fragmentJournal.rushView(R_AREA, CreatedBy, year, month);
                            else
                                fragmentStatistics.rushView(R_AREA, CreatedBy, year, month);
                        }
                    }
                } else {
                    // A null result from the person picker clears the person filter back to the
                    // default "人员" label and an empty CreatedBy, then refreshes.
                    textPersonnel.setText("人员");
                    CreatedBy = "";
                    if (currentSelectIndex == 0)
                        fragmentJournal.rushView(R_AREA, CreatedBy, year, month);
                    else
                        fragmentStatistics.rushView(R_AREA, CreatedBy, year, month);
                }
                break;
        }
    }

}
