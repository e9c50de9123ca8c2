/*
 * Shows a page with one switch for opting out of data sale, choosing its title and body text by
 * the Legislation taken from the launching intent's "legislation" extra. onCreate reads that extra
 * and decides once per install whether this is the first showing. It sends usage stats, fills the
 * page and restores the switch from the "sell_my_info_enabled" preference. Turning the switch on
 * opens a confirmation dialog whose OnDialogSelectionListener result goes to updateDataSellState,
 * which stores the choice, sends stats and broadcasts it to each matching receiver. Leaving with
 * back stores the switch state again and sends a second, separate broadcast.
 */
package com.calldorado.optin;

import belterex.flashlight.calls.messages.R;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.calldorado.Calldorado;
import com.calldorado.blocking.ActivityClickListener;
import com.calldorado.optin.databinding.PageGenericBinding;
import com.calldorado.optin.model.Legislation;

import java.util.Iterator;
import java.util.List;

/**
 * Every branch keys off legislation.ordinal(), mapping ordinals 0 to 4 to stat names and page
 * texts; any other ordinal sends no stat and leaves the title and body as the layout defines them.
 */
public class DoNotSellMyDataActivity extends FragmentActivity {

    /**
     * Used only for the debug log in updateDataSellState.
     */
    private static final String TAG = "DoNotSellMyDataActivity";

    /**
     * Assigned in onCreate from the data-binding layout; onBackPressed reads the switch through
     * it.
     */
    public PageGenericBinding binding;
    /**
     * Set true only on the launch that first writes the ccpa_activity_shown flag. It gates every
     * "_first" stat here and in updateDataSellState, and nothing resets it while the activity
     * lives.
     */
    public boolean firstTimeShown = false;

    /**
     * Switch state used when "sell_my_info_enabled" has never been written, so a fresh install
     * shows the switch off.
     */
    private static final boolean DEFAULT_VALUE = false;

