/*
 * Adds a touch ripple to any view through a builder. on wraps the view, and create sets the ripple
 * as its foreground and returns that same view.
 */
package com.telmelor.lib.ui.weidgets.caneffect;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * A ripple that spreads from the touch on a view.
 */
public class CanWaterWaveLayout {

    public static class Builder {

        private final View view;

        private Builder(View view) {
            this.view = view;
        }

        public static Builder on(View view) {
            return new Builder(view);
        }

        public View create() {
            // The white ColorDrawable is the mask, so the ripple is clipped to the view's bounds.
            // Calling setForeground on a plain View needs API 23.
            view.setForeground(new RippleDrawable(ColorStateList.valueOf(0x333C96FF), null, new ColorDrawable(Color.WHITE)));
            return view;
        }
    }
}
