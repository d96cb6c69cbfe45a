/*
 * Lets a user fill in and submit a commercial company's marketing-activity report, or view an
 * existing report read-only when a MarketingDynamicsInfo arrives in the intent extras. The region,
 * company, date and category are chosen through a selection screen, an overlay-dimmed popup list
 * and the user's profile defaults, and the picked files collect in the strings list shown by the
 * RecyclerView. Submitting without files posts the report straight away; otherwise upLoad sends
 * every file as one multipart request, reports per-file progress through mHandler, and passes the
 * server's returned file records to ReportDongtai. A successful post broadcasts a refresh event
 * over RxBus and closes the screen.
 */
package com.rensarel.szcrm.activity.information_reporting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jakewharton.rxbinding.view.RxView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.DefaultProgressListener;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.FileUpLoadBean;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.UploadFileRequestBody;
import com.rensarel.szcrm.activity.information_reporting.view.base.MyCustomAdapter;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.DongtaiReport;
import com.rensarel.szcrm.bean.information_reporting.EnclosureInfo;
import com.rensarel.szcrm.bean.information_reporting.FileManagementInfo;
import com.rensarel.szcrm.bean.information_reporting.FilePathList;
import com.rensarel.szcrm.bean.information_reporting.FolderSetInfo;
import com.rensarel.szcrm.bean.information_reporting.MarketingDynamicsInfo;
import com.rensarel.szcrm.bean.information_reporting.UploadFile;
import com.rensarel.szcrm.common.ActivityCommonSingleSelection;
import com.rensarel.szcrm.utils.DialogUtils;
import com.rensarel.szcrm.utils.EventCode;
import com.rensarel.szcrm.utils.RxBus;
import com.rensarel.szcrm.utils.ScreenUtils;
import com.rensarel.szcrm.utils.UserUtil;
import com.rensarel.szcrm.utils.filemanage.ImagePickActivity;
import com.rensarel.szcrm.utils.filemanage.NormalFilePickActivity;
import com.rensarel.szcrm.utils.filemanage.filetype.ImageFile;
import com.rensarel.szcrm.utils.filemanage.filetype.NormalFile;
import com.rensarel.szcrm.widgets.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 信息上报
 * 商业公司营销动态
 */

public class ActivityReportYingxiaodongtai extends TestActivity {
    //region
    ImageView ima3;
    ImageView ima2;
    ImageView ima1;
    //类别
    TextView tvCategory;
    //重点介绍
    EditText etContent;
    ScrollView mScrollView;
    MaterialEditText materialEditText;
    TextView tvDate;
    TextView tvArea;
    TextView tvBusinessCompany;
    RecyclerView mRecycleView;
    Button btnAdd;
    LinearLayout llCategory;
    LinearLayout llDate;
    LinearLayout llCompany;
    LinearLayout llXiaoqu;
    /**
     * Region id sent with the report; an empty string means no region is chosen yet, which blocks
     * both opening the company selection and submitting.
     */
    String REG_SALES_REGIONId = "";
    /**
     * Company code of the chosen company; it is reset to empty whenever a new region is picked.
     */
    String C_CODE = "";
    /**
     * Report date as year-month-day joined by "-" without zero padding (month 3, day 9 gives
     * "...-3-9"); ReportDongtai reads only the first two pieces.
     */
    String Date = "";
    /**
     * Category code, null until a popup item is tapped, then the 1-based position of that item as
     * a string.
     */
    String POST_THEMETYPE1;
    /**
     * Category picker built in initPop; the category click handler relies on it existing.
     */
    PopupWindow popupWindow;
    /**
     * Files waiting to be uploaded, in order; a file's position here is the position given to its
     * progress listener and read back in mHandler.
     */
    ArrayList<FileUpLoadBean> strings;

    /**
     * Adapter for the pending files, created only when no report was passed in.
     */
    MyCustomAdapter<FileUpLoadBean> stringMyCustomAdapter;
    /**
     * 详细页面
     */
    MarketingDynamicsInfo marketingDynamicsInfo;
    /**
     * Adapter for an existing report's attachments, created only in read-only mode when that
     * report has at least one file; the download button reads its data.
     */
    MyCustomAdapter<FilePathList> detailAdapter;
    /**
     * Semi-transparent overlay placed over the window while the category popup is open.
     */
    View viewbg;


