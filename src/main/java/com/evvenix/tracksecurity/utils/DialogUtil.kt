/*
 * Builds, shows and closes the app's dialogs and pickers, and starts the barcode scanner screen.
 * Most create methods follow one sequence: put a layout into a Dialog with the SimpleDailog style,
 * restyle its window to full width and content height at the bottom or centre of the screen, and
 * give the caller's single click listener to the layout's buttons. Each such dialog is kept in its
 * own lateinit property, so the matching dissMiss method can cancel it later. Calling a dissMiss
 * method before its create method throws UninitializedPropertyAccessException. The date, time and
 * option pickers are shown without being stored, and report their choice only through the listener
 * passed in.
 */
package com.evvenix.tracksecurity.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.OptionPicker
import cn.qqtheme.framework.util.ConvertUtils

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.adapter.IrregularAdapter
import com.evvenix.tracksecurity.bean.IrregularBean
import com.evvenix.tracksecurity.widget.LoadingDialog
import com.evvenix.tracksecurity.zxing.activity.CaptureActivity

import java.util.ArrayList
import java.util.Calendar

/**
 * As a Kotlin object, every property here is process-wide: a dialog built from one Activity stays
 * referenced until the next create call of the same kind overwrites it, and only that newest
 * instance can be closed through this object.
 */
object DialogUtil {
    /**
     * 加载进度
     */
    private var dialog:LoadingDialog?=null
    /**
     * Returns the loading dialog last stored by setDialog, or null if showLoadingDialog has never
     * run.
     */
    fun getDialog(): LoadingDialog? {
        return dialog
    }

    /**
     * Replaces the stored loading dialog without closing the previous one, so a dialog replaced
     * while still showing can no longer be reached through hideLoadingDialog.
     */
    fun setDialog(dialog: LoadingDialog?) {
        DialogUtil.dialog = dialog
    }

    /**
     * 签到和巡逻 对话框
     */
    lateinit var simpleDialog: Dialog
    fun createSimpleDialog(activity: Activity, onClick: View.OnClickListener) {

        // Assigning the property first is what lets dissMissSimpleDialog find this dialog, and a
        // second call replaces the reference to the first.
        simpleDialog = Dialog(activity, R.style.SimpleDailog)
        //填充对话框的布局
        simpleDialog.setContentView(R.layout.dialog_simple)
        // The dialog is shown before its window is restyled, and setAttributes then updates the
        // layout of the window already on screen.
        simpleDialog.show()
        // The !! turns a missing window into a NullPointerException here instead of a failure
        // further on.
        var dialogWindow = simpleDialog.getWindow()!!;
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
        // Clearing the decor view's padding lets the MATCH_PARENT width below reach both screen
        // edges instead of stopping at the theme's inset.
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        var lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setAttributes(lp)

        // All three views share one listener, so the caller must tell add_xun, add_an and cancel
        // apart by the clicked view's id.
        val add_xun: View = simpleDialog.findViewById<View>(R.id.add_xun)
        val add_an: View = simpleDialog.findViewById<View>(R.id.add_an)
        val cancel: View = simpleDialog.findViewById<View>(R.id.cancel)
        add_xun.setOnClickListener(onClick)
        add_an.setOnClickListener(onClick)
        cancel.setOnClickListener(onClick)
    }
    lateinit var maintenanceDialo: Dialog
    /**
     * Same bottom-sheet sequence as createSimpleDialog; the listener receives clicks from
     * add_jibao, add_nianbao and cancel, and dissMaintenanceDialog closes the stored dialog.
     */
    fun createAddMaintenanceDialog(activity: Activity, onClick: View.OnClickListener) {
        maintenanceDialo = Dialog(activity, R.style.SimpleDailog)

        //填充对话框的布局
        maintenanceDialo.setContentView(R.layout.dialog_maintenance)
        maintenanceDialo.show()
        var dialogWindow = maintenanceDialo.getWindow()!!;
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        var lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setAttributes(lp)
        val add_jibao: View = maintenanceDialo.findViewById<View>(R.id.add_jibao)
        val add_nianbao: View = maintenanceDialo.findViewById<View>(R.id.add_nianbao)
        val cancel: View = maintenanceDialo.findViewById<View>(R.id.cancel)
        add_jibao.setOnClickListener(onClick)
        add_nianbao.setOnClickListener(onClick)
        cancel.setOnClickListener(onClick)
    }

