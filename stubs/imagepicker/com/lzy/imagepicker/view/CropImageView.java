// Stand-in for ImagePicker (com.lzy.imagepicker.view.CropImageView): only its Style, which the app
// passes to ImagePicker.setStyle.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