    void findId() {
        ima3 = (ImageView) findViewById(R.id.ima3);
        ima2 = (ImageView) findViewById(R.id.ima2);
        ima1 = (ImageView) findViewById(R.id.ima1);
        tvCategory = (TextView) findViewById(R.id.tv_category);
        etContent = (EditText) findViewById(R.id.et_content);
        mScrollView = (ScrollView) findViewById(R.id.mPullView);
        materialEditText = (MaterialEditText) findViewById(R.id.materialEditText);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvBusinessCompany = (TextView) findViewById(R.id.tv_business_company);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        btnAdd = (Button) findViewById(R.id.btn_add);
        llCategory = (LinearLayout) findViewById(R.id.ll_category);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        llCompany = (LinearLayout) findViewById(R.id.ll_company);
        llXiaoqu = (LinearLayout) findViewById(R.id.ll_xiaoqu);
    }
    //endregion


    int index = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yingxiaodongtaishangbao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before initEvent subscribes to their clicks; initPop runs afterwards
        // but still within onCreate, so popupWindow exists before any category click can arrive.
        super.onCreate(savedInstanceState);
        initViews();
        initEvent();
        initPop();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findId();
        setRightButtonText(R.string.report);
        // The presence of this extra decides between read-only detail mode and new-report mode for
        // the whole screen.
        marketingDynamicsInfo = (MarketingDynamicsInfo) getIntent().getSerializableExtra("marketingDynamicsInfo");
        strings = new ArrayList<>();