    /**
     * 改变增加对话框
     */
    lateinit var addReportDialog: Dialog
    /**
     * Same bottom-sheet sequence with two actions, add_report and cancel, both sent to the
     * caller's listener; dissMissAddReportDialog closes it.
     */
    fun createAddReportDialog(activity: Activity, onClick: View.OnClickListener) {
        addReportDialog = Dialog(activity, R.style.SimpleDailog)

        //填充对话框的布局
        addReportDialog.setContentView(R.layout.dialog_add_report)
        addReportDialog.show()
        var dialogWindow = addReportDialog.getWindow()!!;
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        var lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setAttributes(lp)

        val add_report: View = addReportDialog.findViewById<View>(R.id.add_report)
        val cancel: View = addReportDialog.findViewById<View>(R.id.cancel)
        add_report.setOnClickListener(onClick)
        cancel.setOnClickListener(onClick)
    }

    /**
     * 创建通话窗口
     */
    lateinit var callDialog: Dialog
    /**
     * Shows the phone number in the label, for example phone "12345" is shown as 拨打电话：12345. The
     * click handler goes on layout_call, not on the label itself, so the caller must handle that
     * id and dial the number it already holds.
     */
    fun createCallDialog(activity: Activity, phone: String, onClick: View.OnClickListener) {
        callDialog = Dialog(activity, R.style.SimpleDailog)

        //填充对话框的布局
        callDialog.setContentView(R.layout.dialog_call)
        callDialog.show()
        var dialogWindow = callDialog.getWindow()!!;
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        var lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setAttributes(lp)

        val call: TextView = callDialog.findViewById<TextView>(R.id.tv_call)
        val layout_call: View = callDialog.findViewById<View>(R.id.layout_call)
        call.text = "拨打电话：" + phone
        val cancel: View = callDialog.findViewById<View>(R.id.cancel)
        layout_call.setOnClickListener(onClick)
        cancel.setOnClickListener(onClick)
    }

    lateinit var chooseDialog: Dialog
    /**
     * Centered dialog that lists the given beans in a RecyclerView through IrregularAdapter with
     * item_choose rows. show() is called last, after listeners, window attributes and adapter are
     * set. Reading the selection when confirm is clicked is left to the caller, which holds the
     * same list object.
     */
    fun createChooseDialog(activity: Activity, onClick: View.OnClickListener, list: ArrayList<IrregularBean>) {
        chooseDialog = Dialog(activity, R.style.SimpleDailog)

        //填充对话框的布局
        chooseDialog.setContentView(R.layout.dialog_list)
        val cancel:View = chooseDialog.findViewById<View>(R.id.tv_choose_cancel)
        cancel.setOnClickListener(onClick)
        val confirm: View = chooseDialog.findViewById<View>(R.id.tv_choose_confirm)
        confirm.setOnClickListener(onClick)
        var dialogWindow = chooseDialog.getWindow()!!;
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        var lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setAttributes(lp)

        var rvList: RecyclerView = chooseDialog.findViewById<RecyclerView>(R.id.rv_irregularities)
        var adapter = IrregularAdapter(R.layout.item_choose, list)
        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.adapter=adapter

        chooseDialog.show()
    }

    lateinit var rejectedDialog: Dialog
    /**
     * Unlike the other create methods, this one returns the dialog it stored, so the caller can
     * work with it directly as well as through dissMissRejectedDialog.
     */
    fun createRejectedDialog(activity: Activity, onClick: View.OnClickListener):Dialog {
        rejectedDialog = Dialog(activity, R.style.SimpleDailog)

        //填充对话框的布局
        rejectedDialog.setContentView(R.layout.dialog_rejected)
        // The only wired view is btn_rejected, despite the local name; it goes to the caller's
        // listener.
        val cancel:View = rejectedDialog.findViewById<View>(R.id.btn_rejected)
        cancel.setOnClickListener(onClick)

        var dialogWindow = rejectedDialog.getWindow()!!;
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        var lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setAttributes(lp)
        rejectedDialog.show()
        return rejectedDialog
    }

    lateinit var scoreDialog: Dialog
    /**
     * Puts the score text into tv_score and wires btn_confirm; the dialog is centered and full
     * width.
     */
    fun createScoreDialog(activity: Activity, socre: String, onClick: View.OnClickListener) {
        scoreDialog = Dialog(activity, R.style.SimpleDailog)

        //填充对话框的布局
        scoreDialog.setContentView(R.layout.dialog_score)
        val confirm:View = scoreDialog.findViewById<View>(R.id.btn_confirm)
        val tvScore: TextView = scoreDialog.findViewById<TextView>(R.id.tv_score)
        tvScore.setText(socre)
        confirm.setOnClickListener(onClick)

        var dialogWindow = scoreDialog.getWindow()!!;
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        var lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setAttributes(lp)
        // setCancelable(false) stops the back key and outside touches from closing it, so only the
        // caller's confirm handling or dissMissScoreDialog, whose cancel() is not blocked by this
        // flag, removes it.
        scoreDialog.setCancelable(false);
        scoreDialog.show()
    }

