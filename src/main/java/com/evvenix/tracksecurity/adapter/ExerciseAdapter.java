/*
 * Renders one quiz question per row, using radio buttons for single-choice items and check boxes
 * for multiple-choice items, and writes each selection into the row's AnswerBean. The adapter
 * holds two parallel lists: the questions in `data` and the answers in `answerBeans`, matched by
 * index. For each row, getView builds a header string, fills up to six options through
 * initRadioButton or initCheckBox, and loads an optional picture. The user's picks are kept as the
 * option letters "A" to "F", with an empty string for an option that is not chosen.
 */
package com.evvenix.tracksecurity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.AnswerBean;
import com.evvenix.tracksecurity.bean.ExercisesBean;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.List;

public class ExerciseAdapter extends BaseAdapter {

    /**
     * Questions to show. Entry i is matched by index to entry i of answerBeans.
     */
    private List<ExercisesBean> data;
    private int layoutResId;
    private Context context;
    private boolean isTest = false;
    private String titleStr = "";
    /**
     * Saved answers, one per question at the same index. The listeners below change these beans in
     * place, so the caller's list always holds the current selections.
     */
    private List<AnswerBean> answerBeans;

    public ExerciseAdapter(Context context, int layoutResId,
                           List<ExercisesBean> data, List<AnswerBean> answerBeans) {
        this.answerBeans = answerBeans;
        this.layoutResId = layoutResId;
        this.data = data;
        this.context = context;
    }


    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ExercisesBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. Because of this, each
        // row's listeners are attached fresh and point only at that row's AnswerBean.
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        TextView tvContent = itemView.findViewById(R.id.tv_num);
        RadioGroup layoutRb = itemView.findViewById(R.id.layout_rb);
        RadioButton rbAnswerOne = itemView.findViewById(R.id.rb_answer_one);
        RadioButton rbAnswerTwo = itemView.findViewById(R.id.rb_answer_two);
        RadioButton rbAnswerThree = itemView.findViewById(R.id.rb_answer_three);
        RadioButton rbAnswerFour = itemView.findViewById(R.id.rb_answer_four);
        RadioButton rbAnswerFive = itemView.findViewById(R.id.rb_answer_five);
        RadioButton rbAnswerSix = itemView.findViewById(R.id.rb_answer_six);
        LinearLayout layoutCb = itemView.findViewById(R.id.layout_cb);
        CheckBox cbAnswerOne = itemView.findViewById(R.id.cb_answer_one);
        CheckBox cbAnswerTwo = itemView.findViewById(R.id.cb_answer_two);
        CheckBox cbAnswerThree = itemView.findViewById(R.id.cb_answer_three);
        CheckBox cbAnswerFour = itemView.findViewById(R.id.cb_answer_four);
        CheckBox cbAnswerFive = itemView.findViewById(R.id.cb_answer_five);
        CheckBox cbAnswerSix = itemView.findViewById(R.id.cb_answer_six);
        TextView tvTestTitle = itemView.findViewById(R.id.tvTestTitle);
        ImageView ivTest = itemView.findViewById(R.id.ivTest);

        final ExercisesBean item = getItem(position);
        // The answer index comes from indexOf, so it is the first position whose question equals
        // this item. answerBeans must have an entry at that index, or get() throws.
        final int p = data.indexOf(item);
        final AnswerBean answerBean = answerBeans.get(p);
        final StringBuilder sb = new StringBuilder();
        // The number is zero-padded to two digits for the first nine questions. For example, p=0
        // gives "01." and p=9 gives "10.".
        if (p < 9) {
            sb.append("0");
        }
        sb.append(p + 1);
        sb.append(".");

