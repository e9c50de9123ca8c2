/*
 * Shows a small bottom-anchored window that guides the user on the overlay permission screen, with
 * the app's icon and name. On API levels above Q with a nonzero stored strategy, it inflates the
 * new layout and configures it for strategy 1, 2 or 3, after logging a display event. Otherwise it
 * inflates the old layout and closes itself after four seconds. Any touch dispatched to the
 * activity finishes it. The strategy number is read from PreferencesManager, where a Remote Config
 * fetch stores it.
 */
package com.calldorado.optin;

import belterex.flashlight.calls.messages.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.transition.Explode;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calldorado.Calldorado;
import com.google.firebase.analytics.FirebaseAnalytics;

public class OverlayGuideActivity extends AppCompatActivity {

    /**
     * The activity finishes on every touch, and the event is still passed on normally.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        finish();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uses this app's own package, so the lookup normally succeeds; if it fails, the trace is
     * printed and the view keeps its current drawable.
     */
    public final void loadAppIcon(AppCompatImageView appIconImageView) {
        try {
            appIconImageView.setImageDrawable(getPackageManager().getApplicationIcon(getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Substitutes the app name for "app-name" in the resource text and bolds the first occurrence
     * of the name. For example, with the name "Torch", the text "Find app-name" becomes "Find
     * Torch" and the span covers 5 to 10.
     */
    public final void highlightAppName(TextView subtitle) {
        String appName = Utils.getAppName(this);
        String string = getString(R.string.a11_overlay_guide_subtitle_highlight);
        string = string.replace("app-name", appName);
        int indexBegin = string.indexOf(appName);

        SpannableStringBuilder text = new SpannableStringBuilder(string);
        text.setSpan(new StyleSpan(Typeface.BOLD), indexBegin, indexBegin + appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        subtitle.setText(text);
    }

    /**
     * Cached in onCreate and reused there for the flags, the transitions and the final layout
     * attributes.
     */
    public Window window;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        window = getWindow();

        // Lets touches outside the window pass through and be reported. Keeps the screen on and
        // shows the window over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A touch outside the window closes the guide.
        setFinishOnTouchOutside(true);

        this.overridePendingTransition(R.anim.a_ghost_to_dialog, 0);

        int sdk = Build.VERSION.SDK_INT;

        window.setEnterTransition(new Explode());
        window.setExitTransition(new Explode());

        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.a_ghost_to_dialog, 0);

        // On API levels above Q, each display logs an analytics event carrying the strategy name
        // and a stat whose name embeds the strategy number. For example, strategy 2 gives
        // "optin2_a11_displayed".
        if (sdk > Build.VERSION_CODES.Q) {
            Bundle bundle = new Bundle();
            bundle.putString("strategy", PreferencesManager.getInstance(this).getOverlayStrategyName());
            FirebaseAnalytics.getInstance(this).logEvent("optin_a11_displayed", bundle);
            Calldorado.sendStat(this.getApplicationContext(), "optin" + PreferencesManager.getInstance(this).prefs.getLong("firebase_optin_overlay_a11_strategy", 0) + "_a11_displayed");

        }

        // The new layout needs both an API level above Q and a stored strategy above 0. Strategy
        // 0, or an older device, falls through to the old layout.
        if (sdk > Build.VERSION_CODES.Q && PreferencesManager.getInstance(this).prefs.getLong("firebase_optin_overlay_a11_strategy", 0) > 0) {
            setContentView(R.layout.a11_overlay_guide_activity_new);

            TextView subtitle = (TextView) findViewById(R.id.subtitle);
            TextView appname = (TextView) findViewById(R.id.appname);
            AppCompatImageView megaphoneImageView = (AppCompatImageView) findViewById(R.id.megaphoneImageView);
            AppCompatImageView appIconImageView = (AppCompatImageView) findViewById(R.id.appIconImageView);
            AppCompatImageView searchImageView = (AppCompatImageView) findViewById(R.id.searchImageView);

            final long FirebaseStrategy = PreferencesManager.getInstance(this).prefs.getLong("firebase_optin_overlay_a11_strategy", 0);

            Log.d("OverlayGuideActivity", "selectRightAnimation: " + FirebaseStrategy);
            // 1: finger_constant, 2: animated, 3: search_constant
            switch ((int) FirebaseStrategy) {
                case 1:
                    loadAppIcon(appIconImageView);
                    appname.setText(Utils.getAppName(this));
                    highlightAppName(subtitle);
                    break;
                case 2:
                    appname.setVisibility(View.GONE);
                    appIconImageView.setVisibility(View.GONE);
                    searchImageView.setVisibility(View.GONE);

                    megaphoneImageView.setVisibility(View.VISIBLE);
                    loadAppIcon(megaphoneImageView);

                    subtitle.setGravity(Gravity.START);
                    highlightAppName(subtitle);

                    findViewById(R.id.movingFinger).setVisibility(View.VISIBLE);

                    break;
                case 3:
                    loadAppIcon(appIconImageView);
                    appname.setText(Utils.getAppName(this));
                    subtitle.setText(getString(R.string.a11_overlay_guide_subtitle));
                    searchImageView.setImageResource(R.drawable.magnifying);

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("App name", Utils.getAppName(this));
                    // getSystemService can return null, so the clip is set only when the service
                    // is available.
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                    }

                    break;
            }

        } else {
            setContentView(R.layout.a11_overlay_guide_activity_old);

            AppCompatImageView appIconImageView = (AppCompatImageView) findViewById(R.id.appIcon);
            loadAppIcon(appIconImageView);
            TextView appName = (TextView) findViewById(R.id.appNameTxt);
            appName.setText(Utils.getAppName(this));
            // The old layout closes itself 4000 ms later through a runnable posted on this
            // thread's looper.
            new Handler().postDelayed(new OverlayGuideFinishRunnable(this), 4000);
        }

        // Places the window at the bottom, full width and as tall as its content, and dims what
        // lies behind it by 0.2.
        WindowManager.LayoutParams layout = window.getAttributes();
        layout.gravity = Gravity.BOTTOM;
        layout.x = 1;

        layout.width = WindowManager.LayoutParams.MATCH_PARENT;
        layout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layout.dimAmount = 0.2f;

        window.setAttributes(layout);

        ((ConstraintLayout) findViewById(R.id.appLayout)).setOnClickListener(new OverlayGuideCloseListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Requests the dialog-to-ghost exit animation as the activity is torn down.
        this.overridePendingTransition(0, R.anim.a_dialog_to_ghost);
    }
}
