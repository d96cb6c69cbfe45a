/*
 * Lets the user pick image and document files, tag them with a file type, sales area and business
 * company, and report them to the server. Picked paths are held in the strings list that backs the
 * RecyclerView adapter, and rows can be removed before sending. The upload button first sends
 * every file as one multipart request, with per-file progress routed through mHandler into each
 * row's bar. It then posts one metadata record per returned server file, carrying the three chosen
 * ids, and finishes the screen on success.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jakewharton.rxbinding.view.RxView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.DefaultProgressListener;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.FileUpLoadBean;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.Result;
import com.rensarel.szcrm.activity.information_reporting.custonmodule.UploadFileRequestBody;
import com.rensarel.szcrm.activity.information_reporting.view.base.MyCustomAdapter;
import com.rensarel.szcrm.activity.information_reporting.view.base.TestActivity;
import com.rensarel.szcrm.bean.common.BcomInfo;
import com.rensarel.szcrm.bean.common.SalesAreaInfo;
import com.rensarel.szcrm.bean.information_reporting.FileMangementUploadInfo;
import com.rensarel.szcrm.bean.information_reporting.FilesUploadInfo;
import com.rensarel.szcrm.bean.information_reporting.FolderSetInfo;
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
import java.util.IdentityHashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ActivityReportFile extends TestActivity {

    TextView tvFiletype;
    TextView tvShangyegongsi;
    TextView tvXiaoqu;
    LinearLayout llFiletype;
    LinearLayout llShangyegongsi;
    LinearLayout llXiaoqu;
    Button btnAdd;
    RecyclerView mRecycleView;
    MyCustomAdapter<FileUpLoadBean> stringMyCustomAdapter;
    /**
     * Backing list shared by the adapter, the pickers and upLoad, so row order, progress index and
     * upload order all match.
     */
    ArrayList<FileUpLoadBean> strings = new ArrayList<>();
    PopupWindow popupWindow;
    ArrayList<FolderSetInfo> filterContents;
    View viewbg;
    /**
     * Empty until a row in the file-type popup is chosen, and sent as is in each metadata record
     * even if nothing was picked.
     */
    String SysFolderSetId = "";//文件类型选择
    /**
     * Starts as the user's registered area; while it is empty the company picker refuses to open,
     * because the company list is filtered by this id.
     */
    String SalesAreaId="";//销售区域
    String C_CODE="";//商业公司

    void findView() {
        tvFiletype = (TextView) findViewById(R.id.tv_filetype);
        tvShangyegongsi = (TextView) findViewById(R.id.tv_shangyegongsi);
        tvXiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
        llFiletype = (LinearLayout) findViewById(R.id.ll_filetype);
        llShangyegongsi = (LinearLayout) findViewById(R.id.ll_shangyegongsi);
        llXiaoqu = (LinearLayout) findViewById(R.id.ll_xiaoqu);
        btnAdd = (Button) findViewById(R.id.btn_add);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_file;
    }

    /**
     * Layout and view lookups must finish before initEvent wires listeners to them; initPop only
     * starts an asynchronous load, so the popup may still be null for a short time after creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvent();
        initPop();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findView();
        setRightButtonText(R.string.shangchuan);
        title.setText(R.string.filemanage);
        // Each row shows the file name cut from the stored path and a progress bar fed from the
        // bean's progress value, which starts at 0 when a file is picked.
        stringMyCustomAdapter = new MyCustomAdapter<FileUpLoadBean>(this, strings, R.layout.item_filereport) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(getFileName(Datas.get(position).getPath()));
                ((NumberProgressBar) holder.itemView.findViewById(R.id.progress)).setProgress(Datas.get(position).getProgress());
                holder.itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        strings.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(stringMyCustomAdapter);
        // Translucent overlay added over the window while the file-type popup is open, and removed
        // again by the popup's dismiss listener.
        viewbg = new View(this);
        viewbg.setBackgroundResource(R.color.alpha_black);
        SalesAreaId = UserUtil.getUser(this).getR_REG_AREA();
        tvXiaoqu.setText(UserUtil.getUser(this).getS_REG_AREA());
        C_CODE = UserUtil.getUser(this).getZ_BCOM();
        tvShangyegongsi.setText(UserUtil.getUser(this).getS_BCOM());
    }

    private void initEvent() {
        RxView.clicks(btnAdd)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Both sheet entries open a picker limited to 9 files per pick; request
                        // code 256 marks images, where the camera is allowed, and 1024 marks
                        // documents filtered to the listed office and PDF suffixes.
                        new ActionSheetDialog(getActivity())
                                .addSheetItem("图片文件", ActionSheetDialog.SheetItemColor.Black,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                Intent intent =
                                                        new Intent(getActivity(), ImagePickActivity.class);
                                                intent.putExtra("IsNeedCamera", true);
                                                intent.putExtra("MaxNumber", 9);
                                                startActivityForResult(intent, 256);
                                            }
                                        }).addSheetItem("文档", ActionSheetDialog.SheetItemColor.Black,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                Intent intent =
                                                        new Intent(getActivity(), NormalFilePickActivity.class);
                                                intent.putExtra("MaxNumber", 9);
                                                intent.putExtra("Suffix", new String[]{"xlsx",
                                                        "xls", "doc", "docx", "ppt", "pptx", "pdf"});
                                                startActivityForResult(intent, 1024);
                                            }
                                        }).builder().show();
                    }
                });
        RxView.clicks(llXiaoqu)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
//销售区域
                        startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class)
                                .putExtra("type", 0), 1);
                    }
                });
        RxView.clicks(llShangyegongsi)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {//商业公司
                        // The area id is passed so the selection screen can list only the
                        // companies of the chosen area.
                        if(!SalesAreaId.equals(""))
                            startActivityForResult(new Intent(getActivity(), ActivityCommonSingleSelection.class)
                                .putExtra("type", 1).putExtra("R_AREA", SalesAreaId), 1);
                        else{
                            Toast.makeText(getActivity(),R.string.pleasechooseareafirst,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        RxView.clicks(llFiletype)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //文件类型
                        if (popupWindow == null) return;
                        ((ViewGroup) (getWindow().getDecorView())).addView(viewbg);
                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upLoad();
            }
        });
    }

    /**
     * The first flatMap turns the response into a list: error 0 stores the items, 401 opens the
     * logout dialog and any other code shows the server message. A null list becomes an empty one,
     * so the popup is still built. The second flatMap builds the popup from that list on the main
     * thread.
     */
    private void initPop() {
        RetrofitHelper.getInfoReportService()
                .GetFolderSetInfo()
                .compose(this.<Result<ArrayList<FolderSetInfo>>>bindToLifecycle())
                .compose(applySchedulers_IoMain())
                .flatMap(new Func1<Result<ArrayList<FolderSetInfo>>, Observable<ArrayList<FolderSetInfo>>>() {
                    @Override
                    public Observable<ArrayList<FolderSetInfo>> call(Result<ArrayList<FolderSetInfo>> arrayListResult) {
                        if (arrayListResult.getError() == 0) {
                            filterContents = arrayListResult.getItems();
                        } else if (arrayListResult.getError() == 401) {
                            DialogUtils.getLogoutDialog(ActivityReportFile.this);
                        } else {
                            Toast.makeText(ActivityReportFile.this, arrayListResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        return filterContents == null ? Observable.just(new ArrayList<FolderSetInfo>()) : Observable.just(filterContents);
                    }
                })
                .flatMap(new Func1<ArrayList<FolderSetInfo>, Observable<?>>() {
                    @Override
                    public Observable<?> call(final ArrayList<FolderSetInfo> folderSetInfos) {
                        View view = LayoutInflater.from(ActivityReportFile.this).inflate(R.layout.spinner_listview, null, false);
                        // The popup takes four fifths of the screen width and two fifths of its
                        // height; on a 1080 by 1920 screen that is 864 by 768 pixels.
                        popupWindow = new PopupWindow(view, ScreenUtils.getScreenWidth(ActivityReportFile.this) * 4 / 5, ScreenUtils.getScreenHeight(ActivityReportFile.this) * 2 / 5);
                        ListView listView = (ListView) view.findViewById(R.id.mListView);
                        listView.setAdapter(new FliterAdaptere(folderSetInfos));
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        // An empty background drawable is set together with outside touch so that
                        // tapping outside the popup dismisses it and runs the dismiss listener.
                        popupWindow.setBackgroundDrawable(new ColorDrawable());
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                ((ViewGroup) (getWindow().getDecorView())).removeView(viewbg);
                            }
                        });
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                // Both the label and the id come from the same list position, so
                                // the displayed caption always matches the id sent later.
                                tvFiletype.setText(folderSetInfos.get(position).getCaption());
                                SysFolderSetId = folderSetInfos.get(position).getSysFolderSetId();
                                popupWindow.dismiss();
                            }
                        });
                        return null;
                    }
                }).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(ActivityReportFile.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reads a progress value from what and a row index from arg1; only positive values update the
     * row, so a zero value leaves the bar unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0) {//正在上传中，此时应该能看到ProgressBar的进度更新
                stringMyCustomAdapter.Datas.get(msg.arg1).setProgress(msg.what);
                stringMyCustomAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Counter reset at the start of each upload; it hands each file's listener its row position,
     * so progress for the third file lands in row 2.
     */
    int index = 0;

    /**
     * Every picked file becomes one multipart part wrapped in a progress reporting body, all sent
     * in a single request. The send button is disabled and greyed until a result or error arrives,
     * which blocks a second upload while one is running.
     */
    void upLoad() {
        index = 0;
        Map<String, RequestBody> requestBodyMap = new IdentityHashMap<>();
        for (FileUpLoadBean s : strings) {
            UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(RequestBody.create(MultipartBody.FORM, new File(s.getPath())), new DefaultProgressListener(mHandler, index));
            // The key closes the part name's quote and opens a filename attribute, so as a
            // multipart part name it gives a header like name="file"; filename="b.pdf". The map
            // compares keys by identity, so two picked files with the same name in different
            // folders stay separate parts. A path with no "/" gives a null name, and the key ends
            // in "null".
            requestBodyMap.put("file\"; filename=\"" + getFileName(s.getPath()), uploadFileRequestBody);
            index++;
        }
        rightButton.setEnabled(false);
        ((Button) rightButton).setTextColor(Color.LTGRAY);
        RetrofitHelper.getCommonService()
                .UploadFileList(requestBodyMap)
                .compose(applySchedulers_IoMain())
                .compose(PreHandleHelper.<ArrayList<UploadFile>>handleResult())
                .subscribe(new RxSubscribe<ArrayList<UploadFile>>(this) {
                    @Override
                    protected void _onNext(ArrayList<UploadFile> uploadFiles) {
                        rightButton.setEnabled(true);
                        ((Button) rightButton).setTextColor(Color.WHITE);
                        PostFileManagementUpLoad(uploadFiles);
                    }

                    @Override
                    protected void _onError(String msg) {
                        rightButton.setEnabled(true);
                        ((Button) rightButton).setTextColor(Color.WHITE);
                        Toast.makeText(ActivityReportFile.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Builds one metadata record per file the server returned, not per picked file. Each copies
     * type, name, path and size, uses the file name as its caption, and attaches the current
     * folder type, area and company ids. A null response does nothing and leaves the screen open.
     */
    void PostFileManagementUpLoad(ArrayList<UploadFile> uploadFiles) {
        if (uploadFiles == null) return;
        ArrayList<FileMangementUploadInfo> fileMangementUploadInfos = new ArrayList<>();
        for (UploadFile uploadFile : uploadFiles) {
            FileMangementUploadInfo fileMangementUploadInfo = new FileMangementUploadInfo();
            fileMangementUploadInfo.setFileType(uploadFile.getFileType());
            fileMangementUploadInfo.setFileName(uploadFile.getFileName());
            fileMangementUploadInfo.setFilePath(uploadFile.getFilePath());
            fileMangementUploadInfo.setCaption(uploadFile.getFileName());
            // The size is concatenated with an empty string to turn it into the text form the
            // record expects.
            fileMangementUploadInfo.setFileSize(uploadFile.getFileSize() + "");
            fileMangementUploadInfo.setSysFolderSetId(SysFolderSetId);
            fileMangementUploadInfo.setSalesAreaId(SalesAreaId);
            fileMangementUploadInfo.setCompanyId(C_CODE);
            fileMangementUploadInfos.add(fileMangementUploadInfo);
        }
        FilesUploadInfo filesUploadInfo = new FilesUploadInfo();
        filesUploadInfo.setFileMangementUploadInfos(fileMangementUploadInfos);
        RetrofitHelper.getInfoReportService()
                .PostFileManagementUpload(filesUploadInfo)
                .compose(this.<Result<String>>bindToLifecycle())
                .compose(applySchedulers_IoMain())
                .subscribe(new Action1<Result<String>>() {
                               @Override
                               public void call(Result<String> stringResult) {
                                   rightButton.setEnabled(true);
                                   ((Button) rightButton).setTextColor(Color.WHITE);
                                   if (stringResult.getError() == 0) {
                                       Toast.makeText(ActivityReportFile.this, "上报成功", Toast.LENGTH_SHORT).show();
                                       // Broadcasts a refresh event on the bus, so other screens
                                       // listening for it can reload their report lists before
                                       // this screen closes.
                                       RxBus.getInstance().send(EventCode.ReportSucessRefresh, "");
                                       finish();
                                   } else if (stringResult.getError() == 401) {
                                       DialogUtils.getLogoutDialog(ActivityReportFile.this);
                                   } else {
                                       Toast.makeText(ActivityReportFile.this, stringResult.getMsg(), Toast.LENGTH_SHORT).show();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                rightButton.setEnabled(true);
                                ((Button) rightButton).setTextColor(Color.WHITE);
                                Toast.makeText(ActivityReportFile.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    switch (resultCode) {
                        // Result code 0 carries an area. Choosing a new area clears the company id
                        // and label, since a company chosen for the old area may not belong to the
                        // new one.
                        case 0:
                            SalesAreaInfo salesAreaInfo = (SalesAreaInfo) data.getSerializableExtra("data");
                            tvXiaoqu.setText(salesAreaInfo.getC_CAPTION());
                            SalesAreaId = salesAreaInfo.getREG_SALES_REGIONId();
                            C_CODE="";
                            tvShangyegongsi.setText("");
                            break;
                        // Result code 1 carries a company, which was listed for the area already
                        // chosen, so the area fields are left as they are.
                        case 1:
                            BcomInfo bcomInfo = (BcomInfo) data.getSerializableExtra("data");
                            tvShangyegongsi.setText(bcomInfo.getC_CAPTION());
                            C_CODE = bcomInfo.getC_CODE();
                            break;
                    }
                }
                break;
            case 256:
                // Only a confirmed pick is read; a cancelled picker leaves the list untouched.
                if (resultCode == RESULT_OK) {
                    ArrayList<ImageFile> list =
                            data.getParcelableArrayListExtra("ResultPickImage");
                    for (ImageFile imageFile : list) {
                        FileUpLoadBean fileUpLoadBean;
                        String eventsImage = imageFile.getPath();
                        if (!isContain(strings, eventsImage)) {
                            fileUpLoadBean = new FileUpLoadBean();
                            fileUpLoadBean.setProgress(0);
                            fileUpLoadBean.setPath(eventsImage);
                            strings.add(fileUpLoadBean);
                        }
                    }
                    // The whole list is handed back to the adapter so it redraws with the new rows
                    // at the end.
                    stringMyCustomAdapter.setListAndRefresh(strings);
                }
                break;
            case 1024:
                // Same handling as for images, but the picked documents come back under a
                // different extra key.
                if (resultCode == RESULT_OK) {
                    ArrayList<NormalFile> list =
                            data.getParcelableArrayListExtra("ResultPickFILE");
                    for (NormalFile normalFile : list) {
                        String eventsImage = normalFile.getPath();
                        FileUpLoadBean fileUpLoadBean;
                        if (!isContain(strings, eventsImage)) {
                            fileUpLoadBean = new FileUpLoadBean();
                            fileUpLoadBean.setProgress(0);
                            fileUpLoadBean.setPath(eventsImage);
                            strings.add(fileUpLoadBean);
                        }
                    }
                    stringMyCustomAdapter.setListAndRefresh(strings);
                }
                break;
        }
    }

    /**
     * Linear scan comparing whole path strings, so the same file reached by two different path
     * spellings counts as two entries.
     */
    boolean isContain(ArrayList<FileUpLoadBean> fileUpLoadBeen, String path) {
        boolean b = false;
        for (FileUpLoadBean fileUpLoadBean : fileUpLoadBeen) {
            if (fileUpLoadBean.getPath().equals(path)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Returns the text after the last slash, so "/sdcard/Docs/b.pdf" gives "b.pdf"; a path ending
     * in a slash gives an empty string.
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
     * Feeds the file-type popup list: each row shows a folder caption, and the item id is simply
     * the row position.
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
        public Object getItem(int i) {
            return folderSetInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row view is inflated on every call rather than reusing the view passed in,
            // which is workable for the short folder list shown here.
            view = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_1, null, false);
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(folderSetInfos.get(i).getCaption());
            return view;
        }
    }
}