        // Type 0 is single choice ("单选题"). Only the radio group is shown, and each option's
        // checked state comes from whether its saved answer slot is non-empty.
        if (item.getType() == 0) {
            sb.append("单选题");
            layoutRb.setVisibility(View.VISIBLE);
            layoutCb.setVisibility(View.GONE);

            initRadioButton(rbAnswerOne, item.getAone(), answerBean.getAone());
            initRadioButton(rbAnswerTwo, item.getAtwo(), answerBean.getAtwo());
            initRadioButton(rbAnswerThree, item.getAthree(), answerBean.getAthree());
            initRadioButton(rbAnswerFour, item.getAfour(), answerBean.getAfour());
            initRadioButton(rbAnswerFive, item.getAfive(), answerBean.getAfive());
            initRadioButton(rbAnswerSix, item.getAsix(), answerBean.getAsix());

            // The group listener is registered after the initRadioButton calls. Restoring the
            // saved checks therefore does not fire it and write back into the bean.
            layoutRb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Each branch stores its letter in the chosen slot and clears the other five.
                    // This keeps a single-choice answer to at most one non-empty slot.
                    if (i == R.id.rb_answer_one) {
                        answerBean.setAone("A");
                        answerBean.setAtwo("");
                        answerBean.setAthree("");
                        answerBean.setAfour("");
                        answerBean.setAfive("");
                        answerBean.setAsix("");
                    }
                    if (i == R.id.rb_answer_two) {
                        answerBean.setAone("");
                        answerBean.setAtwo("B");
                        answerBean.setAthree("");
                        answerBean.setAfour("");
                        answerBean.setAfive("");
                        answerBean.setAsix("");
                    }
                    if (i == R.id.rb_answer_three) {
                        answerBean.setAone("");
                        answerBean.setAtwo("");
                        answerBean.setAthree("C");
                        answerBean.setAfour("");
                        answerBean.setAfive("");
                        answerBean.setAsix("");
                    }
                    if (i == R.id.rb_answer_four) {
                        answerBean.setAone("");
                        answerBean.setAtwo("");
                        answerBean.setAthree("");
                        answerBean.setAfour("D");
                        answerBean.setAfive("");
                        answerBean.setAsix("");
                    }
                    if (i == R.id.rb_answer_five) {
                        answerBean.setAone("");
                        answerBean.setAtwo("");
                        answerBean.setAthree("");
                        answerBean.setAfour("");
                        answerBean.setAfive("E");
                        answerBean.setAsix("");
                    }
                    if (i == R.id.rb_answer_six) {
                        answerBean.setAone("");
                        answerBean.setAtwo("");
                        answerBean.setAthree("");
                        answerBean.setAfour("");
                        answerBean.setAfive("");
                        answerBean.setAsix("F");
                    }
                }
            });

        } else if (item.getType() == 1) {
            sb.append("多选题");
            layoutRb.setVisibility(View.GONE);
            layoutCb.setVisibility(View.VISIBLE);

            initCheckBox(cbAnswerOne, item.getAone(), answerBean.getAone(), answerBean);
            initCheckBox(cbAnswerTwo, item.getAtwo(), answerBean.getAtwo(), answerBean);
            initCheckBox(cbAnswerThree, item.getAthree(), answerBean.getAthree(), answerBean);
            initCheckBox(cbAnswerFour, item.getAfour(), answerBean.getAfour(), answerBean);
            initCheckBox(cbAnswerFive, item.getAfive(), answerBean.getAfive(), answerBean);
            initCheckBox(cbAnswerSix, item.getAsix(), answerBean.getAsix(), answerBean);
        }
        // The header is completed as number, kind, "(index/total):", a tab, then the question
        // text. For example, p=4 of 20 single-choice questions gives "05.单选题(5/20):\t" followed by
        // the content.
        sb.append("(");
        sb.append(p + 1);
        sb.append("/");
        sb.append(data.size());
        sb.append(")");
        sb.append(":");
        sb.append("\t");
        sb.append(item.getContent());
        tvContent.setText(sb.toString());

        // The test title view is always hidden in this row.
        tvTestTitle.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.getImg())) {
            String url = item.getImg();
            // An image path that does not start with "http" is treated as relative and gets the
            // base URL prefixed. A path that does start with "http" is loaded as given.
            if (!url.startsWith("http")) {
                url = UrlUtil.INSTANCE.getBASE_URL() + url;
            }
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.head_default_view)
                    .into(ivTest);
            ivTest.setVisibility(View.VISIBLE);
        } else ivTest.setVisibility(View.GONE);
        return itemView;
    }

    /**
     * Sets the option text, hides the box when the option text is empty, and checks it when the
     * saved answer is non-empty. It then registers the listener after setChecked, so restoring
     * state does not trigger a write.
     */
    void initCheckBox(final CheckBox checkBox, String content, String answer, final AnswerBean answerBean) {
        checkBox.setText(content);
        checkBox.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(answer)) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The box's view id decides which slot it owns. Checking writes that option's
                // letter ("A" to "F"), and unchecking writes "".
                if (checkBox.getId() == R.id.cb_answer_one) {
                    answerBean.setAone(b ? "A" : "");
                }
                if (checkBox.getId() == R.id.cb_answer_two) {
                    answerBean.setAtwo(b ? "B" : "");
                }
                if (checkBox.getId() == R.id.cb_answer_three) {
                    answerBean.setAthree(b ? "C" : "");
                }
                if (checkBox.getId() == R.id.cb_answer_four) {
                    answerBean.setAfour(b ? "D" : "");
                }
                if (checkBox.getId() == R.id.cb_answer_five) {
                    answerBean.setAfive(b ? "E" : "");
                }
                if (checkBox.getId() == R.id.cb_answer_six) {
                    answerBean.setAsix(b ? "F" : "");
                }


            }
        });

    }

    /**
     * Sets the option text and hides the button when that text is empty. The button is checked
     * when its saved answer is non-empty. Unlike initCheckBox, it attaches no listener, because
     * the RadioGroup listener in getView handles selection.
     */
    void initRadioButton(RadioButton radioButton, String content, String answer) {
        radioButton.setText(content);
        radioButton.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(answer)) {
            radioButton.setChecked(false);
        } else {
            radioButton.setChecked(true);
        }
    }


}
