package com.brivonix.ibible.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * ImageView whose height follows the drawable's aspect ratio for the available width
 */
public class ImageViewAutoWidth extends AppCompatImageView {

    public ImageViewAutoWidth(Context context) {
        super(context);
    }

    public ImageViewAutoWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ImageViewAutoWidth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Height follows the drawable's aspect ratio for the full spec width. The measured width is
     * then 64 less. For a width of 400 and a 200x100 drawable, the result is 336x200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {

        // ImageView (this), including padding
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Image Drawable
        Drawable d = getDrawable();
        if (d != null) {
            // keep the drawable's aspect ratio
            int height = width * getDrawable().getIntrinsicHeight()
                    / getDrawable().getIntrinsicWidth();
            // Setting the parameters
            setMeasuredDimension(width - 64, height);

        } else {
            // Without a drawable the view takes no space.
            setMeasuredDimension(0, 0);
        }
    }

}