        // Read-only mode: every picker row and text field is disabled and filled from the passed
        // report.
        if (marketingDynamicsInfo != null) {
            llXiaoqu.setEnabled(false);
            llCompany.setEnabled(false);
            llDate.setEnabled(false);
            llCategory.setEnabled(false);
            etContent.setEnabled(false);
            materialEditText.setEnabled(false);
            title.setText(R.string.shangyegongsiyingxiaodongtaidetail);
            materialEditText.setText(marketingDynamicsInfo.getPOST_TITLE());
            materialEditText.setShowClearButton(false);
            ima1.setVisibility(View.GONE);
            ima2.setVisibility(View.GONE);
            ima3.setVisibility(View.GONE);
            etContent.setText(marketingDynamicsInfo.getPOST_ABSTRACT());
            tvArea.setText(marketingDynamicsInfo.getS_AREA());
            tvBusinessCompany.setText(marketingDynamicsInfo.getS_BCOM());
            tvDate.setText(marketingDynamicsInfo.getDate());
            tvCategory.setText(marketingDynamicsInfo.getPOST_THEMETYPE1());
            // The attachment list and download button appear only when the report has one or more
            // files.
            if (marketingDynamicsInfo.getFilePathList() != null && marketingDynamicsInfo.getFilePathList().size() != 0) {
                detailAdapter = new MyCustomAdapter<FilePathList>(this, marketingDynamicsInfo.getFilePathList(), R.layout.text) {
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        super.onBindViewHolder(holder, position);
                        TextView text = (TextView) holder.itemView.findViewById(R.id.text);
                        // Captions are read from the report's own file list, the same list the
                        // adapter was built with.
                        text.setText(marketingDynamicsInfo.getFilePathList().get(position).getCaption());
                    }
                };


                mRecycleView.setLayoutManager(new LinearLayoutManager(this));
                mRecycleView.setAdapter(detailAdapter);
                btnAdd.setVisibility(View.VISIBLE);

            } else {
                btnAdd.setVisibility(View.GONE);
            }
            // In read-only mode the add button becomes a download button; the btnAdd click handler
            // branches on the same marketingDynamicsInfo check.
            btnAdd.setText("去下载");
            // The submit button is hidden so an existing report cannot be sent again.
            rightButton.setVisibility(View.INVISIBLE);

        } else {
            title.setText(R.string.shangyegongsiyingxiaodongtai);
            // New reports start with the logged-in user's region and company, so both can be
            // submitted without opening a picker.
            REG_SALES_REGIONId = UserUtil.getUser(this).getR_REG_AREA();
            tvArea.setText(UserUtil.getUser(this).getS_REG_AREA());
            C_CODE = UserUtil.getUser(this).getZ_BCOM();
            tvBusinessCompany.setText(UserUtil.getUser(this).getS_BCOM());

            Date date = new Date();
            // Date.getYear counts from 1900 and getMonth is zero-based, so a year value of 124 and
            // month 2 become 2024 and 3.
            Date = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
            tvDate.setText(Date);

            stringMyCustomAdapter = new MyCustomAdapter<FileUpLoadBean>(this, strings, R.layout.item_filereport) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_name);
                    textView.setText(getFileName(Datas.get(position).getPath()));
                    NumberProgressBar numberProgressBar = (NumberProgressBar) holder.itemView.findViewById(R.id.progress);
                    numberProgressBar.setProgress(Datas.get(position).getProgress());
                    holder.itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removing by the bound position takes the file out of the pending
                            // list so it is not uploaded.
                            strings.remove(position);
                            notifyDataSetChanged();
                        }

                    });

                }
            };
            mRecycleView.setLayoutManager(new LinearLayoutManager(this));
            mRecycleView.setAdapter(stringMyCustomAdapter);
        }

        viewbg = new View(this);
        viewbg.setBackgroundResource(R.color.alpha_black);

    }

    void initEvent() {
        RxView.clicks(llXiaoqu).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Request code 1 with type 0 opens region selection; the reply comes back with
                // result code 0.
                startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 0), 1);
            }
        });

        RxView.clicks(llCompany).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Companies are listed per region, so the region id is passed as R_AREA and the
                // picker only opens after a region is set.
                if (!REG_SALES_REGIONId.equals("")) {
                    startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class).putExtra("type", 1).putExtra("R_AREA", REG_SALES_REGIONId), 1);
                } else {
                    Toast.makeText(getActivity(), R.string.pleasechooseareafirst, Toast.LENGTH_SHORT).show();
                }
            }
        });

        RxView.clicks(llCategory).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The overlay is added only when the popup is closed, so repeated taps never add
                // it twice; the popup's dismiss listener removes it again.
                if (!popupWindow.isShowing()) {
                    ((ViewGroup) getWindow().getDecorView()).addView(viewbg);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
        });

        RxView.clicks(btnAdd).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Read-only mode copies each attachment's caption and path into FileManagementInfo
                // records for the download screen.
                if (marketingDynamicsInfo != null) {
                    Intent intent = new Intent(getActivity(), ActivityDownLoad.class);

                    ArrayList<FileManagementInfo> fileManagementInfos = new ArrayList<>();
                    for (FilePathList fl : detailAdapter.getDate()) {
                        FileManagementInfo fileManagementInfo = new FileManagementInfo();
                        fileManagementInfo.setCaption(fl.getCaption());
                        fileManagementInfo.setFilePath(fl.getFilePath());
                        fileManagementInfos.add(fileManagementInfo);
                    }
                    intent.putExtra("data", fileManagementInfos);
                    startActivity(intent);

                } else {
                    // New-report mode offers an image picker (request 256, camera allowed, up to
                    // 9) or a document picker (request 1024, up to 9, office, PDF and text
                    // suffixes); results are merged in onActivityResult.
                    new ActionSheetDialog(getActivity()).addSheetItem("图片文件", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(getActivity(), ImagePickActivity.class);
                            intent.putExtra("IsNeedCamera", true);
                            intent.putExtra("MaxNumber", 9);
                            startActivityForResult(intent, 256);
                        }
                    }).addSheetItem("文档", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(getActivity(), NormalFilePickActivity.class);
                            intent.putExtra("MaxNumber", 9);
                            intent.putExtra("Suffix", new String[]{"xlsx", "xls", "doc", "docx", "ppt", "pptx", "pdf", "txt"});
                            startActivityForResult(intent, 1024);
                        }
                    }).builder().show();
                }
            }
        });

        RxView.clicks(rightButton).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                // With no files the report is posted at once with an empty attachment list;
                // otherwise ReportDongtai runs only from the upload's success callback.
                if (strings == null || strings.size() == 0) {
                    ReportDongtai(new ArrayList<UploadFile>());
                } else {
                    upLoad();
                }

            }
        });

    }

    /**
     * Returns the text after the last "/", so "/sdcard/docs/a.pdf" gives "a.pdf"; a path with no
     * "/" gives null.
     */
    public String getFileName(String pathandname) {


        int start = pathandname.lastIndexOf("/");

        if (start != -1) {
            return pathandname.substring(start + 1, pathandname.length());
        } else {
            return null;
        }

    }

    /**
     * 上传文件
     */
    void upLoad() {
        // The counter restarts at 0 so each file's listener receives that file's position in
        // strings.
        index = 0;
        Map<String, RequestBody> requestBodyMap = new IdentityHashMap<>();
        for (FileUpLoadBean s : strings) {
            UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(RequestBody.create(MultipartBody.FORM, new File(s.getPath())), new DefaultProgressListener(mHandler, index));
            // The map key is written into the part header as name="<key>"; the embedded quote
            // closes the name early so that a filename parameter follows. For "/sdcard/a.pdf" the
            // header reads name="file"; filename="a.pdf". The map compares keys by identity, so
            // files of the same name from different folders stay separate parts.
            requestBodyMap.put("file\"; filename=\"" + getFileName(s.getPath()), uploadFileRequestBody);
            index++;
        }

        // Error code 0 means the files were stored and the returned records are attached to the
        // report; 401 opens the logout dialog; any other code shows the server message and no
        // report is posted.
        RetrofitHelper.getCommonService().UploadFileList(requestBodyMap).compose(bindToLifecycle()).compose(applySchedulers_IoMain()).subscribe(new Action1<Result<ArrayList<UploadFile>>>() {
            @Override
            public void call(Result<ArrayList<UploadFile>> arrayListResult) {
                if (arrayListResult.getError() == 0) {
                    Toast.makeText(ActivityReportYingxiaodongtai.this, "上传成功", Toast.LENGTH_SHORT).show();
                    ReportDongtai(arrayListResult.getItems());
                } else if (arrayListResult.getError() == 401) {
                    DialogUtils.getLogoutDialog(ActivityReportYingxiaodongtai.this);

                } else {
                    Toast.makeText(ActivityReportYingxiaodongtai.this, arrayListResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(ActivityReportYingxiaodongtai.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Checks run in a fixed order and the first failure shows its message and stops: region,
     * company, date, category, then title length.
     */
    void ReportDongtai(ArrayList<UploadFile> uploadFiles) {
        if (REG_SALES_REGIONId.equals("")) {
            Toast.makeText(this, R.string.pleasechooseareafirst, Toast.LENGTH_SHORT).show();
        } else if (C_CODE.equals("")) {
            Toast.makeText(this, R.string.pleasechoosecompany, Toast.LENGTH_SHORT).show();
        } else if (Date.equals("")) {
            Toast.makeText(this, R.string.pleasechoosedate, Toast.LENGTH_SHORT).show();
        } else if (POST_THEMETYPE1 == null || POST_THEMETYPE1.equals("")) {
            Toast.makeText(this, R.string.pleasechoosecategory, Toast.LENGTH_SHORT).show();

        } else if (materialEditText.getText().toString().length() > 30) {
            Toast.makeText(this, "标题过长", Toast.LENGTH_SHORT).show();
        } else {
            DongtaiReport dongtaiReport = new DongtaiReport();
            dongtaiReport.setSalesAreaId(REG_SALES_REGIONId);
            dongtaiReport.setSalesAreaName(tvArea.getText().toString());
            dongtaiReport.setCompanyId(C_CODE);
            dongtaiReport.setCompanyName(tvBusinessCompany.getText().toString());
            // Only year and month are sent; for "2024-3-9" the report gets "2024" and "3", and the
            // day is dropped.
            dongtaiReport.setYEAR(Date.split("-")[0]);
            dongtaiReport.setMONTH(Date.split("-")[1]);
            dongtaiReport.setZ_PRO("");
            dongtaiReport.setS_PRO("");
            dongtaiReport.setPOST_THEMETYPE1(POST_THEMETYPE1);
            dongtaiReport.setTitle(materialEditText.getText().toString());
            dongtaiReport.setAbstract(etContent.getText().toString());
            ArrayList<EnclosureInfo> enclosureInfos = new ArrayList<>();
            for (UploadFile uploadFile : uploadFiles) {
                EnclosureInfo enclosureInfo = new EnclosureInfo();
                enclosureInfo.setFileType(uploadFile.getFileType());
                enclosureInfo.setFileName(uploadFile.getFileName());
                // The caption is filled with the server's file name, the same value as the file
                // name field.
                enclosureInfo.setCaption(uploadFile.getFileName());
                enclosureInfo.setFileSize(uploadFile.getFileSize() + "");
                enclosureInfo.setFilePath(uploadFile.getFilePath());
                enclosureInfos.add(enclosureInfo);
            }
            dongtaiReport.setInfo(enclosureInfos);
            // The submit button is disabled and greyed until the post answers; both the response
            // handler and the error handler restore it.
            rightButton.setEnabled(false);
            ((Button) rightButton).setTextColor(Color.LTGRAY);

            // The response is handled inside flatMap: error code 0 shows success, notifies
            // listeners of ReportSucessRefresh and finishes, 401 opens the logout dialog, any
            // other code shows the server message.
            RetrofitHelper.getInfoReportService().PostMarketingDynamicsReport(dongtaiReport).compose(bindToLifecycle()).compose(applySchedulers_IoMain()).flatMap(new Func1<Result<String>, Observable<?>>() {
                @Override
                public Observable<?> call(Result<String> stringResult) {
                    rightButton.setEnabled(true);
                    ((Button) rightButton).setTextColor(Color.WHITE);
                    if (stringResult.getError() == 0) {
                        Toast.makeText(ActivityReportYingxiaodongtai.this, R.string.reportsucess, Toast.LENGTH_SHORT).show();
                        RxBus.getInstance().send(EventCode.ReportSucessRefresh, "");
                        finish();
                    } else if (stringResult.getError() == 401) {
                        DialogUtils.getLogoutDialog(ActivityReportYingxiaodongtai.this);
                    } else {
                        Toast.makeText(ActivityReportYingxiaodongtai.this, stringResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            }).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    rightButton.setEnabled(true);
                    ((Button) rightButton).setTextColor(Color.WHITE);
                    Toast.makeText(ActivityReportYingxiaodongtai.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    /**
     * Progress updates arrive on the main thread: msg.arg1 is the position in the adapter data and
     * msg.what the progress value, and only values above zero change the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /*更新进度*/
            if (msg.what > 0) {
                stringMyCustomAdapter.Datas.get(msg.arg1).setProgress(msg.what);
                stringMyCustomAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the selection screen, whose result code tells a region (0) from a
        // company (1); 256 returns images and 1024 returns documents.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    switch (resultCode) {
                        case 0:
                            SalesAreaInfo salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                            tvArea.setText(salesAreaInfo.getC_CAPTION());
                            REG_SALES_REGIONId = salesAreaInfo.getREG_SALES_REGIONId();
                            // A new region clears the company, since companies are picked per
                            // region and an old code may not belong to the new region.
                            C_CODE = "";
                            tvBusinessCompany.setText("");
                            break;

                        case 1:
                            BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                            C_CODE = bcomInfo.getC_CODE();
                            tvBusinessCompany.setText(bcomInfo.getC_CAPTION());
                            break;
                    }
                }
                break;

            case 256:
                if (resultCode == RESULT_OK) {
                        /*获取图片路径的集合*/
                    if (resultCode == RESULT_OK) {
                        ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");

                        for (ImageFile imageFile : list) {
                            String path = imageFile.getPath();
                            // A path already in the pending list is skipped, so picking the same
                            // file twice uploads it once.
                            if (!isContain(strings, path)) {
                                FileUpLoadBean fileUpLoadBean = new FileUpLoadBean();
                                fileUpLoadBean.setProgress(0);
                                fileUpLoadBean.setPath(path);
                                strings.add(fileUpLoadBean);
                            }
                        }
                        stringMyCustomAdapter.setListAndRefresh(strings);
                    }
                }
                break;

            case 1024:


                // Picked documents are merged into the pending list the same way as images,
                // skipping paths already present.
                if (resultCode == RESULT_OK) {
                        /*获取文件路径的集合*/

                    ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");

                    for (NormalFile normalFile : list) {
                        String path = normalFile.getPath();
                        if (!isContain(strings, path)) {
                            FileUpLoadBean fileUpLoadBean = new FileUpLoadBean();
                            fileUpLoadBean.setProgress(0);
                            fileUpLoadBean.setPath(path);
                            strings.add(fileUpLoadBean);
                        }
                    }

                    stringMyCustomAdapter.setListAndRefresh(strings);


                }
                break;
        }
    }

    /**
     * Linear scan comparing paths with equals; returns true on the first match and false for an
     * empty list.
     */
    boolean isContain(ArrayList<FileUpLoadBean> fileUpLoadBeen, String path) {
        boolean b = false;
        for (FileUpLoadBean upLoadBean : fileUpLoadBeen) {
            if (upLoadBean.getPath().equals(path)) {
                b = true;
                break;
            }
        }
        return b;
    }

    private void initPop() {

        // Category captions in display order; the tapped item's 1-based position becomes the
        // category code, so the first gives "1" and the eleventh "11", while SysFolderSetId keeps
        // the 0-based index.
        String[] types = new String[]{"市场分析简报", "市场销售情况通报", "卷烟购销存情况通报", "经济运行分析报告", "低焦油产品分析简报", "工商营销活动简报", "信息交流简报", "年度工作会议报告", "领导会议简报", "其他", "行业红头文件"};
        final ArrayList<FolderSetInfo> folderSetInfos = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            FolderSetInfo folderSetInfo = new FolderSetInfo();
            folderSetInfo.setCaption(types[i]);
            folderSetInfo.setSysFolderSetId(i + "");
            folderSetInfos.add(folderSetInfo);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.spinner_listview, null, false);
        // The popup takes four fifths of the screen width and two fifths of its height, e.g. 864
        // by 768 pixels on a 1080 by 1920 screen.
        popupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(this) * 4 / 5, ScreenUtils.getScreenHeight(this) * 2 / 5);
        ListView listView = (ListView) view.findViewById(R.id.mListView);
        listView.setAdapter(new FliterAdaptere(folderSetInfos));
        // Outside touches and focus, together with a background drawable, let a tap outside or the
        // back key close the popup, which triggers the dismiss listener that removes the overlay.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((ViewGroup) getWindow().getDecorView()).removeView(viewbg);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an item shows its caption, stores the category code and closes the
                // popup, which also removes the overlay.
                tvCategory.setText(folderSetInfos.get(position).getCaption());
                POST_THEMETYPE1 = position + 1 + "";
                popupWindow.dismiss();
            }
        });


    }

    /**
     * List adapter for the category popup, showing each FolderSetInfo caption in a standard
     * single-text row.
     */
    class FliterAdaptere extends BaseAdapter {

        ArrayList<FolderSetInfo> folderSetInfos;

        public FliterAdaptere(ArrayList<FolderSetInfo> folderSetInfos) {
            this.folderSetInfos = folderSetInfos;
        }

        @Override
        public int getCount() {
            return folderSetInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return folderSetInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is not reused.
            View view1 = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, null, false);
            TextView textView = (TextView) view1.findViewById(android.R.id.text1);
            textView.setText(folderSetInfos.get(position).getCaption());
            return view1;
        }
    }
}