    /**
     * The date must have at least three '-' separated integer parts: "2019-3-5" selects year 2019,
     * month 3, day 5, while a part that is not an integer throws NumberFormatException and fewer
     * than three parts throw IndexOutOfBoundsException.
     */
    fun createDatePicker(activity: Activity, listener: DatePicker.OnYearMonthDayPickListener, date: String) {
        var list: List<String> = date.split("-")
        var picker = DatePicker(activity)
        picker.setCanceledOnTouchOutside(true)

        picker.setUseWeight(true)
        picker.setTopPadding(ConvertUtils.toPx(activity, 10f))

        // The selectable range runs from 2016-8-29 to 2111-1-11, and both ends are set before the
        // initial selection is applied.
        picker.setRangeEnd(2111, 1, 11)
        picker.setRangeStart(2016, 8, 29)
        picker.setSelectedItem(Integer.parseInt(list.get(0)), Integer.parseInt(list.get(1)), Integer.parseInt(list.get(2)))

        picker.setResetWhileWheel(false)


        // The picked year, month and day reach the caller only through this listener; the picker
        // is not stored, so no method here closes it.
        picker.setOnDatePickListener(listener)
        picker.show()

    }

    /**
     * Builds a time picker limited to startCalendar through endCalendar, with 取消 and 确定 as its
     * button texts. The choice is returned only through onTimeSelectListener, and the picker is
     * not kept after show().
     */
    fun crateDateTimePicker(
        context: Context,  startCalendar: Calendar, endCalendar: Calendar, onTimeSelectListener: OnTimeSelectListener
    ) {
        var pvTime: TimePickerView =
            TimePickerBuilder(
                context,onTimeSelectListener
            )
                .setCancelText("取消")
                .setSubmitText("确定")
                .setRangDate(
                    startCalendar,endCalendar
                )//startDate//endDate

                .build()
        pvTime.show()
    }

    lateinit var chooseAmPmDialog: Dialog


    /**
     * Bottom-sheet dialog whose am and pm rows are each shown or removed by its flag. When both
     * flags are false only the cancel row remains; hideChooseAmPmDialog closes it.
     */
    fun createChooseAmPmDialog(activity: Activity, isShowAm: Boolean, isShowPm: Boolean, onClick: View.OnClickListener) {
        chooseAmPmDialog = Dialog(activity, R.style.SimpleDailog)

        //填充对话框的布局
        chooseAmPmDialog.setContentView(R.layout.dialog_choose_am_pm)
        chooseAmPmDialog.show()
        var dialogWindow = chooseAmPmDialog.getWindow()!!;
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        var lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setAttributes(lp)

        chooseAmPmDialog.findViewById<View>(R.id.layout_am).setOnClickListener(onClick)
        chooseAmPmDialog.findViewById<View>(R.id.layout_pm).setOnClickListener(onClick)
        chooseAmPmDialog.findViewById<View>(R.id.cancel).setOnClickListener(onClick)

        // GONE, not INVISIBLE, so a hidden row takes no space and the sheet shrinks to the visible
        // rows.
        if (isShowAm) {
            chooseAmPmDialog.findViewById<View>(R.id.layout_am).visibility = View.VISIBLE
        } else {
            chooseAmPmDialog.findViewById<View>(R.id.layout_am).visibility = View.GONE
        }
        if (isShowPm) {
            chooseAmPmDialog.findViewById<View>(R.id.layout_pm).visibility = View.VISIBLE
        } else {
            chooseAmPmDialog.findViewById<View>(R.id.layout_pm).visibility = View.GONE
        }
    }

    /**
     * Cancels the latest AM/PM dialog and throws if createChooseAmPmDialog has never run.
     */
    fun hideChooseAmPmDialog(){
        chooseAmPmDialog.cancel()
    }

    /**
     * Shows a wheel of the given strings starting at selectedIndex; the chosen entry comes back
     * through the listener.
     */
    fun createPicker(activity: Activity, selectedIndex: Int, list: List<String>, listener: OptionPicker.OnOptionPickListener) {
        var picker = OptionPicker(activity, list)
        // Touches outside the picker do not close it, so only its own submit or cancel buttons end
        // it.
        picker.setCanceledOnTouchOutside(false)
        picker.setTextColor(Color.BLACK)
        picker.setTextSize(16)
        picker.setLineSpaceMultiplier(2.0f)
        picker.setDividerRatio(0f)
        picker.setShadowVisible(false)
        picker.setDividerVisible(false)
                picker.setSelectedIndex(selectedIndex)
        // With cycling disabled the wheel stops at the first and last entries instead of wrapping
        // round.
        picker.setCycleDisable(true)
        picker.setSubmitTextColor(Color.BLACK)
        picker.setCancelTextColor(Color.BLACK)
        picker.setTopLineColor(Color.GRAY)
                picker.setOffset(3)
        picker.setOnOptionPickListener(listener)
        picker.show()
    }

