/*
 * One-shot global-layout listener that positions the WIC window once its container has been laid
 * out. On the first callback with a container, it anchors the window to the end edge, vertically
 * centred. It restores the saved vertical offset unless this is the first WIC shown and sets a
 * translucent window animation. When the controller's e field is non-null, it installs an on5
 * touch handler on the container. It then unregisters itself from the tree observer.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.ui.wic.WICController;

public class WicLayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public final android.content.Context context;
    public final GestureDetector gestureDetector;
    public final android.view.WindowManager windowManager;
    public final android.view.WindowManager.LayoutParams layoutParams;
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    public final WICController wicController;
    /**
     * Starts true and is cleared on the first run, so the setup below happens at most once even if
     * the listener cannot be removed.
     */
    public boolean pendingInit;
    public final android.view.ViewTreeObserver observer;

    public WicLayoutObserver(android.content.Context context, GestureDetector gestureDetector,
                             android.view.WindowManager windowManager, android.view.WindowManager.LayoutParams layoutParams,
                             androidx.constraintlayout.widget.ConstraintLayout container, WICController wicController,
                             android.view.ViewTreeObserver observer) {
        Logger2.debug("B89", "WICTreeObserver()");

        this.context = context;
        this.gestureDetector = gestureDetector;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.container = container;
        this.wicController = wicController;
        this.pendingInit = true;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        Logger2.debug("B89", "onGlobalLayout()");

        // Without a container the setup is skipped, but the listener still removes itself, so a
        // later layout will not retry.
        if (container != null && pendingInit) {
            pendingInit = false;
            Context cdoContext = context.getApplicationContext();
            Configs cdoConfigs = CalldoradoApplication.getInstance(cdoContext).configs;

            Logger2.debug("B89", "isCfgWindowLastLocationSetFromWIC() = " + cdoConfigs.getWicConfig().windowLastLocationSetFromWic);
            android.app.KeyguardManager keyguardManager = (android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            // The lock state is only logged; it does not change the layout.
            StringHelper.logBool("isPhoneLocked ", keyguardManager.inKeyguardRestrictedInputMode(), "B89");


            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            // y is reset to 0 first so the first WIC appears vertically centred; later ones reuse
            // the stored windowLastLocationY.
            layoutParams.y = 0;

            if (!cdoConfigs.getWicConfig().firstTimeWic) {
                layoutParams.y = cdoConfigs.getWicConfig().windowLastLocationY;
            }
            StringHelper.appendBoolAndLog(new StringBuilder().append("wic start lp.y = ").append(layoutParams.y).append(", ").append("lp.x = ")
                    .append(layoutParams.x).append(", ").append("cfg.isFirstTimeWic()="), cdoConfigs.getWicConfig().firstTimeWic, "B89");

            layoutParams.windowAnimations = android.R.style.Animation_Translucent;
            wicController.d();

            if (wicController.e != null) {
                container.setOnTouchListener(new com.calldorado.ui.wic.on5(context, true, gestureDetector, windowManager, null,
                        layoutParams, container));
            }
        }

        // Removal needs a live observer, because calling it on a dead ViewTreeObserver throws
        // IllegalStateException.
        if (observer != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
    }
}
