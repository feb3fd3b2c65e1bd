// Stand-in for XPopup (com.lxj.xpopup.XPopup): the Builder the app uses to show a custom popup.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        /** The popup view itself carries the context it shows in. */
        public Builder(Context context) {
        }

        /** The stand-in's popups are not dragged, so this changes nothing. */
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
