/*
 * Shows a privacy screen with body text, a clickable policy link and a switch that limits use of
 * sensitive data. Turning the switch on opens a confirmation dialog. Confirming or turning the
 * switch off calls disableDataSell, which stores the choice under "cpra_limit_use_enabled" and
 * sends it by explicit broadcast to every receiver of a state-changed action. Leaving with back
 * saves the switch's current state again, sends an implicit broadcast and finishes. Usage stats
 * are sent on open, on toggle and on enable, with one-time "_first" variants that fire only when
 * firstTimeShown was set during onCreate.
 */
package com.calldorado.optin;

import belterex.flashlight.calls.messages.R;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.calldorado.Calldorado;
import com.calldorado.blocking.ActivityClickListener;
import com.calldorado.optin.databinding.PageGenericBinding;

import java.util.List;

public class CpraLimitDataActivity extends FragmentActivity {

    public PageGenericBinding binding;
    /**
     * Set true only in onCreate, and only during the first qualifying showing; it gates every
     * "_first" stat in this class.
     */
    public boolean firstTimeShown = false;

    public static final int defaultState = 0;

    /**
     * Created enabled and registered at the end of onCreate, so it takes over back presses for
     * this activity. FLAG_INCLUDE_STOPPED_PACKAGES lets the implicit broadcast also reach apps
     * that have not been started yet.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            CpraLimitDataActivity activity = CpraLimitDataActivity.this;
            SwitchCompat cpraLimitUseSwitch = activity.binding.getRoot().findViewById(R.id.optin_cpra_limit_switch);
            boolean cpraLimitUseState = cpraLimitUseSwitch.isChecked();

            PreferencesManager preferencesManager = PreferencesManager.getInstance(activity);
            preferencesManager.prefs.edit().putBoolean("cpra_limit_use_enabled", cpraLimitUseState).apply();

            Intent intent = new Intent("ccpaOptinCalldorado");
            intent.putExtra("cpraLimitUseState", cpraLimitUseState);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            activity.sendBroadcast(intent);

            activity.finish();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.page_generic);

        // The first showing counts only when the app was not updated, the opt-in count is exactly
        // 1 and the shown flag is still false. Storing the flag makes any later open skip this
        // branch.
        if (!Utils.isAppUpdated(this)) {
            int optinCount = PreferencesManager.getInstance(this).prefs.getInt("optin_count", 0);
            boolean shown = PreferencesManager.getInstance(this).prefs.getBoolean("cpra_activity_shown", false);
            if (optinCount == 1 && !shown) {
                firstTimeShown = true;
                PreferencesManager.getInstance(this).prefs.edit().putBoolean("cpra_activity_shown", true).apply();
            }
        }
        if (firstTimeShown) {
            Calldorado.sendStat(this, "optin_cpra_limituse_pressed_first");
        }

        Calldorado.sendStat(this, "optin_cpra_limituse_pressed");

        // All later view lookups, including the switch that the back callback reads, go through
        // this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.page_generic);
        binding.optinThemeCtaBtn.setBackground(getResources().getDrawable(R.drawable.optin_button_bg));

        binding.optinThemeImage.setVisibility(View.GONE);
        binding.optinProgressBar.setVisibility(View.GONE);

        // The CPRA section holds the switch and title that are looked up by id below.
        binding.optinGenericCcpaSectionInclude.cpraSection.setVisibility(View.VISIBLE);


        binding.incHeaderTv.setBackground(null);
        binding.incHeaderTv.setText(Utils.getAppName(this));
        binding.optinThemeBodyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        binding.optinThemeBodyTitle.setText("California Privacy Rights Act (CPRA)");

        String resultString = "If you are a California resident, California Civil Code Section 1798.121, of the CPRA, may permit you to \u2018limit use of your sensitive personal information\u2019 which are not necessary for the app performance. Our Privacy Policy describes the limited circumstances in which we may use and share your information with third parties.\n\nYou do not need to limit the use of your sensitive data now - you can always do so from the settings in the app. Also, in settings you can at any time delete any personal information in the app.";

        // The span offsets below are fixed character indexes into resultString, so any edit to the
        // text before the policy words must move them as well.
        Spannable spannableString = new SpannableString(resultString);
        ClickableSpan privacyPolicyclickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/privacy-policy/"));
                startActivity(browserIntent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
            }
        };

        // Makes the "Privacy Policy" words in the body text clickable
        spannableString.setSpan(privacyPolicyclickableSpan, 209, 223
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.optinThemeBodyContent.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan;
        // the transparent highlight stops the tapped span from being drawn with a colored
        // background.
        binding.optinThemeBodyContent.setMovementMethod(LinkMovementMethod.getInstance());
        binding.optinThemeBodyContent.setHighlightColor(Color.TRANSPARENT);

        TextView cpraTitle = binding.getRoot().findViewById(R.id.optin_cpra_title);
        cpraTitle.setText("Limit use of sensitive data");

        SwitchCompat cpraSwitch = binding.getRoot().findViewById(R.id.optin_cpra_limit_switch);
        // The saved state defaults to false. setChecked runs before the listener is attached, so
        // restoring the state does not open the dialog or send stats.
        boolean isEnabled = PreferencesManager.getInstance(this).prefs.getBoolean("cpra_limit_use_enabled", false);

        cpraSwitch.setChecked(isEnabled);
        cpraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                // Turning the switch on only opens the dialog, and nothing is saved until a choice
                // is made; turning it off saves false at once with no dialog.
                if (state) {
                    if (firstTimeShown) {
                        // Sent at most once: it needs the first showing and an unset toggled flag,
                        // and it then sets that flag.
                        if (!PreferencesManager.getInstance(CpraLimitDataActivity.this).prefs.getBoolean("cpra_limituse_toggled", false)) {
                            Calldorado.sendStat(CpraLimitDataActivity.this, "optin_cpra_limituse_toggled_first");
                            PreferencesManager.getInstance(CpraLimitDataActivity.this).prefs.edit().putBoolean("cpra_limituse_toggled", true).apply();
                        }
                    }
                    Calldorado.sendStat(CpraLimitDataActivity.this, "optin_cpra_limituse_toggled");

                    // ENABLED stores true. CANCELLED unchecks the switch, which fires this switch
                    // listener again; its off branch also calls disableDataSell with false, so
                    // false is stored and broadcast twice.
                    OnDialogSelectionListener listener = new OnDialogSelectionListener() {
                        @Override
                        public void onSelection(OnDialogSelectionListener.State selection) {
                            switch (selection) {
                                case ENABLED:
                                    disableDataSell(CpraLimitDataActivity.this, true);
                                    break;
                                case CANCELLED:
                                    SwitchCompat cpraSwitch = findViewById(R.id.optin_cpra_limit_switch);
                                    cpraSwitch.setChecked(false);
                                    disableDataSell(CpraLimitDataActivity.this, false);
                            }
                        }
                    };

                    Dialog dialog = new Dialog(CpraLimitDataActivity.this, R.style.common_alertdialog_theme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(LayoutInflater.from(CpraLimitDataActivity.this).inflate(R.layout.common_alert_dialog, null));
                    // Touches outside the dialog do not close it, so it closes only through the
                    // two buttons or the back key.
                    dialog.setCanceledOnTouchOutside(false);

                    if (dialog.getWindow() != null) {
                        // The dialog is the screen width minus one minimum touch size: on a 1080
                        // px screen, with a touch size of 144 px, it is 936 px wide.
                        dialog.getWindow().setLayout(CpraLimitDataActivity.this.getResources().getDisplayMetrics().widthPixels - Utils.getMinTouchSizePx(CpraLimitDataActivity.this), WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }

                    Button allowDialogAlertBtn = dialog.findViewById(R.id.common_alertdialog_btn);
                    allowDialogAlertBtn.setTransformationMethod(null);
                    Button denyDialogAlertBtn = dialog.findViewById(R.id.common_alertdialog_secondary_btn);
                    denyDialogAlertBtn.setTransformationMethod(null);
                    TextView titleTv = dialog.findViewById(R.id.alertdialog_title_tv);
                    AppCompatImageView logoImg = dialog.findViewById(R.id.common_alertdiag_logo_img);
                    Drawable drawable = logoImg.getDrawable();
                    Utils.tintDrawable(drawable, getResources().getColor(R.color.common_white));
                    logoImg.setImageDrawable(drawable);

                    denyDialogAlertBtn.setVisibility(View.VISIBLE);
                    titleTv.setText("By limiting use of sensitive data you are restricting some of the apps free services and content.");
                    allowDialogAlertBtn.setText("Limit");
                    float titleSize = 14f;
                    float mainBtnTextSize = 15f;
                    float secondaryBtnTextSize = 15f;
                    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                    allowDialogAlertBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, mainBtnTextSize);
                    denyDialogAlertBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, secondaryBtnTextSize);
                    denyDialogAlertBtn.setText("Cancel");

                    // The Limit button gets code 0 and the Cancel button gets code 1; both share
                    // the same selection listener and dialog.
                    allowDialogAlertBtn.setOnClickListener(new CpraLimitClickListener(listener, dialog, 0));
                    denyDialogAlertBtn.setOnClickListener(new CpraLimitClickListener(listener, dialog, 1));
                    // Back reports CANCELLED before dismissing, so the switch is reset. Returning
                    // true for every key means no key event reaches the dialog's default handling.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                listener.onSelection(OnDialogSelectionListener.State.CANCELLED);
                                dialog.dismiss();
                            }
                            return true;
                        }
                    });
                    dialog.show();
                } else {
                    disableDataSell(CpraLimitDataActivity.this, false);
                }
            }
        });

        Intent intent = getIntent();

        String action = intent.getAction();
        Uri data = intent.getData();

        binding.optinThemeCtaBtn.setOnClickListener(new ActivityClickListener(this, 2));

        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        dispatcher.addCallback(CpraLimitDataActivity.this, backPressedCallback);
    }

    /**
     * A true value for disable means the limit is on. The preference is written first, so
     * receivers and later reads see the new value. Only enabling sends stats, and the "_first"
     * stat fires once, only in a first showing.
     */
    public static void disableDataSell(CpraLimitDataActivity activity, boolean disable) {
        Log.d("CpraLimitDataActivity", "disableDataSell: " + disable);
        PreferencesManager preferencesManager = PreferencesManager.getInstance(activity);
        preferencesManager.prefs.edit().putBoolean("cpra_limit_use_enabled", disable).apply();

        if (disable) {
            if (activity.firstTimeShown) {
                if (!PreferencesManager.getInstance(activity).prefs.getBoolean("cpra_limit_use_enabled_first", false)) {
                    PreferencesManager.getInstance(activity).prefs.edit().putBoolean("cpra_limit_use_enabled_first", true).apply();
                    Calldorado.sendStat(activity, "optin_cpra_limituse_enabled_first");
                }
            }
            Calldorado.sendStat(activity, "optin_cpra_limituse_enabled");
        }

        try {
            // Receivers are looked up and each one is sent an explicit broadcast, because Android
            // does not deliver most implicit broadcasts to manifest-declared receivers from API 26
            // onward. The single intent is reused, and its component is overwritten on each pass.
            // With no receivers, the loop does nothing.
            Intent intent = new Intent("optin.action.ccpa.STATE_CHANGED");
            List<ResolveInfo> activities = activity.getPackageManager().queryBroadcastReceivers(intent, 0);

            for (ResolveInfo info : activities) {
                ComponentName component = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                intent.putExtra("cpraLimitUseState", disable);
                intent.setComponent(component);
                activity.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Failures are only printed; the preference has already been saved.
            e.printStackTrace();
        }
    }

    public interface OnDialogSelectionListener {
        enum State {
            CANCELLED, ENABLED
        }

        void onSelection(State selection);
    }
}
