/*
 * Shows one training item fetched by id: a header with title, click count, rich HTML body and an
 * optional embedded web page, followed by a list of exercise questions and a submit footer.
 * onCreate wires up the views and adapters, then getExercises fills everything from one GET
 * response. In study mode a countdown must run out before the learner may mark the item learned,
 * and only then are the questions and the submit footer shown; in test mode they appear at once.
 * submit scores the answers locally against each question's correct value and posts the total,
 * then either closes the screen (test) or reveals a grid of correct answers.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.ExerciseAdapter;
import com.evvenix.tracksecurity.bean.AnswerBean;
import com.evvenix.tracksecurity.bean.ExercisesBean;
import com.evvenix.tracksecurity.bean.RequestId;
import com.evvenix.tracksecurity.bean.TraincollectionBean;
import com.evvenix.tracksecurity.bean.TrainingListBean;
import com.evvenix.tracksecurity.bean.TrainrecordSaveBean;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.evvenix.tracksecurity.widget.WaterMarkBg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.xml.sax.XMLReader;

public class TrainingActivity extends BaseActivity {
    /**
     * Fallback points for a correctly answered question whose own score text cannot be parsed as
     * an integer.
     */
    private static final int SCORE = 2;
    private ListView recyclerExercise;
    /**
     * Backing list of the exercise adapter, filled by notifyContent with only the questions that
     * have content; index i here pairs with index i of answerBeans in submit.
     */
    private List<ExercisesBean> mData;
    private ExerciseAdapter mAdapter;
    private View headView, footView;
    private View titleLayout;
    private TextView tvTitle, tvClickNum, tvContent;
    private Button btnSubmit;
    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private TextView bg_tv;
    private LinearLayout llFinishStudy;
    private TextView tvTimer;
    private WebView webView;
    private RelativeLayout rlWebView;
    private TextView tvBigger;
    /**
     * Raw questions from the last response; notifyContent removes the empty ones from this list in
     * place, so afterwards it holds the same items as mData.
     */
    List<ExercisesBean> exercises;
    /**
     * Blank AnswerBeans, one added per kept question, handed to ExerciseAdapter at construction;
     * submit reads it by the same index as mData.
     */
    private List<AnswerBean> answerBeans;
    private TextView tvHomeWorkTitle;
    private LinearLayout llAnswer;
    private RecyclerView rvAnswer;
    private int id;
    /**
     * Correct answer of each question with content, in question order, shown numbered from 1 in
     * the rvAnswer grid after a non-test submission.
     */
    List<String> answers = new ArrayList<>();
    /**
     * Set only when the countdown finishes or when the minute value cannot be parsed; until then
     * the finish-study button only shows a toast.
     */
    boolean isNeedTime = false;//是否学习时间完成要求的时间
    private CountDownTimer studyTimer;
    /**
     * True when the launching intent's "type" extra is "2"; it skips the countdown, is passed to
     * the adapter, and makes submit close the screen after the score dialog.
     */
    private boolean isTest = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);
        // The launching intent must carry extras, since "type" here and "titleStr" in initDatas
        // are read from getExtras() directly.
        String type = getIntent().getExtras().getString("type");
        isTest = "2".equals(type);
        // Order matters: initViews and initHeadView find the views that initDatas uses (rightTv,
        // bg_tv), initAdapters attaches the already inflated header and footer, and getExercises
        // runs last because its callback writes into the adapter and the header views.
        initViews();
        initHeadView();
        initFootView();
        initDatas();
        initListeners();
        initAdapters();
        getExercises();
        titleLayout = findViewById(R.id.layoutTitle);
    }

    private void initHeadView() {
        headView = View.inflate(this, R.layout.layout_training_head, null);
        tvTitle = headView.findViewById(R.id.tv_title);
        tvClickNum = headView.findViewById(R.id.tv_click_num);
        tvContent = headView.findViewById(R.id.tv_content);
        tvHomeWorkTitle = headView.findViewById(R.id.tvHomeWorkTitle);
        llFinishStudy = headView.findViewById(R.id.llFinishStudy);
        // bg_tv is looked up on the activity layout, not on the header, so the watermark belongs
        // to the whole screen.
        bg_tv = findViewById(R.id.bg_tv);
        webView = headView.findViewById(R.id.webView);
        tvTimer = headView.findViewById(R.id.tvTimer);
        rlWebView = headView.findViewById(R.id.rlWebView);
        tvBigger = headView.findViewById(R.id.tvBigger);
        tvContent.setClickable(true);
        // LinkMovementMethod lets ClickableSpans in the HTML body respond to taps, which is how
        // ClickableImage opens its URL.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        llFinishStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // learnedFinish runs only once isNeedTime is set; an earlier tap only shows a
                // toast.
                if (isNeedTime) {
                    learnedFinish();
                } else {
                    ToastUtil.INSTANCE.showShortToast(TrainingActivity.this, "未达到学习时间");
                }
            }
        });
    }


    private void initFootView() {
        footView = View.inflate(this, R.layout.layout_training_bottom, null);
        btnSubmit = footView.findViewById(R.id.btn_submit);
        // In study mode this footer is removed until learnedFinish adds it back, so submit is
        // reachable only after study is finished, in test mode, or for items already learned.
        btnSubmit.setOnClickListener((View view) -> submit());
    }

    private void initViews() {
        leftRl = findViewById(R.id.leftRl);
        leftIv = findViewById(R.id.leftIv);
        titleTv = findViewById(R.id.titleTv);
        rightIv = findViewById(R.id.rightIv);
        rightTv = findViewById(R.id.rightTv);
        recyclerExercise = findViewById(R.id.recycler_exercise);
        llAnswer = findViewById(R.id.llAnswer);
        rvAnswer = findViewById(R.id.rvAnswer);
        // The correct-answer panel stays hidden until the score dialog is dismissed outside test
        // mode.
        llAnswer.setVisibility(View.GONE);
    }

    private void initDatas() {
        String titleStr = getIntent().getExtras().getString("titleStr");
        // Falls back to the training string resource when no title was passed.
        titleStr = !TextUtils.isEmpty(titleStr) ? titleStr : getResources().getString(R.string.training);
        initTitle(titleStr, true);

        mData = new ArrayList<>();
        id = getIntent().getIntExtra("trainingId", 0);
        String from = getIntent().getStringExtra("from");
        // The collect button is shown unless the "from" extra equals MyCollectionActivity's class
        // name.
        if (!TextUtils.equals(from, MyCollectionActivity.class.getName())) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText("收藏");
        }
        answerBeans = new ArrayList<>();

        List<String> labels = new ArrayList<>();
        // The watermark label is the stored name followed by the last four characters of the
        // stored phone; a phone ending in 5678 gives the name plus "5678".
        labels.add(SPUtil.INSTANCE.getName(this)+SPUtil.INSTANCE.getPhone(this).substring(SPUtil.INSTANCE.getPhone(this).length()-4));
        bg_tv.setBackgroundDrawable(new WaterMarkBg(this, labels,
                -30, 13));
    }

    private void initListeners() {
        rightTv.setOnClickListener(view -> collection());
    }

    private void collection() {
        TraincollectionBean bean = new TraincollectionBean();
        // Sends the training id as a string; only a success toast is shown here, and no failure
        // branch is handled in this method.
        bean.setTrainId("" + id);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postStringWithToken(this, bean, UrlUtil.INSTANCE.getTRAIN_COLLECTION_SAVE(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                ToastUtil.INSTANCE.showShortToast(TrainingActivity.this, "收藏成功");
            }
        });
    }

    private void initAdapters() {
        mAdapter = new ExerciseAdapter(this, R.layout.item_exercise, mData, answerBeans);
        mAdapter.setTest(isTest);
        // Header and footer are added before setAdapter, so the ListView shows them around the
        // exercise rows.
        recyclerExercise.addHeaderView(headView);
        recyclerExercise.addFooterView(footView);
        recyclerExercise.setAdapter(mAdapter);
        //加载选择答案
        rvAnswer.setLayoutManager(new GridLayoutManager(this, 3));
        rvAnswer.setAdapter(adapter);
    }

    //倒计时
    private void startTimerCount(String min) {
        // Takes minutes as text; "5" gives 5 * 60 * 1000 = 300000 ms, ticking once per second. If
        // parsing fails (null, empty or not a number), the catch marks study time as met at once
        // so the learner is not blocked.
        try {
            // Greys the finish button while time remains; onFinish switches it to the main colour.
            llFinishStudy.setBackgroundColor(getResources().getColor(R.color.color_99_99_99));
            int needtime = Integer.parseInt(min);
            studyTimer = new CountDownTimer(needtime * 60 * 1000, 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    tvTimer.post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows minutes and seconds left; 125000 ms gives 125000 / 60000 = 2
                            // and 125000 / 1000 % 60 = 5, displayed as "02:05".
                            tvTimer.setText(String.format(Locale.getDefault(), "%02d:%02d", millisUntilFinished / 60000, millisUntilFinished / 1000 % 60));
                        }
                    });

                }

                @Override
                public void onFinish() {
                    // Unlocks learnedFinish and clears the clock text.
                    isNeedTime = true;
                    tvTimer.setText("");
                    llFinishStudy.setBackgroundColor(getResources().getColor(R.color.main_color));
                }
            }.start();

        } catch (Exception e1) {
            e1.printStackTrace();
            isNeedTime = true;
        }


    }

    /**
     * Adapter for the correct-answer grid; each cell shows its 1-based position and the answer
     * text.
     */
    BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_item_answer, answers) {
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tvNo, "" + (helper.getAdapterPosition() + 1)).setText(R.id.tvAnswer, item);
        }
    };


    private void getExercises() {
        // The id goes in the query string and the stored access token in a "token" header.
        String url = UrlUtil.INSTANCE.getTRAIN_INFO() + "?id=" + id;
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // Reads data.train for the item fields, data.questions as the question array and
                // data.learned as the study flag.
                JSONObject dataObj = jsonObject.getJSONObject("data");
                JSONObject trainObj = dataObj.getJSONObject("train");
                TrainingListBean trainingListBean = JSONObject.parseObject(trainObj.toString(), TrainingListBean.class);
                tvTitle.setText(trainingListBean.getTitle());
                tvClickNum.setText("点击量" + trainingListBean.getClick() + "次");

                setHeadViewContent(trainingListBean.getContent());
                mAdapter.setTitleStr(trainingListBean.getTitle());

                // A non-empty view URL is loaded into the inline WebView, and tvBigger opens the
                // same URL full screen; an empty string hides the web block.
                if (!trainingListBean.getView().equals("")) {
                    String url = trainingListBean.getView();

                    webView.loadUrl(url);
                    rlWebView.setVisibility(View.VISIBLE);

                    tvBigger.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.start(TrainingActivity.this, url);
                        }
                    });

                } else {
                    rlWebView.setVisibility(View.GONE);
                }

                JSONArray questions = dataObj.getJSONArray("questions");
                exercises = JSONArray.parseArray(questions.toString(), ExercisesBean.class);
                String learned = dataObj.getString("learned");
                // Test mode and already-learned items both show the questions immediately and hide
                // the finish-study button.
                if (isTest) {
                    notifyContent();
                    llFinishStudy.setVisibility(View.GONE);
                    tvHomeWorkTitle.setVisibility(View.VISIBLE);
                } else {
                    //判断有学习的属性才去倒计时
                    if (TextUtils.isEmpty(learned) || learned.equals("0")) {
                        // Not yet learned (empty or "0"): start the countdown and drop the submit
                        // footer; the questions stay hidden until learnedFinish calls
                        // notifyContent.
                        startTimerCount(trainingListBean.getMin());
                        recyclerExercise.removeFooterView(footView);
                        llFinishStudy.setVisibility(View.VISIBLE);
                        tvHomeWorkTitle.setVisibility(View.GONE);
                    } else {
                        notifyContent();
                        llFinishStudy.setVisibility(View.GONE);
                        tvHomeWorkTitle.setVisibility(View.VISIBLE);
                    }

                }
                // answers is rebuilt from scratch on each load, and filtering with the same
                // empty-content test keeps its numbering aligned with mData.
                answers.clear();
                for (ExercisesBean bean : exercises) {
                    // notifyContent drops the questions without content, now or when study ends
                    if (!TextUtils.isEmpty(bean.getContent())) {
                        answers.add(bean.getCorrect());
                    }
                }
                adapter.notifyDataSetChanged();

            }
        });
    }


    /**
     * Walks backwards so removing index i never shifts the indices still to be visited; with three
     * questions where index 1 is empty, indices 2 and 0 are kept and two AnswerBeans are added.
     * mData is then replaced with the filtered list and the adapter refreshed.
     */
    private void notifyContent() {
        for (int i = exercises.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(exercises.get(i).getContent())) {
                exercises.remove(i);
            } else {
                AnswerBean answerBean = new AnswerBean();
                answerBeans.add(answerBean);
            }
        }
        mData.clear();
        mData.addAll(exercises);
        mAdapter.notifyDataSetChanged();
    }

    private void setHeadViewContent(String content) {
        try {
            // Strips a fixed style block, then parses the HTML with URLImageParser for images and
            // MyTagHandler for image taps; any exception is printed and the text view keeps its
            // earlier text.
            content = removeString(content);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
            URLImageParser imageGetter = new URLImageParser(tvContent);
            tvContent.setText(Html.fromHtml(content, imageGetter, new MyTagHandler(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every exact occurrence of one literal block of font, style and page definitions
     * wrapped in span and font tags; text that differs by even one character, such as other
     * whitespace, is left as it is.
     */
    private String removeString(String content) {
        String key = "<span style=\"color: rgb(0, 0, 0);\"><font size=\"4\">\n" +
                "&lt;!--\n" +
                " /* Font Definitions */\n" +
                " @font-face\n" +
                "\t{font-family:宋体;\n" +
                "\tpanose-1:2 1 6 0 3 1 1 1 1 1;\n" +
                "\tmso-font-alt:SimSun;\n" +
                "\tmso-font-charset:134;\n" +
                "\tmso-generic-font-family:auto;\n" +
                "\tmso-font-pitch:variable;\n" +
                "\tmso-font-signature:3 680460288 22 0 262145 0;}\n" +
                "@font-face\n" +
                "\t{font-family:\"Cambria Math\";\n" +
                "\tpanose-1:2 4 5 3 5 4 6 3 2 4;\n" +
                "\tmso-font-charset:1;\n" +
                "\tmso-generic-font-family:roman;\n" +
                "\tmso-font-format:other;\n" +
                "\tmso-font-pitch:variable;\n" +
                "\tmso-font-signature:0 0 0 0 0 0;}\n" +
                "@font-face\n" +
                "\t{font-family:Calibri;\n" +
                "\tpanose-1:2 15 5 2 2 2 4 3 2 4;\n" +
                "\tmso-font-charset:0;\n" +
                "\tmso-generic-font-family:swiss;\n" +
                "\tmso-font-pitch:variable;\n" +
                "\tmso-font-signature:-469750017 -1073732485 9 0 511 0;}\n" +
                "@font-face\n" +
                "\t{font-family:\"\\@宋体\";\n" +
                "\tpanose-1:2 1 6 0 3 1 1 1 1 1;\n" +
                "\tmso-font-charset:134;\n" +
                "\tmso-generic-font-family:auto;\n" +
                "\tmso-font-pitch:variable;\n" +
                "\tmso-font-signature:3 680460288 22 0 262145 0;}\n" +
                " /* Style Definitions */\n" +
                " p.MsoNormal, li.MsoNormal, div.MsoNormal\n" +
                "\t{mso-style-unhide:no;\n" +
                "\tmso-style-qformat:yes;\n" +
                "\tmso-style-parent:\"\";\n" +
                "\tmargin:0cm;\n" +
                "\tmargin-bottom:.0001pt;\n" +
                "\ttext-align:justify;\n" +
                "\ttext-justify:inter-ideograph;\n" +
                "\tmso-pagination:none;\n" +
                "\tfont-size:10.5pt;\n" +
                "\tmso-bidi-font-size:12.0pt;\n" +
                "\tfont-family:\"Calibri\",\"sans-serif\";\n" +
                "\tmso-ascii-font-family:Calibri;\n" +
                "\tmso-ascii-theme-font:minor-latin;\n" +
                "\tmso-fareast-font-family:宋体;\n" +
                "\tmso-fareast-theme-font:minor-fareast;\n" +
                "\tmso-hansi-font-family:Calibri;\n" +
                "\tmso-hansi-theme-font:minor-latin;\n" +
                "\tmso-bidi-font-family:\"Times New Roman\";\n" +
                "\tmso-bidi-theme-font:minor-bidi;\n" +
                "\tmso-font-kerning:1.0pt;}\n" +
                ".MsoChpDefault\n" +
                "\t{mso-style-type:export-only;\n" +
                "\tmso-default-props:yes;\n" +
                "\tfont-size:10.0pt;\n" +
                "\tmso-ansi-font-size:10.0pt;\n" +
                "\tmso-bidi-font-size:10.0pt;\n" +
                "\tfont-family:\"Calibri\",\"sans-serif\";\n" +
                "\tmso-bidi-font-family:\"Times New Roman\";\n" +
                "\tmso-bidi-theme-font:minor-bidi;\n" +
                "\tmso-font-kerning:0pt;}\n" +
                " /* Page Definitions */\n" +
                " @page\n" +
                "\t{mso-page-border-surround-header:no;\n" +
                "\tmso-page-border-surround-footer:no;}\n" +
                "@page WordSection1\n" +
                "\t{size:612.0pt 792.0pt;\n" +
                "\tmargin:72.0pt 90.0pt 72.0pt 90.0pt;\n" +
                "\tmso-header-margin:36.0pt;\n" +
                "\tmso-footer-margin:36.0pt;\n" +
                "\tmso-paper-source:0;}\n" +
                "div.WordSection1\n" +
                "\t{page:WordSection1;}\n" +
                "--&gt;\n" +
                "</font></span>";
        // String.replace replaces all occurrences, not just the first.
        content = content.replace(key, "");
        return content;
    }


    /**
     * Html tag handler that turns an inline image into a tappable link to its source.
     */
    public class MyTagHandler implements Html.TagHandler {
        private Context mContext;

        public MyTagHandler(Context context) {
            // Keeps the application context rather than the activity.
            mContext = context.getApplicationContext();
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // For an img tag, the last character of output is taken to carry an ImageSpan; its
            // source URL is read and a ClickableImage is laid over the same one-character range.
            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                int len = output.length();
                String imgURL = output.getSpans(len - 1, len, ImageSpan.class)[0].getSource();
                output.setSpan(new ClickableImage(mContext, imgURL), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        /**
         * Span that opens WebViewActivity from the enclosing activity with the image URL when
         * tapped.
         */
        private class ClickableImage extends ClickableSpan {

            private String url;
            private Context context;

            public ClickableImage(Context context, String url) {
                this.context = context;
                this.url = url;
            }

            @Override
            public void onClick(View widget) {
                WebViewActivity.start(TrainingActivity.this, url);
            }
        }
    }

    /**
     * Image getter for Html.fromHtml: returns a placeholder drawable at once and fills it when
     * Glide delivers the bitmap.
     */
    public class URLImageParser implements Html.ImageGetter {
        TextView mTextView;

        public URLImageParser(TextView textView) {
            this.mTextView = textView;
        }

        public Drawable getDrawable(String source) {
            URLDrawable urlDrawable = new URLDrawable();
            try {
                // An empty source returns the bare placeholder, which draws nothing.
                if (TextUtils.isEmpty(source)) return urlDrawable;
                if (!source.substring(0, 4).contains("http") && !source.substring(0, 4).contains("https")) {
                    source = "https:" + source;
                }
                Glide.with(TrainingActivity.this).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Scales the bitmap to the text view's width, keeping its aspect ratio; a
                        // 1080 px view and a 540x300 image give multiplier 2.0 and a 1080x600
                        // bitmap.
                        float multiplier = (float) mTextView.getWidth() / loadedImage.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(multiplier, multiplier);
                        Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                        urlDrawable.bitmap = bitmap;
                        // Bounds are set because the span was sized from the empty placeholder;
                        // setting the same text again makes the view measure and lay out again
                        // with the new height.
                        urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        mTextView.invalidate();
                        mTextView.setText(mTextView.getText());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return urlDrawable;
        }
    }

    /**
     * Drawable that paints the bitmap stored by URLImageParser at its top-left corner and draws
     * nothing until that bitmap arrives.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

    //提交答案
    private void submit() {
        // When not logged in, the login screen is opened and nothing is sent.
        if (!SPUtil.INSTANCE.isLogin(this)) {
            skipIntent(LoginActivity.class, false);
            return;
        }
        int score = 0;
        for (int i = 0; i < mData.size(); i++) {
            String correct = mData.get(i).getCorrect();
            AnswerBean answerBean = answerBeans.get(i);
            // The six option slots are joined in order and compared with the question's correct
            // string; slots "A", "", "C" with the rest empty form "AC", which matches a correct
            // value of "AC". Order and case must match exactly.
            String answer = answerBean.getAone() + answerBean.getAtwo() + answerBean.getAthree()
                    + answerBean.getAfour() + answerBean.getAfive() + answerBean.getAsix();
            if (TextUtils.equals(correct, answer)) {
                int itemScore;
                try {
                    // Unparseable score text falls back to SCORE: "5" adds 5, while "" adds 2.
                    itemScore = Integer.parseInt(mData.get(i).getScore());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    itemScore = SCORE;
                }
                score += itemScore;
            }

        }

        // Final copy of the score, captured by the callback for the dialog.
        final int finalScore = score;
        TrainrecordSaveBean bean = new TrainrecordSaveBean();
        bean.setTrainId("" + id);
        bean.setScore("" + score);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postStringWithToken(this, bean, UrlUtil.INSTANCE.getTRAINRECORD_SAVE(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                isDialogShowing = true;
                DialogUtil.INSTANCE.createScoreDialog(TrainingActivity.this, finalScore + "", v -> {
                    DialogUtil.INSTANCE.dissMissScoreDialog();
                    // After the score dialog, test mode closes the screen and study mode reveals
                    // the correct-answer grid.
                    if (isTest) {
                        finish();
                    } else {
                        llAnswer.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private boolean isDialogShowing = false;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        return dm.widthPixels;
    }

    private void learnedFinish() {
        // Reached only after isNeedTime is set, which happens only once getExercises has assigned
        // exercises.
        DialogUtil.INSTANCE.showLoadingDialog(this);
        RequestId bean = new RequestId();
        bean.setTrain_id("" + id);
        // existquestion is "1" when any questions were loaded, otherwise "0".
        boolean hasQuestions = exercises!=null&&!exercises.isEmpty();
        bean.setExistquestion(""+ (hasQuestions?1:0));
        HttpUtil.INSTANCE.postStringWithToken(this, bean, UrlUtil.INSTANCE.getTRAIN_LEARN(), jsonObject -> {

            // On success the question list is built, the finish button gives way to the homework
            // title, and the submit footer removed in getExercises is added back.
            notifyContent();
            llFinishStudy.setVisibility(View.GONE);
            tvHomeWorkTitle.setVisibility(View.VISIBLE);
            recyclerExercise.addFooterView(footView);

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from touching views after the screen is gone; the
        // WebView is then destroyed, and any failure there is only printed.
        if (studyTimer != null) {
            studyTimer.cancel();
        }
        try {
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
