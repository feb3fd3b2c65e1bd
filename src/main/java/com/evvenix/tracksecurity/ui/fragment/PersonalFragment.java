/*
 * Shows the signed-in user's avatar and name above three three-column grids of menu labels, and
 * turns a tap on any label into a screen switch, a version check or a logout. onViewCreated runs
 * four init steps in a fixed order: views are looked up first, then stored profile data fills them
 * and the label lists are built, then the logout click is wired, and last the adapters are bound
 * to the lists. All three grids share one click handler. That handler works from the tapped
 * label's text, not its position, and several entries also check the stored tabulation list or
 * role before opening anything.
 */
package com.evvenix.tracksecurity.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.AppManager;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.PersonalMenuAdapter;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.service.UpdateService;
import com.evvenix.tracksecurity.ui.activity.AboutUsActivity;
import com.evvenix.tracksecurity.ui.activity.CallBackActivity;
import com.evvenix.tracksecurity.ui.activity.EquipmentActivity;
import com.evvenix.tracksecurity.ui.activity.EquipmentReport;
import com.evvenix.tracksecurity.ui.activity.InspectActivity;
import com.evvenix.tracksecurity.ui.activity.LoginActivity;
import com.evvenix.tracksecurity.ui.activity.MyCollectionActivity;
import com.evvenix.tracksecurity.ui.activity.MyPassBagActivity;
import com.evvenix.tracksecurity.ui.activity.PersonalDataActivity;
import com.evvenix.tracksecurity.ui.activity.ResetPasswrodActivity;
import com.evvenix.tracksecurity.ui.activity.danger.DangerHistoryActivity;
import com.evvenix.tracksecurity.ui.activity.maintenance.EquipmentMaintenance;
import com.evvenix.tracksecurity.ui.activity.repair.EquipmentRepair;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.evvenix.tracksecurity.widget.RoundImageView;
import com.hyphenate.chat.EMClient;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

