/*
 * Builds a repair report for security-check equipment as one scrolling RecyclerView: a header with
 * the checkpoint number and team, division, line and station labels, a row per fault reason, and a
 * footer with a description, a photo and the submit button. A checkpoint number that is typed
 * (then confirmed with the keyboard action) or scanned from a QR code is looked up in the local
 * Realm store; the lookup fills the labels and sets numberIsTrue. The equipment-type picker and
 * the photo upload call the server and put their results into the shared SubmitReportBean and
 * imgUrl. The zdStr…xhhStr and zdIndex…xhhIndex fields hold the last picked values, which later
 * pickers use to build their queries. submit() runs checkAllView(), copies the visible texts into
 * the bean, posts it, sends a "sbSuccess" event and closes the screen.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.RepairReasonAdapter;
import com.evvenix.tracksecurity.bean.EquipmentBean;
import com.evvenix.tracksecurity.bean.EquipmentListAllBean;
import com.evvenix.tracksecurity.bean.PointBean;
import com.evvenix.tracksecurity.bean.RepairReasonBean;
import com.evvenix.tracksecurity.bean.SubmitReportBean;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.InputUtil;
import com.evvenix.tracksecurity.utils.PermissionUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.StickyEvent;
import com.evvenix.tracksecurity.utils.TimeUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.evvenix.tracksecurity.widget.GlideImageLoader;
import com.evvenix.tracksecurity.zxing.activity.CaptureActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Form state lives in fields shared by the listeners and the network callbacks. That state stays
 * consistent only because every callback and picker result updates the same labels, cached strings
 * and bean.
 */
