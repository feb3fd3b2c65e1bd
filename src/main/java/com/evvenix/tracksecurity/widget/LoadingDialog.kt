package com.evvenix.tracksecurity.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * Spinner shown while a request runs (DialogUtil.showLoadingDialog / hideLoadingDialog). A tap
 * outside does not close it; the back key does.
 */
class LoadingDialog(activity: Activity) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(activity))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }

    object Builder {
        fun create(activity: Activity): LoadingDialog = LoadingDialog(activity)
    }
}