public class PersonalFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private View view;

    private RoundImageView headImg;
    private TextView tvName;
    private RecyclerView recyclerPersonal;
    private RecyclerView recyclerFootprint;
    private RecyclerView recyclerSetting;
    private Button btnLogout;

    /**
     * onItemClick matches these exact strings, so a label changed here without changing its case
     * makes that tap do nothing.
     */
    private String[] menu1 = {"个人资料", "我的考勤", "我的收藏", "意见反馈"};//个人中心
    /**
     * Stays null until initDatas picks one of two arrays, so initAdapters must run after
     * initDatas.
     */
    private String[] menu2;//检测保养
    private String[] menu3 = {"关于我们", "版本更新", "修改密码", "字体设置"};//设置

    /**
     * Arrays.asList gives fixed-size lists backed by the arrays, so adding or removing items
     * throws UnsupportedOperationException.
     */
    private List<String> menuList1;
    private List<String> menuList2;
    private List<String> menuList3;

    private PersonalMenuAdapter personalMenuAdapter1;
    private PersonalMenuAdapter personalMenuAdapter2;
    private PersonalMenuAdapter personalMenuAdapter3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root params are not applied; the field keeps
        // the view for initViews to search.
        view = inflater.inflate(R.layout.fragment_personal, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initDatas writes into headImg and tvName found by initViews, and
        // initAdapters reads menuList2 built by initDatas.
        initViews();
        initDatas();
        initListeners();
        initAdapters();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar on every resume, so a picture changed on another screen shows on
        // return; the stored image path is appended to the base picture URL, and the launcher icon
        // shows while loading or on failure.
        Picasso.get()
                .load(UrlUtil.INSTANCE.getBASE_PIC_URL() +
                        SPUtil.INSTANCE.getImg(getActivity()))
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(headImg);
    }

    private void initViews() {
        headImg = view.findViewById(R.id.head_img);
        tvName = view.findViewById(R.id.tv_name);
        recyclerPersonal = view.findViewById(R.id.recycler_personal);
        recyclerFootprint = view.findViewById(R.id.recycler_footprint);
        recyclerSetting = view.findViewById(R.id.recycler_setting);
        btnLogout = view.findViewById(R.id.btn_logout);

        // Every grid has three columns; for example, six labels fill two rows and seven spill into
        // a third.
        recyclerPersonal.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerFootprint.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerSetting.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    private void initDatas() {
        // Only when the stored tabulation list contains "危险品收缴" does the second grid get that
        // seventh label, which onItemClick then routes without any further check.
        if (SPUtil.INSTANCE.getTabulationList(getActivity()).contains("危险品收缴")) {
            menu2 = new String[]{"我的督察", "设备保养", "我的报修", "设备维修", "我的检测", "我的机检数", "危险品收缴"};//检测保养

        } else {
            menu2 = new String[]{"我的督察", "设备保养", "我的报修", "设备维修", "我的检测", "我的机检数"};//检测保养

        }
        // The first avatar load; onResume repeats it with the same URL and fallbacks.
        Picasso.get()
                .load(UrlUtil.INSTANCE.getBASE_PIC_URL() + SPUtil.INSTANCE.getImg(getActivity()))
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(headImg);
        tvName.setText(SPUtil.INSTANCE.getName(getActivity()));
        menuList1 = Arrays.asList(menu1);
        menuList2 = Arrays.asList(menu2);
        menuList3 = Arrays.asList(menu3);
    }

    private void initListeners() {
        btnLogout.setOnClickListener(v -> {
            logOut();
        });
    }

    private void initAdapters() {
        personalMenuAdapter1 = new PersonalMenuAdapter(R.layout.item_layout_personal_menu_72, menuList1, getActivity());
        // Logs the second menu's size at error level.
        Log.e("PersonalFragment", "menuList2=" + menuList2.size());
        personalMenuAdapter2 = new PersonalMenuAdapter(R.layout.item_layout_personal_menu_65, menuList2, getActivity());
        personalMenuAdapter3 = new PersonalMenuAdapter(R.layout.item_layout_personal_menu_65, menuList3, getActivity());

        recyclerPersonal.setAdapter(personalMenuAdapter1);
        recyclerFootprint.setAdapter(personalMenuAdapter2);
        recyclerSetting.setAdapter(personalMenuAdapter3);

        // The fragment itself handles taps from all three adapters, which is why dispatch goes by
        // label text.
        personalMenuAdapter1.setOnItemClickListener(this);
        personalMenuAdapter2.setOnItemClickListener(this);
        personalMenuAdapter3.setOnItemClickListener(this);
    }

    private void logOut() {
        //登录退出Emob。
        EMClient.getInstance().logout(true);
        //结束掉之前的activity。
        AppManager.Companion.get().finishAllActivity();
        //清楚用户的信息。
        SPUtil.INSTANCE.get().clear(getActivity());
        //跳转到登陆界面，并关闭当前界面。
        skipIntent(LoginActivity.class, true);
        // Sets an empty push alias with sequence 0 after the stored user data has been cleared.
        JPushInterface.setAlias(getActivity(), 0, "");

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the tapped item's tv_menu text; a label that matches no case does nothing.
        String s = ((TextView) view.findViewById(R.id.tv_menu)).getText().toString();
        switch (s) {
            case "我的机检数":
                skipIntent(MyPassBagActivity.class, false);
                break;
            case "意见反馈":
                skipIntent(CallBackActivity.class, false);
                break;
            // This label is present in the grid but has no action.
            case "我的考勤":
                break;
            case "关于我们":
                skipIntent(AboutUsActivity.class, false);
                break;
            case "修改密码":
                skipIntent(ResetPasswrodActivity.class, false);
                break;
            case "个人资料":
                skipIntent(PersonalDataActivity.class, false);
                break;
            case "我的督察":
                // Opens only when the tabulation list holds the R.string.dcjc value; otherwise the
                // tap is ignored.
                if (SPUtil.INSTANCE.getTabulationList(getActivity()).contains(getString(R.string.dcjc))) {
                    skipIntent(InspectActivity.class, false);
                }
                break;
            case "版本更新":
                checkVersion();
                break;
            case "我的检测":
                if (SPUtil.INSTANCE.getTabulationList(getActivity()).contains(getString(R.string.sbjc))) {
                    skipIntent(EquipmentActivity.class, false);
                }
                break;
            case "设备保养":
                // Returning here acts the same as break, because no code follows the switch.
                if (!SPUtil.INSTANCE.getTabulationList(getActivity()).contains("设备保养")) {
                    return;
                }
                skipIntent(EquipmentMaintenance.class, false);
                break;
            case "我的报修":
                // The role check runs first, so the CommonConfig.ROLE_WBSDDRY role never opens it,
                // whatever the tabulation list holds.
                if (TextUtils.equals(SPUtil.INSTANCE.getRole(getActivity()), CommonConfig.ROLE_WBSDDRY)) {
                    return;
                }
                // This label is gated on the list entry "设备报修", which differs from the label text
                // "我的报修".
                if (!SPUtil.INSTANCE.getTabulationList(getActivity()).contains("设备报修")) {
                    return;
                }
                skipIntent(EquipmentReport.class, false);
                break;
            case "设备维修":
                if (!SPUtil.INSTANCE.getTabulationList(getActivity()).contains("设备维修")) {
                    return;
                }
                skipIntent(EquipmentRepair.class, false);
                break;
            case "字体设置":
                // Opens the system display settings rather than an in-app screen.
                startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
                break;
            case "我的收藏":
                skipIntent(MyCollectionActivity.class, false);
                break;
            case "危险品收缴":
                skipIntent(DangerHistoryActivity.class, false);
                break;
        }
    }

    private void checkVersion() {
        // Sends a GET to the version endpoint and shows a loading dialog; only the success
        // callback is overridden here.
        String url = UrlUtil.INSTANCE.getAPP_VERSION();
        Request request = new Request.Builder().get().url(url).build();

        DialogUtil.INSTANCE.showLoadingDialog(getActivity());

        HttpUtil.INSTANCE.getEnqueue(getActivity(), request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                //判断系统版本是否是最新
                JSONObject appVersionObj = jsonObject.getJSONObject("appVersion");
                // Expects an "appVersion" object holding an integer "version" and a "content"
                // text. For example, server 12 against installed versionCode 11 shows the update
                // dialog, while 11 or lower shows the up-to-date toast.
                int version = appVersionObj.getIntValue("version");
                String content = appVersionObj.getString("content");
                if (version > AppUtils.getAppVersionCode(getActivity())) {
                    DialogUtil.INSTANCE.createUpdateDialog(getActivity(), content, v -> {
                        //start service 下载最新版本app
                        Intent mIntent = new Intent(getContext(), UpdateService.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.putExtra("appname", getResources().getString(R.string.app_name));
                        mIntent.putExtra("appurl", UrlUtil.INSTANCE.getAPP_DOWN());
                        getActivity().startService(mIntent);
                        ToastUtils.showShortToast(getActivity(), "正在后台下载...");
                    });
                } else {
                    ToastUtil.INSTANCE.showShortToast(getActivity(), "当前是最新版本");
                }
            }
        });
    }

}
