// Stand-in for FlycoRoundView (com.flyco.roundview.RoundViewDelegate): paints its view's background
// as a (rounded) GradientDrawable of the delegate's colour. rv_backgroundColor and rv_cornerRadius
// are read from XML when the app declares those attrs.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RoundViewDelegate {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray radius = styled(context, attrs, "rv_cornerRadius");
        if (radius != null) {
            background.setCornerRadius(radius.getDimension(0, 0));
            radius.recycle();
        }
        TypedArray color = styled(context, attrs, "rv_backgroundColor");
        if (color != null) {
            if (color.hasValue(0)) {
                setBackgroundColor(color.getColor(0, 0));
            }
            color.recycle();
        }
    }

    /**
     * The attribute is looked up by name in the app's own package. If the app declares none,
     * getIdentifier gives 0 and the XML value is ignored, whereas the library defines these
     * attributes itself.
     */
    private static TypedArray styled(Context context, AttributeSet attrs, String attrName) {
        int attr = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        return attrs == null || attr == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{attr});
    }

    public void setBackgroundColor(int backgroundColor) {
        background.setColor(backgroundColor);
        view.setBackground(background);
    }
}
