/*
 * A plain RatingBar under its own class name, offering just the constructor that layout inflation
 * uses.
 */
package com.telmelor.lib.ui.titratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The rating dialog's star bar.
 */
public class TitRatingBar extends RatingBar {

    public TitRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