public class AddEquReportActivity extends BaseActivity {
    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    /**
     * Option lists for the pickers. Each one is cleared and refilled from the newest server
     * response before its picker opens. sblxList is filled in the same order as the equipment list
     * it is built from.
     */
    private List<String> zdList, lxList, czList, xhhList, fdList,sblxList;
    private TextView rightTv;
    private EditText etGzms,etNum;
    private Button btnSubmit;
    private RecyclerView recyclerGzyy;
    /**
     * Holds one bean per entry of gzyyArray, in the same order. Its checked flag is what the
     * adapter draws for each row.
     */
    private List<RepairReasonBean> gzyyList;
    //选中的故障原因
    private List<String> gzyyChecked;
    /**
     * Fixed fault labels, shown as 19 rows in this order. The label text itself goes into
     * gzyyChecked and then into the submitted reason string, so renaming a label changes the data
     * sent to the server.
     */
    private String[] gzyyArray = {"黑屏","无法开机","屏幕图像异常","传送带损坏","铅帘损坏"
    ,"机器异响","按键失灵","时间不准","皮带不转","死机","皮带跑偏","摄像头故障","拾音器故障","自动关机"
    ,"托物架损坏","射线灯异常","X光射线超标","监控视频异常","监控音频异常"};
    /**
     * Inflated with no parent and attached to the adapter as header and footer, so the form fields
     * scroll together with the reason rows.
     */
    private View headView,footerView;
    private TextView tvZd,tvFd,tvLx,tvCzm,tvXhh,tvArrivalTime,tvSblx;
    private LinearLayout llZd,llLx,llCzm,llXhh,llFd;
    private LinearLayout llSblx;
    /**
     * The last number a lookup accepted. clickSBLX queries with this value, not the current text,
     * so text edited without pressing the keyboard action still queries the old number.
     */
    private String checkPoint;
    /**
     * A single request object for the life of the screen. The lookups and pickers fill it piece by
     * piece, and submit() overwrites the main fields just before posting.
     */
    private SubmitReportBean bean;
    /**
     * Starts at 0, so the type picker opens on the first entry until a choice has been made.
     */
    private int sblxIndex;
    /**
     * Null until a type is picked. submit() writes it over any model the server lookup stored in
     * the bean.
     */
    private String sblxStr;
    private ImageView ivPaizhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equ_report);
        // Order matters: initViews must run first because the other three steps use its views, and
        // initDatas must run before initAdapters because the adapter wraps gzyyList.
        initViews();
        initDatas();
        initListeners();
        initAdapters();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_back);
        leftIv = findViewById(R.id.iv_back);
        titleTv = findViewById(R.id.txt_title);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.tv_history);
        recyclerGzyy = findViewById(R.id.recycler_gzyy);
        recyclerGzyy.setLayoutManager(new LinearLayoutManager(this));
        // The header and footer are inflated here but only attached in initAdapters. Their child
        // views are looked up now so the listeners can bind to them.
        headView = getLayoutInflater().inflate(R.layout.layout_equ_report_top, null);
        etNum = headView.findViewById(R.id.et_num);
        llZd = headView.findViewById(R.id.ll_zd);
        tvZd = headView.findViewById(R.id.tv_zd);
        llFd = headView.findViewById(R.id.ll_fd);
        tvFd = headView.findViewById(R.id.tv_fd);
        llLx = headView.findViewById(R.id.ll_lx);
        tvLx = headView.findViewById(R.id.tv_lx);
        llCzm = headView.findViewById(R.id.ll_czm);
        tvCzm = headView.findViewById(R.id.tv_czm);
        llXhh = headView.findViewById(R.id.ll_xhh);
        tvXhh = headView.findViewById(R.id.tv_xhh);
        llSblx = headView.findViewById(R.id.ll_sblx);
        tvSblx = headView.findViewById(R.id.tv_sblx);
        tvArrivalTime = headView.findViewById(R.id.tv_arrival_time);
        footerView = getLayoutInflater().inflate(R.layout.layout_equ_report_bottom, null);
        etGzms = footerView.findViewById(R.id.et_gzms);
        ivPaizhao=footerView.findViewById(R.id.iv_paizhao);
        btnSubmit = footerView.findViewById(R.id.btn_submit);
        // These labels start disabled. getDefaultInfo enables the first four once a number is
        // entered.
        tvZd.setEnabled(false);
        tvFd.setEnabled(false);
        tvLx.setEnabled(false);
        tvCzm.setEnabled(false);
        tvXhh.setEnabled(false);
    }

    private void initDatas() {
        zdList = new ArrayList<>();
        lxList = new ArrayList<>();
        czList = new ArrayList<>();
        xhhList = new ArrayList<>();
        fdList = new ArrayList<>();
        sblxList = new ArrayList<>();
        bean=new SubmitReportBean();
        initTitle("新增报修", true, R.mipmap.saoma);
        // Arrival time is stamped once, when the screen is created. submit() sends the displayed
        // text as repairTime, so the value stays the same however long the form stays open.
        String currentTime = TimeUtil.INSTANCE.getCurrentTime();
        tvArrivalTime.setText(currentTime);
        gzyyList = new ArrayList<>();
        gzyyChecked = new ArrayList<>();
        // Seeds one unchecked row per label. gzyyChecked starts empty, so the two lists agree at
        // the start.
        for (int i=0;i<gzyyArray.length;i++){
            gzyyList.add(new RepairReasonBean(gzyyArray[i],false));
        }
    }

    private void initAdapters() {
        RepairReasonAdapter adapter = new RepairReasonAdapter(
                AddEquReportActivity.class.getName(),
                R.layout.item_gzyy,
                gzyyList);
        recyclerGzyy.setAdapter(adapter);
        // Header and footer are added after the data rows, so the screen reads: header fields,
        // reason rows, footer.
        adapter.addHeaderView(headView);
        adapter.addFooterView(footerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggling is keyed on the label text, so gzyyChecked keeps labels in click order,
                // not array order. For example, tapping the third row and then the first gives
                // [third, first]. The labels contain no duplicates, so each text maps to exactly
                // one row.
                if (gzyyChecked.contains(gzyyList.get(position).getContent())) {
                    gzyyList.get(position).setChecked(false);
                    gzyyChecked.remove(gzyyList.get(position).getContent());
                } else {
                    gzyyList.get(position).setChecked(true);
                    gzyyChecked.add(gzyyList.get(position).getContent());
                }
                // Refreshes every row, including header and footer, so the tapped row redraws with
                // its new checked state.
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initListeners() {
        btnSubmit.setOnClickListener(view -> submit());
        rightIv.setOnClickListener(view -> clickScan());
        llSblx.setOnClickListener(view -> clickSBLX());
        ivPaizhao.setOnClickListener(view -> clickPaizhao());
        // beforeTextChanged runs on every edit, including the setText done after a QR scan. Any
        // change therefore clears the looked-up labels and cached strings before the new number
        // arrives.
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvZd.setText("");
                tvLx.setText("");
                tvFd.setText("");
                tvCzm.setText("");
                zdStr = "";
                fdStr = "";
                lxStr = "";
                czStr = "";
                xhhStr = "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any editor action (done, enter and so on) starts the local lookup. Returning true
        // consumes the event.
        etNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                getDefaultInfo();
                return true;
            }
        });
    }

    /**
     * 二维码扫描
     */
    private void clickScan() {
        // Only the camera permission is needed to scan. The request made here uses code 1000,
        // which onRequestPermissionsResult does not handle, so after granting the user taps scan
        // again. onActivityResult reads a scan result under request code 101.
        String[] permissions = {Manifest.permission.CAMERA};
        if (PermissionUtil.INSTANCE.checkPermission(this, permissions)) {
            DialogUtil.INSTANCE.sannerCode(this);
        } else {
            PermissionUtil.INSTANCE.requestPermission(this, permissions, 1000);
        }
    }

    /**
     * Server-side lookup of a checkpoint. It fills the labels, the cached strings and several bean
     * fields (call number, equipment number, dealer, model) from the "data" object of the
     * response.
     */
    private void getInfo(){
        String num = etNum.getText().toString();
        if (TextUtils.isEmpty(num)) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");
            tvZd.setEnabled(false);
            tvFd.setEnabled(false);
            tvLx.setEnabled(false);
            tvCzm.setEnabled(false);
            return;
        }
        // The number is stored before the request is sent, so checkPoint and the bean keep it even
        // if the response shows it is not valid.
        checkPoint = num;
        bean.setCheckpointNum(num);
        String url = UrlUtil.INSTANCE.getGET_POINT()+"?num="+checkPoint;
        Request request = new Request.Builder().header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                InputUtil.INSTANCE.hideInput(AddEquReportActivity.this,etNum);
                etNum.setCursorVisible(false);
                // A response without a "data" key counts as an invalid number. The labels are
                // disabled and numberIsTrue is cleared, which blocks checkAllView.
                if (!jsonObject.containsKey("data")) {
                    ToastUtil.INSTANCE.showShortToast(AddEquReportActivity.this, "安检点编号输入有误");
                    tvZd.setEnabled(false);
                    tvFd.setEnabled(false);
                    tvLx.setEnabled(false);
                    tvCzm.setEnabled(false);
                    numberIsTrue=false;
                } else {
                    numberIsTrue=true;
                    Object data = jsonObject.getJSONObject("data");
                    EquipmentBean equipmentBean = JSONObject.parseObject(data.toString(), EquipmentBean.class);
                    tvZd.setText(equipmentBean.getTeam());
                    tvFd.setText(equipmentBean.getDivision());
                    tvLx.setText(equipmentBean.getLine());
                    tvCzm.setText(equipmentBean.getStation());
                    bean.setTeam(equipmentBean.getTeam());
                    bean.setLine(equipmentBean.getLine());
                    bean.setCallNum(equipmentBean.getCallNum());
                    bean.setStation(equipmentBean.getStation());
                    bean.setEquipmentNum(equipmentBean.getEquipmentNum());
                    // Appending "" turns the dealer into text. A null dealer becomes the string
                    // "null".
                    bean.setDealer(equipmentBean.getDealer()+"");
                    bean.setModel(equipmentBean.getModel());
                    // These cached values are what the picker queries in clickLX, clickCZM,
                    // clickFD and clickXHH put into their URLs.
                    zdStr=equipmentBean.getTeam();
                    fdStr=equipmentBean.getDivision();
                    lxStr=equipmentBean.getLine();
                    czStr=equipmentBean.getStation();
                    xhhStr=equipmentBean.getCallNum();
                }
            }
        });
    }
    //安检点编号是否有效
    private boolean numberIsTrue;
    /**
     * Looks the number up in the local Realm data, not on the server. The labels are enabled
     * before the query. On a miss a toast shows, the labels stay empty and the number is marked
     * invalid, so submit is still blocked. Division is not filled here.
     */
    private void getDefaultInfo() {
        // An empty number disables the labels and returns before checkPoint, the bean or
        // numberIsTrue are touched.
        String num = etNum.getText().toString();
        if (TextUtils.isEmpty(num)) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");
            tvLx.setEnabled(false);
            tvCzm.setEnabled(false);
            tvZd.setEnabled(false);
            tvFd.setEnabled(false);
            return;
        }
        tvLx.setEnabled(true);
        tvCzm.setEnabled(true);
        tvZd.setEnabled(true);
        tvFd.setEnabled(true);
        checkPoint = num;
        bean.setCheckpointNum(num);
        // The Realm instance is opened and closed within this call. The managed PointBean is read
        // while the instance is open, which is why all setText calls come before close().
        Realm defaultInstance = Realm.getDefaultInstance();
        PointBean pointBean = defaultInstance.where(PointBean.class).equalTo("num", etNum.getText().toString())
                .findFirst();
        if (pointBean == null) {
            ToastUtil.INSTANCE.showShortToast(AddEquReportActivity.this, "安检点编号输入有误");
            numberIsTrue=false;
        }else {
            numberIsTrue=true;
            tvZd.setText(pointBean.getTeam());
            tvLx.setText(pointBean.getLine());
            tvCzm.setText(pointBean.getStation());
            // The keyboard is hidden only on a match, so after a miss the user can correct the
            // number right away.
            InputUtil.INSTANCE.hideInput(AddEquReportActivity.this,etNum);
        }
        defaultInstance.close();
    }

    private void submit() {
        //至少要进行一项报修，才可以提交
        if (checkAllView()) {
            // The visible label texts win over whatever the lookups or pickers stored in the bean.
            // What the user sees is exactly what is sent.
            bean.setTeam(tvZd.getText().toString());
            bean.setCheckpointNum(etNum.getText().toString());
            bean.setLine(tvLx.getText().toString());
            bean.setStation(tvCzm.getText().toString());
            bean.setOthersReason(etGzms.getText().toString());
            bean.setRepairImg(imgUrl);
            bean.setModel(sblxStr);
            bean.setRepairTime(tvArrivalTime.getText().toString());
            // List.toString gives "[a, b]". Removing spaces and brackets leaves "a,b". For
            // example, rows 1 and 10 checked give "黑屏,死机", and no checked reasons give "".
            String res=gzyyChecked.toString().replace(" ","").replace("[","").replace("]","");
            bean.setRepairReason(res);
            DialogUtil.INSTANCE.showLoadingDialog(this);
            HttpUtil.INSTANCE.postStringWithToken(this, bean, UrlUtil.INSTANCE.getREPAIR_SAVE(), new HttpUtil.OnHttpCallBack() {
                @Override
                public void onSuccessCall(JSONObject jsonObject) {
                    ToastUtil.INSTANCE.showShortToast(AddEquReportActivity.this, "提交成功");
                    // The event is posted with post(), not postSticky(). finish() runs only in the
                    // success callback, so after a failed request the form stays open with its
                    // data.
                    EventBus.getDefault().post(new StickyEvent("sbSuccess"));
                    finish();
                }
            });
        }
    }

    /**
     * Checks run in this order and stop at the first failure, which shows its own toast. The
     * number must be filled in and have passed a lookup before the label checks run.
     */
    private boolean checkAllView() {
        if (TextUtils.isEmpty(etNum.getText().toString())) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检编号");
            return false;
        }
        if (!numberIsTrue) {
            ToastUtil.INSTANCE.showShortToast(this, "安检点编号错误");
            return false;
        }
        if (TextUtils.isEmpty(tvZd.getText().toString())) {
            ToastUtil.INSTANCE.showShortToast(this, "请选择中队");
            return false;
        }
        if (TextUtils.isEmpty(tvLx.getText().toString())) {
            ToastUtil.INSTANCE.showShortToast(this, "请选择路线");
            return false;
        }
        if (TextUtils.isEmpty(tvCzm.getText().toString())) {
            ToastUtil.INSTANCE.showShortToast(this, "请选择车站名");
            return false;
        }
        if (TextUtils.isEmpty(tvSblx.getText().toString())) {
            ToastUtil.INSTANCE.showShortToast(this, "请选择设备类型");
            return false;
        }
        // The reason rule: at least one checked reason, or a non-empty free-text description.
        // Either one is enough.
        if (gzyyChecked.size() == 0 && TextUtils.isEmpty(etGzms.getText().toString())) {
            ToastUtil.INSTANCE.showShortToast(this, "请选择故障原因或输入其他故障描述");
            return false;
        }
        return true;
    }

    /**
     * 选择中队
     */
    private void clickZD() {
        if (TextUtils.isEmpty(etNum.getText().toString())){
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");
            return;
        }
        //获取team列表
        String url = UrlUtil.INSTANCE.getGET_SELECT();
        // Type codes 1 to 5 select the result handler in getSelectList: 1 team, 2 line, 3 station,
        // 4 the xhh list, 5 division.
        getSelectList(url, 1);
    }

    /**
     * 选择路线
     */
    private void clickLX() {
        if (TextUtils.isEmpty(etNum.getText().toString())){
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");
            return;
        }
        //获取line列表
        String url = UrlUtil.INSTANCE.getGET_SELECT() + "?team="+zdStr;
        getSelectList(url, 2);
    }

    /**
     * 选择车站
     */
    private void clickCZM() {
        if (TextUtils.isEmpty(etNum.getText().toString())){
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");
            return;
        }
        if (TextUtils.isEmpty(tvLx.getText().toString())) {
            ToastUtil.INSTANCE.showShortToast(this, "请选择线路");
            return;
        }
        //获取站名列表
        String url = UrlUtil.INSTANCE.getGET_SELECT() + "?team="+zdStr+"&line="+lxStr;
        getSelectList(url, 3);
    }
    private void clickXHH(){
        if (TextUtils.isEmpty(etNum.getText().toString())){
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");
            return;
        }
        if (TextUtils.isEmpty(tvCzm.getText().toString())) {
            ToastUtil.INSTANCE.showShortToast(this, "请选择车站");
            return;
        }
        String url = UrlUtil.INSTANCE.getGET_SELECT() + "?team="+zdStr+"&division="+fdStr+"&line="+lxStr+"&station"+czStr;
        getSelectList(url, 4);
    }
    private void clickFD(){
        if (TextUtils.isEmpty(etNum.getText().toString())){
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");
            return;
        }
        if (TextUtils.isEmpty(tvZd.getText().toString())) {
            ToastUtil.INSTANCE.showShortToast(this, "请选择中队");
            return;
        }
        String url = UrlUtil.INSTANCE.getGET_SELECT() + "?team="+zdStr;
        getSelectList(url, 5);
    }
    private void clickSBLX() {
        if (TextUtils.isEmpty(etNum.getText().toString())){
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");
            return;
        }
        // checkPoint is set only by a lookup. Before any lookup, string concatenation puts the
        // text "null" into the query.
        String url=UrlUtil.INSTANCE.getEQUIPMENT_LIST_ALL()+ "?point_num=" + checkPoint;
        Request request = new Request.Builder().header("token", SPUtil.INSTANCE.getAccessToken(this))
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(AddEquReportActivity.this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // The old models are cleared before parsing, so entries from a previous checkpoint
                // never appear. On an empty result a toast shows and no picker opens.
                sblxList.clear();
                JSONArray data = jsonObject.getJSONArray("data");
                List<EquipmentListAllBean> equipmentListAllBeans = JSONArray.parseArray(data.toString(), EquipmentListAllBean.class);
                if (equipmentListAllBeans==null||equipmentListAllBeans.size()==0){
                    ToastUtil.INSTANCE.showShortToast(AddEquReportActivity.this,"暂无设备类型");
                    return;
                }
                for (int i=0;i<equipmentListAllBeans.size();i++){
                    sblxList.add(equipmentListAllBeans.get(i).getModel());
                    // During the loop each pass overwrites equipmentNum, so the bean holds the
                    // last item's number until a pick replaces it.
                    bean.setEquipmentNum(equipmentListAllBeans.get(i).getEquipmentNum());
                }
                // sblxList is built in the same order as equipmentListAllBeans, so the picked
                // index also selects the matching dealer and equipment. The picker opens on the
                // previous choice.
                DialogUtil.INSTANCE.createPicker(AddEquReportActivity.this, sblxIndex, sblxList, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        sblxIndex = index;
                        sblxStr = item;
                        bean.setModel(sblxStr);
                        bean.setDealer(equipmentListAllBeans.get(index).getDealer()+"");
                        bean.setEquipmentNum(equipmentListAllBeans.get(index).getEquipmentNum());
                        tvSblx.setText(sblxStr);
                    }
                });
            }
        });
    }

    /**
     * 拍照
     */
    private void clickPaizhao() {
        // The photo flow needs both camera and storage permission. If either is missing, the
        // request goes out under REQUEST_PERMISSION_CAMERA, which onRequestPermissionsResult
        // handles by starting the picker itself.
        String[] permissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtil.INSTANCE.checkPermission(this, permissions)) {
            initImagePicker();
            Intent intent = new Intent(this, ImageGridActivity.class);
            // A false "TAKE" extra makes ImageGridActivity open its image grid instead of going
            // straight to the camera. The grid still offers a camera button because setShowCamera
            // is true.
            intent.putExtra("TAKE", false);
            startActivityForResult(intent, 9999);
        }else {
            PermissionUtil.INSTANCE.requestPermission(this, permissions, REQUEST_PERMISSION_CAMERA);
        }
    }

    private void initImagePicker() {
        // ImagePicker is a process-wide singleton, so it is set up again before each launch in
        // case other screens changed its settings.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        // Cropping is off, so the crop style, focus size and output size below only matter if
        // cropping is turned on.
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        // The limit of one image matches onActivityResult, which reads only the first returned
        // item.
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * Fetches a list of options for one of the cascading pickers and passes it to the handler
     * chosen by type.
     */
    private void getSelectList(String url, final int type) {
        Request request = new Request.Builder().header("token", SPUtil.INSTANCE.getAccessToken(this))
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(AddEquReportActivity.this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // The options come from the "msg" field as one comma-separated string. For
                // example, "A,B,C" gives three options. A missing or empty value, or a type
                // outside 1 to 5, does nothing and no picker opens.
                String data = jsonObject.getString("msg");
                if (!TextUtils.isEmpty(data)){
                    String[] items = data.split(",");
                    if (type == 1) {
                        getZDlistSuccess(items);
                    }else if (type == 2) {
                        getLXlistSuccess(items);
                    }else if (type == 3) {
                        getCZlistSuccess(items);
                    }else if (type == 4) {
                        getXHHlistSuccess(items);
                    }else if (type == 5) {
                        getFDlistSuccess(items);
                    }
                }
            }
        });
    }

    //获取中队列表成功
    private void getZDlistSuccess(String[] dataList) {
        zdList.clear();
        for (int i = 0; i < dataList.length; i++) {
            zdList.add(dataList[i]);
        }
        // The picker opens on the last chosen index, so reopening it lands on the previous choice.
        DialogUtil.INSTANCE.createPicker(AddEquReportActivity.this, zdIndex, zdList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                zdIndex = index;
                // A new team makes the division, station and line labels stale, so they are
                // cleared and must be picked again.
                zdStr = item;
                bean.setTeam(zdStr);
                tvZd.setText(zdStr);
                tvFd.setText("");
                tvCzm.setText("");
                tvLx.setText("");
            }
        });
    }
    //获取分队列表成功
    private void getFDlistSuccess(String[] dataList) {
        fdList.clear();
        for (int i = 0; i < dataList.length; i++) {
            fdList.add(dataList[i]);
        }
        DialogUtil.INSTANCE.createPicker(AddEquReportActivity.this, fdIndex, fdList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The division is kept only in fdStr and its label. It is not written to the bean.
                fdIndex = index;
                fdStr = item;
                tvFd.setText(fdStr);
                tvCzm.setText("");
                tvLx.setText("");
            }
        });
    }
    //获取路线列表成功
    private void getLXlistSuccess(String[] dataList) {
        lxList.clear();
        for (int i = 0; i < dataList.length; i++) {
            lxList.add(dataList[i]);
        }
        DialogUtil.INSTANCE.createPicker(AddEquReportActivity.this, lxIndex, lxList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                lxIndex = index;
                lxStr = item;
                // The station depends on the line, so a new line clears the station label.
                bean.setLine(lxStr);
                tvLx.setText(lxStr);
                tvCzm.setText("");
            }
        });
    }
    //获取车站列表成功
    private void getCZlistSuccess(String[] dataList) {
        czList.clear();
        for (int i = 0; i < dataList.length; i++) {
            czList.add(dataList[i]);
        }
        DialogUtil.INSTANCE.createPicker(AddEquReportActivity.this, czIndex, czList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                czIndex = index;
                czStr = item;
                // The station goes into both the label and the bean, but submit() sends the label
                // text.
                bean.setStation(czStr);
                tvCzm.setText(czStr);
            }
        });
    }
    //获取信号处列表成功
    private void getXHHlistSuccess(String[] dataList) {
        xhhList.clear();
        for (int i = 0; i < dataList.length; i++) {
            xhhList.add(dataList[i]);
        }
        DialogUtil.INSTANCE.createPicker(AddEquReportActivity.this, xhhIndex, xhhList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // This pick is only cached, in xhhStr and xhhIndex. No label or bean field
                // changes.
                xhhIndex = index;
                xhhStr = item;
            }
        });
    }

    /**
     * Cached picker values start as "" and are put into query strings as they are. Indexes start
     * at 0, so each picker first opens on its first item.
     */
    private String zdStr = "", fdStr = "", lxStr = "", czStr = "", xhhStr = "";
    private int zdIndex = 0,fdIndex=0, lxIndex = 0, czIndex = 0, xhhIndex = 0;
    /**
     * Stays "" until an upload succeeds. submit() sends whatever value it holds.
     */
    private String imgUrl="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {
            // The picker returns its items only with RESULT_CODE_ITEMS. Because the selection
            // limit is 1, index 0 is the chosen image.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                updateImg(images.get(0).path);
            }
        }else if (requestCode==101){
            if (resultCode==CaptureActivity.RESULT_CODE_QR_SCAN){
                String qr_scan_result = data.getExtras().getString("qr_scan_result");
                String num;
                // Only the text before the first "-" is taken as the checkpoint number. For
                // example, "A12-03" gives "A12", and text without a dash is used whole.
                if(qr_scan_result.contains("-"))
                    num=qr_scan_result.split("-")[0];
                else
                    num=qr_scan_result;
                // setText fires the TextWatcher, which clears the old labels. The local lookup
                // that follows then fills them for the scanned number.
                etNum.setText(num);
                getDefaultInfo();
            }
        }
    }

    private void updateImg(String path) {
        DialogUtil.INSTANCE.showLoadingDialog(this);
        // Uploads the local file. The "data" of the response is stored as the image URL to submit.
        HttpUtil.INSTANCE.postFileWithToken(AddEquReportActivity.this, new File(path), UrlUtil.INSTANCE.getUPLOAD_UPLOADIMG(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                imgUrl = jsonObject.getString("data");
                // The preview loads the local file, not the returned URL. It appears only after a
                // successful upload, so a visible preview means imgUrl was set.
                Picasso.get().load(new File(path)).into(ivPaizhao);
            }
        });
    }
    /**
     * 权限管理回调
     *
     * @param requestCode 申请码
     * @param permissions 申请的权限
     * @param grantResults 结果集
     */
    int REQUEST_PERMISSION_CAMERA=10000;
    /**
     * Only the photo request code is handled. If every permission is granted, the image picker
     * opens as in clickPaizhao; any denial leads to the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            boolean isAllGranted = true;
            // One denied entry is enough to clear isAllGranted. The loop does not stop early, but
            // the result is the same.
            for (int i = 0; i <grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //没有授权
                    isAllGranted = false;
                }
            }
            if (isAllGranted) {
                //所有的权限都授予了
                initImagePicker();
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra("TAKE", false);
                startActivityForResult(intent, 9999);
            } else {
                openAppDetails();
            }
        }
    }
    /**
     * 打开 APP 的详情设置
     */
    private void openAppDetails() {
        // Explains that camera access must be granted by hand. The positive button opens this
        // app's page in system settings; cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("需要访问 “相机” ，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back stack
                // and the recents list, so returning lands on this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
