/*
 * Lists the phone book entries for one department and lets the user tap an entry to open a call
 * dialog. The dialog can hand the number to the phone's dialer. The department name arrives as the
 * "department" intent extra, which DepartmentsActivity passes under that key. onCreate finds the
 * views, reads the extra and attaches an adapter over an empty list. It then posts a request that
 * fetches the contacts with the stored token and replaces the adapter's data when the request
 * succeeds.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.PhoneBookAdapter;
import com.evvenix.tracksecurity.bean.PhoneBookBean;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AddressBookActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private RecyclerView recyclerContact;
    private List<PhoneBookBean> contacts;
    private PhoneBookAdapter mAdapter;
    private String department;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        initViews();
        initDatas();
        initListeners();
        initAdapters();
        // Runs loadContacts on the main thread 500 ms later. By then initAdapters has already set
        // mAdapter, which the success callback relies on.
        recyclerContact.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadContacts();
            }
        }, 500);
    }


    private void initViews() {
        leftRl = findViewById(R.id.top_left_rl);
        leftIv = findViewById(R.id.top_left);
        titleTv = findViewById(R.id.top_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);
        recyclerContact = findViewById(R.id.recycler_contact);

        recyclerContact.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        initTitle(getResources().getString(R.string.address_book), true);

        contacts = new ArrayList<>();

        // The key must match the one that DepartmentsActivity puts in its Bundle.
        department = getIntent().getStringExtra("department");


    }

    private void initListeners() {


    }

    private void initAdapters() {

        mAdapter = new PhoneBookAdapter(R.layout.item_contact, contacts);
        recyclerContact.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void loadContacts() {
        // Uri.encode percent-escapes the department name for the query string, so "A B" becomes
        // "A%20B", and non-ASCII characters are encoded as UTF-8 bytes.
        String url = UrlUtil.INSTANCE.getPHONEBOOK_LIST() + "?department=" + Uri.encode(department);
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // Expects a response shaped like {"page":{"list":[...]}} and parses each element
                // into a PhoneBookBean.
                JSONArray resultPhoneBook = jsonObject.getJSONObject("page").getJSONArray("list");
                List<PhoneBookBean> contacts = JSONArray.parseArray(resultPhoneBook.toString(), PhoneBookBean.class);
                // setNewData replaces the whole list with the server result. loadMoreEnd then
                // marks the list as having no further pages.
                mAdapter.setNewData(contacts);
                mAdapter.loadMoreEnd();
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the number from the adapter's current data, so the tapped position indexes the
        // list last set by loadContacts.
        final String phoneNum = mAdapter.getData().get(position).getCellphone();
        DialogUtil.INSTANCE.createCallDialog(this, phoneNum, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialog buttons share this one listener and are told apart by view id.
                // Cancel only closes the dialog.
                switch (v.getId()) {
                    case R.id.cancel:
                        DialogUtil.INSTANCE.dissMissCallDialog();
                        break;

                    case R.id.layout_call:
                        DialogUtil.INSTANCE.dissMissCallDialog();
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNum));
                        startActivity(intent);
                        break;
                }
            }
        });
    }
}
