/*
 * Tracks one drag per touch sequence. DOWN stores the start, each MOVE repositions the window from
 * that start, and UP writes the final y and two flags to WicConfig. The two start fields carry
 * state from one call to the next.
 */
package com.calldorado.ui.wic;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.WicConfig;

/**
 * Touch handling of the caller window: gestures go to the gesture detector, a vertical drag moves
 * the window, and where it was left is saved (WicConfig.windowLastLocationY) for the next call.
 */
public class on5 implements View.OnTouchListener {
    private final Context context;
    private final boolean movable;
    private final GestureDetector gestureDetector;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final ConstraintLayout container;
    private float startRawY;
    private int startY;

    public on5(Context context, boolean movable, GestureDetector gestureDetector, WindowManager windowManager,
               Object unused, WindowManager.LayoutParams layoutParams, ConstraintLayout container) {
        this.context = context;
        this.movable = movable;
        this.gestureDetector = gestureDetector;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.container = container;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (!movable) {
            // Returning false leaves the touch unconsumed, though the gesture detector has already
            // been fed above.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startRawY = event.getRawY();
            startY = layoutParams.y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The offset is taken from the start, not from the last move, so rounding never adds
            // up: a down at raw y 500 with window y 100, then a move to 560, gives y 160. Raw
            // screen coordinates are used because they stay fixed while the window itself moves.
            layoutParams.y = startY + (int) (event.getRawY() - startRawY);
            windowManager.updateViewLayout(container, layoutParams);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            WicConfig wicConfig = CalldoradoApplication.getInstance(context).configs.getWicConfig();
            // Each call assigns the config field and saves that same value, so memory and the
            // stored settings match.
            wicConfig.saveSetting("windowLastLocationY", wicConfig.windowLastLocationY = layoutParams.y, true, false);
            wicConfig.saveSetting("firstTimeWic", wicConfig.firstTimeWic = false, true, false);
            wicConfig.saveSetting("windowLastLocationSetFromWic", wicConfig.windowLastLocationSetFromWic = true, true, false);
        }
        return true;
    }
}