    lateinit var shareDialo: Dialog
    /**
     * Bottom-sheet with three share targets; only those three rows get the listener, so closing is
     * left to dissMissShareDialog or the dialog's own back-key handling.
     */
    fun createShareDialog(activity: Activity, onClick: View.OnClickListener) {
        shareDialo = Dialog(activity, R.style.SimpleDailog)

        //填充对话框的布局
        shareDialo.setContentView(R.layout.dialog_news_share)
        shareDialo.show()
        var dialogWindow = shareDialo.getWindow()!!;
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        var lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setAttributes(lp)


        val layout_share_qq: View = shareDialo.findViewById<View>(R.id.layout_share_qq)
        val layout_share_wechat: View = shareDialo.findViewById<View>(R.id.layout_share_wechat)
        val layout_share_pyq: View = shareDialo.findViewById<View>(R.id.layout_share_pyq)

        layout_share_qq.setOnClickListener(onClick)
        layout_share_wechat.setOnClickListener(onClick)
        layout_share_pyq.setOnClickListener(onClick)
    }

    /**
     * 创建升级对话框
     */
    lateinit var updateDialog: Dialog
    /**
     * Centered update prompt that shows content in tv_update_content and wires btn_update.
     */
    fun createUpdateDialog( activity: Activity,content:String,onClick: View.OnClickListener) {
        updateDialog = Dialog(activity, R.style.SimpleDailog)

        //填充对话框的布局
        updateDialog.setContentView(R.layout.dialog_layout_update)
        updateDialog.show()
        var dialogWindow = updateDialog.getWindow()!!;
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        var lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        // WRAP_CONTENT width, unlike the other dialogs, lets the layout's own width decide how
        // wide the prompt is.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.setAttributes(lp)

        val tv_update_content:TextView = updateDialog.findViewById<TextView>(R.id.tv_update_content)
        val btn_update: View = updateDialog.findViewById<View>(R.id.btn_update)
        tv_update_content.setText(content)
        btn_update.setOnClickListener(onClick)
    }


    /**
     * Builds a fresh LoadingDialog on each call and stores it before showing, so only the newest
     * one is reachable by hideLoadingDialog.
     */
    fun showLoadingDialog(activity: Activity){
        setDialog(LoadingDialog.Builder.create(activity))
        getDialog()!!.show()
    }
    fun hideLoadingDialog(){
        // The safe call makes this a no-op when no loading dialog has been stored yet.
        getDialog()?.cancel()
    }

    /**
     * 以下dismiss the  dialog
     */
    fun dissMissSimpleDialog() {
        // cancel() runs any cancel listener and then dismisses; each dissMiss method below acts
        // only on the latest dialog of its kind and throws if the matching create method has never
        // run.
        simpleDialog.cancel()
    }
    fun dissMissAddReportDialog() {
        addReportDialog.cancel()
    }
    fun dissMissCallDialog() {
        callDialog.cancel()
    }
    fun dissMissChooseDialog() {
        chooseDialog.cancel()
    }
    fun dissMissRejectedDialog() {
        rejectedDialog.cancel()
    }
    fun dissMissScoreDialog() {
        scoreDialog.cancel()
    }
    fun dissMissShareDialog() {
        shareDialo.cancel()
    }
    fun dissMaintenanceDialog() {
        maintenanceDialo.cancel()
    }

    fun dissMissUpdateDialog(){
        updateDialog.cancel()
    }



    /**
     * 打开扫描界面扫描条码
     */
    fun sannerCode(activity:Activity,isShowRight:Boolean){
        // 打开扫描界面扫描条码
        val intent = Intent(activity, CaptureActivity::class.java)
        // The flag is sent as the "isShowRight" extra; whether CaptureActivity reads it depends on
        // that activity.
        intent.putExtra("isShowRight",isShowRight)
        // Request code 101 is what the activity's onActivityResult must match to receive the scan
        // result.
        activity.startActivityForResult(intent, 101)
    }

    /**
     * Shortcut for scanning with isShowRight set to false.
     */
    fun sannerCode(activity: Activity){
        sannerCode(activity,false)
    }
    /**
     * The activity is used only to build the intent; starting it from the fragment routes the
     * result, again with request code 101, to the fragment's onActivityResult. No isShowRight
     * extra is added on this path.
     */
    fun sannerCode(activity: Activity,fragment: Fragment){
        // 打开扫描界面扫描条码
        val intent = Intent(activity, CaptureActivity::class.java)
        fragment.startActivityForResult(intent, 101)
    }
}
