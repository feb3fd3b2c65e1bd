/*
 * Shows one news article. On create, the title and picture come from the intent extras, and the
 * toolbar shows the news type. The full article is then requested by id. When the request
 * succeeds, the date and HTML content are filled in, the picture is reloaded, and the title is
 * replaced if the server sends a non-empty one. The request carries the stored access token,
 * except for three named news types, which are fetched without any header.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import okhttp3.Request;

/**
 * 新闻详情
 * extras: "id"（必有）, "title", "img", "type"（新闻类型，同 NewsListActivity）
 */
public class NewsActivity extends BaseActivity {

    private TextView tvNewsTitle;
    private TextView tvNewsDate;
    private ImageView ivNews;
    private TextView tvNewsContent;

    /**
     * Sent unencoded as the "id" query parameter. type picks both the toolbar title and whether
     * the token header is sent.
     */
    private String id;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        tvNewsTitle = findViewById(R.id.tv_news_title);
        tvNewsDate = findViewById(R.id.tv_news_date);
        ivNews = findViewById(R.id.iv_news);
        tvNewsContent = findViewById(R.id.tv_news_content);

        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // A missing or empty type falls back to the generic detail title.
        initTitle(TextUtils.isEmpty(type) ? "新闻详情" : type, true);
        // Shown at once from the extra. getNewsInfo overwrites it only when the server's title is
        // non-empty.
        tvNewsTitle.setText(getIntent().getStringExtra("title"));
        showImg(getIntent().getStringExtra("img"));

        getNewsInfo();
    }

    private void showImg(String img) {
        // A null or empty path loads nothing, so Glide is never handed the bare base URL.
        if (!TextUtils.isEmpty(img)) {
            // The path is relative to the picture base URL. For example, "a.jpg" loads
            // BASE_PIC_URL followed by "a.jpg".
            Glide.with(this)
                    .load(UrlUtil.INSTANCE.getBASE_PIC_URL() + img)
                    .into(ivNews);
        }
    }

    //获取新闻详情（NEWS 是网页，这里取 JSON），token的选择同 NewsListActivity
    private void getNewsInfo() {
        // A switch on a null String throws NullPointerException, so a missing type becomes "" and
        // takes the default branch.
        String t = type == null ? "" : type;
        Request.Builder builder = new Request.Builder().get().url(UrlUtil.INSTANCE.getNEWS_INFO_BY_LOGIN() + "?id=" + id);
        // These three types fall through and send no header. Every other value, including "", adds
        // the token.
        switch (t) {
            case "地铁新闻":
            case "公司简讯":
            case "表扬台":
                break;
            default:
                builder.header("token", SPUtil.INSTANCE.getAccessToken(this));
                break;
        }

        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, builder.build(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                JSONObject data = jsonObject.getJSONObject("data");
                // Without a "data" object, the views keep what the extras put there.
                if (data == null) {
                    return;
                }
                if (!TextUtils.isEmpty(data.getString("title"))) {
                    tvNewsTitle.setText(data.getString("title"));
                }
                tvNewsDate.setText(data.getString("createTime"));
                showImg(data.getString("img"));
                String content = data.getString("content");
                // Null content becomes "", so Html.fromHtml is never given null.
                tvNewsContent.setText(Html.fromHtml(content == null ? "" : content));
            }
        });
    }
}
