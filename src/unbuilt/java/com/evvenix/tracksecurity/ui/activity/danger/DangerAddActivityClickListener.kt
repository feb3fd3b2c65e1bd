/*
 * Forwards each click to the static DangerAddActivity.onAddClick, passing the activity, four
 * Ref.ObjectRef holders and the clicked view; the handler reads whatever the shared holders
 * contain at click time.
 */
package com.evvenix.tracksecurity.ui.activity.danger

import android.view.View
import kotlin.jvm.internal.Ref

class DangerAddActivityClickListener(
    private val activity: DangerAddActivity,
    private val localList: Ref.ObjectRef<*>,
    private val picUrlList: Ref.ObjectRef<*>,
    private val listps: Ref.ObjectRef<*>,
    private val listvideo: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        DangerAddActivity.onAddClick(activity, localList, picUrlList, listps, listvideo, v)
    }

}
