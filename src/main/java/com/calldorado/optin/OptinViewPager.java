/*
 * Provides a ViewPager whose measure pass catches NullPointerException and prints its trace, so a
 * failed measure does not propagate out of layout.
 */
package com.calldorado.optin;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class OptinViewPager extends ViewPager {

    protected OptinViewPager(Context context) {
        super(context);
    }


    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