    /**
     * Replaced in onCreate by the intent extra. A missing extra leaves it null, and the ordinal()
     * calls below would then throw, so launchers must always pass it.
     */
    public Legislation legislation = Legislation.NONE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_generic);
        // API 33 added the class-checked overload; older releases only have the untyped one, hence
        // the cast.
        if (Build.VERSION.SDK_INT >= 33) {
            legislation = (Legislation) getIntent().getSerializableExtra("legislation", Legislation.class);
        } else {
            legislation =
                    (Legislation) getIntent().getSerializableExtra("legislation");
        }

        // First showing means three things: the app has not been updated since install, the opt-in
        // counter is exactly 1, and the flag is unset. The flag is written at once, so any later
        // launch leaves firstTimeShown false. For example, an optin_count of 2 never counts as a
        // first showing.
        if (!Utils.isAppUpdated(this)) {
            if (PreferencesManager.getInstance(this).prefs.getInt("optin_count", 0) == 1) {
                if (!PreferencesManager.getInstance(this).prefs.getBoolean("ccpa_activity_shown", false)) {
                    PreferencesManager.getInstance(this).prefs.edit().putBoolean("ccpa_activity_shown", true).apply();
                    firstTimeShown = true;
                }
            }
        }

        // One-time "pressed_first" stat; the plain "pressed" stat below goes out on every
        // onCreate.
        if (firstTimeShown) {
            switch (legislation.ordinal()){
                case 0:
                    Calldorado.sendStat(this, "optin_ccpa_dontsale_pressed_first");
                    break;
                case 1:
                    Calldorado.sendStat(this, "optin_cpa_dontsale_pressed_first");
                    break;
                case 3:
                    Calldorado.sendStat(this, "optin_vcdpa_dontsale_pressed_first");
                    break;
                case 4:
                    Calldorado.sendStat(this, "optin_ucpa_dontsale_pressed_first");
                    break;
                case 2:
                    Calldorado.sendStat(this, "optin_ctdpa_dontsale_pressed_first");
                    break;
            }

        }

        switch (legislation.ordinal()){
            case 0:
                Calldorado.sendStat(this, "optin_ccpa_dontsale_pressed");
                break;
            case 1:
                Calldorado.sendStat(this, "optin_cpa_dontsale_pressed");
                break;
            case 3:
                Calldorado.sendStat(this, "optin_vcdpa_dontsale_pressed");
                break;
            case 4:
                Calldorado.sendStat(this, "optin_ucpa_dontsale_pressed");
                break;
            case 2:
                Calldorado.sendStat(this, "optin_ctdpa_dontsale_pressed");
                break;
        }

        // The binding inflates the layout again and makes it the content view; all view access
        // below goes through it.
        binding = DataBindingUtil.setContentView(this, R.layout.page_generic);
        binding.optinThemeCtaBtn.setBackground(getResources().getDrawable(R.drawable.rounded_corner_bg));
        binding.optinThemeImage.setVisibility(View.GONE);
        binding.optinProgressBar.setVisibility(View.GONE);
        // This section holds the calldorado_switch looked up after the texts are set.
        binding.optinGenericCcpaSectionInclude.ccpaSectionContainer.setVisibility(View.VISIBLE);
        binding.incHeaderTv.setBackground(null);
        // The ordinal picks the title and body resource pair, and the resource numbers do not
        // follow ordinal order. Ordinal 1 uses the _3 pair, 2 the _5 pair, 3 the _4 pair and 4 the
        // _2 pair.
        switch (legislation.ordinal()) {
            case 0:
                binding.incHeaderTv.setText(Utils.getAppName(this));
                binding.optinThemeBodyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                binding.optinThemeBodyTitle.setText(R.string.calldorado_legal_title_1);
                
                SpannableString ss1 = new SpannableString(getString(R.string.calldorado_legal_body_1));
                // A tap opens the link with ACTION_VIEW. updateDrawState keeps the default link
                // colour but drops the underline.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View fragmentView) {
                        Intent clickIntent = new Intent(Intent.ACTION_VIEW);
                        clickIntent.setData(Uri.parse("https://legal.publisher.example/privacy-policy/"));
                        startActivity(clickIntent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                // The offsets are fixed character positions in this string: 210 to 224 exclusive
                // covers 14 characters, 210 through 223. Edited or translated text must keep the
                // linked words at those positions, or the link covers other words. A string
                // shorter than 224 characters makes setSpan throw.
                ss1.setSpan(clickableSpan, 210, 224, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                binding.optinThemeBodyContent.setText(ss1);
                // ClickableSpan only receives taps once LinkMovementMethod is set. The transparent
                // highlight hides the pressed-state background.
                binding.optinThemeBodyContent.setMovementMethod(LinkMovementMethod.getInstance());
                binding.optinThemeBodyContent.setHighlightColor(Color.TRANSPARENT);

                break;

            // Same pattern as ordinal 0, with the _3 resources.
            case 1:
                binding.incHeaderTv.setText(Utils.getAppName(this));
                binding.optinThemeBodyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                binding.optinThemeBodyTitle.setText(R.string.calldorado_legal_title_3);

                SpannableString ss2 = new SpannableString(getString(R.string.calldorado_legal_body_3));
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View fragmentView) {
                        Intent clickIntent = new Intent(Intent.ACTION_VIEW);
                        clickIntent.setData(Uri.parse("https://legal.publisher.example/privacy-policy/"));
                        startActivity(clickIntent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                // Span 162 to 176 exclusive, again 14 characters, tied to this string's wording.
                ss2.setSpan(clickableSpan2, 162, 176, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                binding.optinThemeBodyContent.setText(ss2);
                binding.optinThemeBodyContent.setMovementMethod(LinkMovementMethod.getInstance());
                binding.optinThemeBodyContent.setHighlightColor(Color.TRANSPARENT);
                break;

            // Same pattern with the _4 resources.
            case 3:
                binding.incHeaderTv.setText(Utils.getAppName(this));
                binding.optinThemeBodyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                binding.optinThemeBodyTitle.setText(R.string.calldorado_legal_title_4);

                SpannableString ss3 = new SpannableString(getString(R.string.calldorado_legal_body_4));
                ClickableSpan clickableSpan3 = new ClickableSpan() {
                    @Override
                    public void onClick(View fragmentView) {
                        Intent clickIntent = new Intent(Intent.ACTION_VIEW);
                        clickIntent.setData(Uri.parse("https://legal.publisher.example/privacy-policy/"));
                        startActivity(clickIntent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                // Span 166 to 180 exclusive, 14 characters.
                ss3.setSpan(clickableSpan3, 166, 180, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                binding.optinThemeBodyContent.setText(ss3);
                binding.optinThemeBodyContent.setMovementMethod(LinkMovementMethod.getInstance());
                binding.optinThemeBodyContent.setHighlightColor(Color.TRANSPARENT);
                break;

            // Same pattern with the _2 resources.
            case 4:
                binding.incHeaderTv.setText(Utils.getAppName(this));
                binding.optinThemeBodyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                binding.optinThemeBodyTitle.setText(R.string.calldorado_legal_title_2);

                SpannableString ss4 = new SpannableString(getString(R.string.calldorado_legal_body_2));
                ClickableSpan clickableSpan4 = new ClickableSpan() {
                    @Override
                    public void onClick(View fragmentView) {
                        Intent clickIntent = new Intent(Intent.ACTION_VIEW);
                        clickIntent.setData(Uri.parse("https://legal.publisher.example/privacy-policy/"));
                        startActivity(clickIntent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                // Span 160 to 174 exclusive, 14 characters.
                ss4.setSpan(clickableSpan4, 160, 174, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                binding.optinThemeBodyContent.setText(ss4);
                binding.optinThemeBodyContent.setMovementMethod(LinkMovementMethod.getInstance());
                binding.optinThemeBodyContent.setHighlightColor(Color.TRANSPARENT);
                break;

            // Same pattern with the _5 resources.
            case 2:
                binding.incHeaderTv.setText(Utils.getAppName(this));
                binding.optinThemeBodyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                binding.optinThemeBodyTitle.setText(R.string.calldorado_legal_title_5);

                SpannableString ss5 = new SpannableString(getString(R.string.calldorado_legal_body_5));
                ClickableSpan clickableSpan5 = new ClickableSpan() {
                    @Override
                    public void onClick(View fragmentView) {
                        Intent clickIntent = new Intent(Intent.ACTION_VIEW);
                        clickIntent.setData(Uri.parse("https://legal.publisher.example/privacy-policy/"));
                        startActivity(clickIntent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                // Span 169 to 183 exclusive, 14 characters.
                ss5.setSpan(clickableSpan5, 169, 183, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                binding.optinThemeBodyContent.setText(ss5);
                binding.optinThemeBodyContent.setMovementMethod(LinkMovementMethod.getInstance());
                binding.optinThemeBodyContent.setHighlightColor(Color.TRANSPARENT);
                break;
        }
        // Found through the root because the switch sits inside the included section rather than
        // being a direct binding field.
        SwitchCompat switchCompat = binding.getRoot().findViewById(R.id.calldorado_switch);
        // The saved state is applied before the listener is attached, so restoring a checked
        // switch does not open the dialog or send stats.
        switchCompat.setChecked(PreferencesManager.getInstance(this).prefs.getBoolean("sell_my_info_enabled", DEFAULT_VALUE));
        switchCompat
                .setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton compoundButton, boolean b) {
                                // Only turning the switch on needs confirmation. Turning it off
                                // goes to the else branch and stores false straight away.
                                if (b) {
                                    if (firstTimeShown) {
                                        // ccpa_dontsale_considered persists, so the
                                        // "considered_first" stat goes out at most once per
                                        // install, even if the switch is turned on several times
                                        // during the first showing.
                                        if (!PreferencesManager.getInstance(DoNotSellMyDataActivity.this).prefs.getBoolean("ccpa_dontsale_considered", false)) {
                                            PreferencesManager.getInstance(DoNotSellMyDataActivity.this).prefs.edit().putBoolean("ccpa_dontsale_considered", true).apply();
                                            switch (legislation.ordinal()){
                                                case 0:
                                                    Calldorado.sendStat(DoNotSellMyDataActivity.this,
                                                            "optin_ccpa_dontsale_considered_first");
                                                    break;
                                                case 1:
                                                    Calldorado.sendStat(DoNotSellMyDataActivity.this,
                                                            "optin_cpa_dontsale_considered_first");
                                                    break;
                                                case 3:
                                                    Calldorado.sendStat(DoNotSellMyDataActivity.this,
                                                            "optin_vcdpa_dontsale_considered_first");
                                                    break;
                                                case 4:
                                                    Calldorado.sendStat(DoNotSellMyDataActivity.this,
                                                            "optin_ucpa_dontsale_considered_first");
                                                    break;
                                                case 2:
                                                    Calldorado.sendStat(DoNotSellMyDataActivity.this,
                                                            "optin_ctdpa_dontsale_considered_first");
                                                    break;
                                            }
                                        }
                                    }
                                    // Sent on every turn-on, before the dialog appears.
                                    switch (legislation.ordinal()){
                                        case 0:
                                            Calldorado.sendStat(DoNotSellMyDataActivity.this,
                                                            "optin_ccpa_dontsale_considered");
                                            break;
                                        case 1:
                                            Calldorado.sendStat(DoNotSellMyDataActivity.this,
                                                            "optin_cpa_dontsale_considered");
                                            break;
                                        case 3:
                                            Calldorado.sendStat(DoNotSellMyDataActivity.this,
                                                            "optin_vcdpa_dontsale_considered");
                                            break;
                                        case 4:
                                            Calldorado.sendStat(DoNotSellMyDataActivity.this,
                                                            "optin_ucpa_dontsale_considered");
                                            break;
                                        case 2:
                                            Calldorado.sendStat(DoNotSellMyDataActivity.this,
                                                            "optin_ctdpa_dontsale_considered");
                                            break;
                                    }

                                    // Maps the dialog result. DISABLED stores true in
                                    // "sell_my_info_enabled" and sends the "enabled" stats.
                                    // CANCELLED turns the switch back off and stores false.
                                    OnDialogSelectionListener listener;
                                    listener =
                                            new OnDialogSelectionListener() {
                                                @Override
                                                public void onStateSelected(State state) {
                                                    switch (state) {
                                                        case DISABLED:
                                                            updateDataSellState(DoNotSellMyDataActivity.this,true);
                                                            break;
                                                        // setChecked(false) re-enters onCheckedChanged with
                                                        // false, and its else branch also calls
                                                        // updateDataSellState(false) before the explicit
                                                        // call below runs.
                                                        case CANCELLED:
                                                            ((SwitchCompat)
                                                                    findViewById(
                                                                            R.id.calldorado_switch))
                                                                    .setChecked(false);
                                                            updateDataSellState(DoNotSellMyDataActivity.this, false);
                                                            break;
                                                    }
                                                }
                                            };
                                    // The dialog is built afresh on each turn-on; nothing keeps a
                                    // reference to it after it closes.
                                    Dialog dialog = new Dialog(DoNotSellMyDataActivity.this,
                                            R.style.Optin_CalldoradoDialogTheme);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(LayoutInflater.from(DoNotSellMyDataActivity.this).inflate(R.layout.card_main, null));
                                    // Outside taps cannot close it, so it closes only through its
                                    // two buttons or the back key.
                                    dialog.setCanceledOnTouchOutside(false);
                                    if (dialog.getWindow() != null) {
                                        // Width is the screen width minus one minimum touch size.
                                        // For example, if that size came to 144 pixels on a
                                        // 1080-pixel screen, the dialog would be 936 pixels wide.
                                        // Height wraps the content.
                                        dialog.getWindow().setLayout(
                                                getResources().getDisplayMetrics().widthPixels - Utils.getMinTouchSizePx(DoNotSellMyDataActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT);
                                        dialog.getWindow().setGravity(Gravity.CENTER);
                                        // A transparent window background lets the card layout's
                                        // own shape show.
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    }

                                    Button dialogYesButton = dialog.findViewById(R.id.btnYes);
                                    // A null transformation method shows the button text as
                                    // written, overriding any all-caps from the theme.
                                    dialogYesButton.setTransformationMethod(null);
                                    Button dialogNoButton = dialog.findViewById(R.id.btnNo);
                                    dialogNoButton.setTransformationMethod(null);
                                    TextView dialogTitleTv = dialog.findViewById(R.id.txtTitle);
                                    AppCompatImageView icon = dialog.findViewById(R.id.imgLogo);
                                    // Tints the logo drawable white and sets it back on the image
                                    // view.
                                    Drawable iconDrawable = icon.getDrawable();
                                    Utils.tintDrawable(iconDrawable, getResources().getColor(R.color.calldorado_white));
                                    icon.setImageDrawable(iconDrawable);
                                    dialogNoButton.setVisibility(View.VISIBLE);
                                    dialogTitleTv.setText(R.string.calldorado_legal_reconsider_switch);
                                    dialogYesButton.setText(R.string.calldorado_legal_optin_dialog_ok_button);
                                    dialogTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    dialogYesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                    dialogNoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                                    dialogNoButton.setText(R.string.calldorado_close_no);
                                    // Both buttons share the listener and dialog. Yes passes 0 and
                                    // no passes 1, and DoNotSellClickListener decides which State
                                    // each value reports.
                                    dialogYesButton
                                            .setOnClickListener(
                                                    new DoNotSellClickListener(listener, dialog, 0));
                                    dialogNoButton
                                            .setOnClickListener(
                                                    new DoNotSellClickListener(listener, dialog, 1));

                                    // Back reports CANCELLED and dismisses the dialog. Returning
                                    // true consumes every key event, so the dialog's own back
                                    // handling never runs.
                                    dialog.setOnKeyListener(
                                            new DialogInterface.OnKeyListener() {
                                                @Override
                                                public boolean onKey(
                                                        DialogInterface dialog,
                                                        int keyCode,
                                                        KeyEvent event) {
                                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                        listener.onStateSelected(
                                                                OnDialogSelectionListener.State
                                                                        .CANCELLED);
                                                        dialog.dismiss();
                                                    }

                                                    return true;
                                                }
                                            });
                                    dialog.show();
                                } else {
                                    // Turning off stores false and broadcasts, with no dialog and
                                    // no stats.
                                    updateDataSellState(DoNotSellMyDataActivity.this,false);
                                }
                            }
                });

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        // Clicks on the call-to-action button go to ActivityClickListener, built with this
        // activity and the value 3.
        binding.optinThemeCtaBtn.setOnClickListener(new ActivityClickListener(this, 3));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        SwitchCompat switchCompat =
                binding.getRoot().findViewById(R.id.calldorado_switch);
        boolean isChecked = switchCompat.isChecked();

        // Overwrites whatever the dialog path stored with the current switch position.
        PreferencesManager.getInstance(this).prefs.edit().putBoolean("sell_my_info_enabled", isChecked).apply();
        // An implicit broadcast with its own action and the "ccpaState" extra, separate from the
        // per-receiver broadcasts in updateDataSellState.
        Intent i = new Intent("ccpaOptinCalldorado");
        i.putExtra("ccpaState", isChecked);
        // Lets receivers in apps that are in the stopped state get the broadcast too.
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        this.sendBroadcast(i);
    }

    /**
     * Static, yet it needs the activity instance to read firstTimeShown and legislation. It runs
     * from the dialog listener and from the switch's off branch.
     */
    public static void updateDataSellState(DoNotSellMyDataActivity activity,
                                           boolean isEnabled) {
        Log.d(TAG, "disableDataSell: " + isEnabled);

        // The preference is stored before any stat or broadcast, so a failure later in the method
        // does not lose the choice.
        PreferencesManager.getInstance(activity).prefs.edit().putBoolean("sell_my_info_enabled", isEnabled).apply();
        // Stats go out only when enabling; disabling just stores and broadcasts.
        if (isEnabled){
            if (activity.firstTimeShown) {
                // data_sell_enabled_first persists, so the "enabled_first" stat is sent at most
                // once per install, and only during a first showing.
                if (!PreferencesManager.getInstance(activity).prefs.getBoolean("data_sell_enabled_first", false)) {
                    PreferencesManager.getInstance(activity).prefs.edit().putBoolean("data_sell_enabled_first", true).apply();
                    switch (activity.legislation.ordinal()){
                        case 0:
                            Calldorado.sendStat(activity, "optin_ccpa_dontsale_enabled_first");
                            break;
                        case 1:
                            Calldorado.sendStat(activity, "optin_cpa_dontsale_enabled_first");
                            break;
                        case 3:
                            Calldorado.sendStat(activity, "optin_vcdpa_dontsale_enabled_first");
                            break;
                        case 4:
                            Calldorado.sendStat(activity, "optin_ucpa_dontsale_enabled_first");
                            break;
                        case 2:
                            Calldorado.sendStat(activity, "optin_ctdpa_dontsale_enabled_first");
                            break;
                    }
                }
            }
            // Sent on every enable.
            switch (activity.legislation.ordinal()){
                case 0:
                    Calldorado.sendStat(activity, "optin_ccpa_dontsale_enabled");
                    break;
                case 1:
                    Calldorado.sendStat(activity, "optin_cpa_dontsale_enabled");
                    break;
                case 3:
                    Calldorado.sendStat(activity, "optin_vcdpa_dontsale_enabled");
                    break;
                case 4:
                    Calldorado.sendStat(activity, "optin_ucpa_dontsale_enabled");
                    break;
                case 2:
                    Calldorado.sendStat(activity, "optin_ctdpa_dontsale_enabled");
                    break;
            }
        }
        // Finds every receiver registered for the action and sends each one its own explicit
        // broadcast. Naming the component reaches manifest-declared receivers that Android 8.0 and
        // later do not give implicit broadcasts to. An empty list sends nothing.
        try {
            Intent i = new Intent("optin.action.ccpa.STATE_CHANGED");

            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> resolveInfoList =
                    packageManager.queryBroadcastReceivers(i, 0);

            Iterator e = resolveInfoList.iterator();
            while (e.hasNext()) {
                ResolveInfo ri = (ResolveInfo) e.next();
                ComponentName cn =
                        new ComponentName(ri.activityInfo.applicationInfo.packageName,
                                ri.activityInfo.name);
                // The same Intent is reused on each pass: the extra is set again with the same
                // value, and setComponent replaces the previous target.
                i.putExtra("ccpaState", isEnabled);
                i.setComponent(cn);
                activity.sendBroadcast(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback through which the confirmation dialog reports its outcome; the activity's
     * implementation turns it into a stored preference and, for cancel, resets the switch.
     */
    public interface OnDialogSelectionListener {
        void onStateSelected(DoNotSellMyDataActivity.OnDialogSelectionListener.State state);

        /**
         * The activity's listener handles CANCELLED by turning the switch off and storing false.
         * It handles DISABLED by storing true.
         */
        enum State {
            CANCELLED,
            DISABLED
        }
    }
}
