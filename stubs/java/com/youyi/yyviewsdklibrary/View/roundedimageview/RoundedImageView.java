// Stand-in for the maker's view library rounded image (com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView):
// hands on to makeramen's RoundedImageView.
package com.youyi.yyviewsdklibrary.View.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
