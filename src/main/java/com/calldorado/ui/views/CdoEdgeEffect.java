/*
 * Reads the accent colour once, at construction, so a colour changed later reaches only glows
 * created afterwards.
 */
package com.calldorado.ui.views;

import android.content.Context;
import android.widget.EdgeEffect;

import com.calldorado.CalldoradoApplication;

/**
 * The over-scroll glow of the core's lists, in the core's accent colour.
 */
public class CdoEdgeEffect extends EdgeEffect {
    public CdoEdgeEffect(Context context) {
        super(context);
        setColor(CalldoradoApplication.getInstance(context).configs.getColorConfig().getAccentColor());
    }
}
