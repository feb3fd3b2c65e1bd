// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.OptionPicker): shows the options in a
// single-choice AlertDialog with the selected one checked; a tap on an option, or 确定 for the
// checked one, hands its index and text to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

public class OptionPicker {

    private final Activity activity;
    private final List<String> items;
    private boolean canceledOnTouchOutside = true;
    private int selectedIndex;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** An index outside the list keeps the first option selected, as in AndroidPicker. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    // The look of the wheel: the dialog does not use these.
    public void setTextColor(int color) {
    }

    public void setTextSize(int size) {
    }

    public void setLineSpaceMultiplier(float multiplier) {
    }

    public void setDividerRatio(float ratio) {
    }

    public void setShadowVisible(boolean visible) {
    }

    public void setDividerVisible(boolean visible) {
    }

    public void setCycleDisable(boolean disable) {
    }

    public void setSubmitTextColor(int color) {
    }

    public void setCancelTextColor(int color) {
    }

    public void setTopLineColor(int color) {
    }

    public void setOffset(int offset) {
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items.toArray(new String[0]), selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        pick(which);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pick(((AlertDialog) dialog).getListView().getCheckedItemPosition());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    private void pick(int index) {
        if (listener != null && index >= 0 && index < items.size()) {
            listener.onOptionPicked(index, items.get(index));
        }
    }

    public static abstract class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }
}
