/*
 * Keeps one controller per application context and at most one window. show builds the view and
 * adds it, the observer adjusts the shared layout params and calls d to apply them, and hide
 * removes the view. Field e doubles as the shown flag, so show, d and hide all test it first.
 */
package com.calldorado.ui.wic;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calldorado.util.ViewUtil;

import unnamed.Logger2;
import unnamed.WicLayoutObserver;

/**
 * The caller window (WIC): a small floating window with the caller's number, shown over other apps
 * during a call while the overlay permission is granted. WicLayoutObserver places it after its first
 * layout; field e is the window's view while it is shown.
 */
public class WICController {
    private static WICController instance;
    private final Context context;
    private final WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    public ConstraintLayout e;

    private WICController(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized WICController getInstance(Context context) {
        // The comparison is by identity, and any context passed in is reduced to its application
        // context, so all activities of one app share a controller.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WICController(context.getApplicationContext());
        }
        return instance;
    }

    /** Shows the window for this call (once; a second call updates nothing). */
    public void show(String number) {
        if (e != null) {
            return;
        }
        Logger2.debug("B89", "show WIC for " + number);
        ConstraintLayout container = new ConstraintLayout(context);
        TextView numberView = new TextView(context);
        numberView.setText(number);
        container.addView(numberView);
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the app below; the window type comes
        // from ViewUtil.a.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, ViewUtil.a,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        e = container;
        // The observer receives this very layoutParams object and this controller, so its changes
        // take effect through d.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new WicLayoutObserver(context,
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()), windowManager,
                layoutParams, container, this, container.getViewTreeObserver()));
        windowManager.addView(container, layoutParams);
    }

    /** Applies the layout params WicLayoutObserver has set. */
    public void d() {
        // updateViewLayout throws for a view that is not attached, so calls made before the window
        // is added or after hide are skipped.
        if (e != null && e.isAttachedToWindow()) {
            windowManager.updateViewLayout(e, layoutParams);
        }
    }

    /** Removes the window when the call ends. */
    public void hide() {
        if (e != null) {
            windowManager.removeView(e);
            // Clearing e lets a later show build a fresh window.
            e = null;
        }
    }
}
