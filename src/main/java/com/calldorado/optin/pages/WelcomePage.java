/*
 * Runs the welcome step of the opt-in flow: it explains which permissions will be asked for, shows
 * the terms and region-specific legal links, and then requests the permission groups one after
 * another. setupLayout builds permissionGroups from the WelcomePageHelper checks and the extra
 * permissions that onCreate read from the arguments, so the binding must be set and onCreate must
 * run first. Each moveToNextPermission call requests one group with request code 2801 and advances
 * permissionIndex. onRequestPermissionsResult (or onSettingsReturned) reports the outcome and
 * calls moveToNextPermission again, until every group is done and the activity shows the next
 * page.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import belterex.flashlight.calls.messages.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageWelcomeBinding;
import com.calldorado.optin.model.Legislation;
import com.calldorado.optin.model.LinkifyModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Fragment page hosted by OptinActivity; it also acts as the PagesCommunicator for the info pages
 * it opens, which get this instance as their communicator.
 */
public class WelcomePage extends BasePage implements PagesCommunicator {

    public PageWelcomeBinding pageBinding;

    /**
     * Each inner list is requested in a single requestPermissions call. setupLayout fills it in a
     * fixed order: phone, then call log, then contacts. Any group can be left out.
     */
    public final ArrayList<ArrayList<String>> permissionGroups = new ArrayList<>();
    /**
     * Index of the next group to request. moveToNextPermission increments it right after each
     * request, and a value equal to permissionGroups.size() means every group has been handled.
     */
    public int permissionIndex = 0;

    /**
     * Cleared in onSettingsReturned. While true, onRequestPermissionsResult does not advance the
     * flow itself.
     */
    public boolean resultPending = false;
    /**
     * Text between the first and second "###" markers of the parsed string in setupLayout. It
     * stays empty if fewer than two markers are found.
     */
    public String linkTextFirst = "";
    /**
     * Text between the third and fourth "###" markers of the same string. It stays empty unless
     * four markers are found.
     */
    public String linkTextSecond = "";
    public boolean hasPendingRequest;
    /**
     * Time in epoch milliseconds that onSettingsReturned compares against
     * System.currentTimeMillis() to spot a return within 200 ms.
     */
    public long lastRequestTime = 0;

    /**
     * Raw list of OptinPermission values read from the "bundle_extra_permissions" argument in
     * onCreate. Every WelcomePageHelper check here takes it into account.
     */
    public ArrayList extraPermissions = new ArrayList<>();
    public PreferencesManager preferencesManager;

    /**
     * A back stack count of this value means no info page is stacked above this page. Info pages
     * opened by showInfoPage also start at this step.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * The result launcher is registered during construction because androidx only accepts
     * registration before the fragment is created. Results are routed to WelcomeResultCallback.
     */
    public WelcomePage() {
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WelcomeResultCallback(this));
    }

    /**
     * Wires the listeners, builds the permission groups, sets visibility, texts and colours, and
     * parses the link texts. pageBinding must already be set through setBinding, and
     * extraPermissions is read from onCreate.
     */
    @Override
    public final void setupLayout(View view) {
        preferencesManager = PreferencesManager.getInstance(requireActivity());
        Log.d("WelcomePage", "layoutCreated()");

        // The second constructor argument selects the action inside WelcomeClickListener. Each
        // clickable view in this class passes its own value, from 0 to 8.
        pageBinding.contentMore1Tv.setOnClickListener(new WelcomeClickListener(this, 0));
        pageBinding.contentMore2Tv.setOnClickListener(new WelcomeClickListener(this, 1));
        // setupLinks runs before the activity null check below because it performs its own check.
        setupLinks();
        OptinActivity context = activity;
        if (context == null) {
            return;
        }

        // The phone group asks for READ_PHONE_STATE and CALL_PHONE, plus ANSWER_PHONE_CALLS on API
        // 26 and later, plus PROCESS_OUTGOING_CALLS only when the manifest declares it. Example:
        // on API 29 without PROCESS_OUTGOING_CALLS declared, the group holds three permissions.
        if (WelcomePageHelper.shouldShowPhonePermission(activity, extraPermissions)) {
            ArrayList<String> phonePermissions = new ArrayList<>();
            phonePermissions.add(Manifest.permission.READ_PHONE_STATE);
            phonePermissions.add(Manifest.permission.CALL_PHONE);
            // ANSWER_PHONE_CALLS does not exist before Android O (API 26), so it is only added
            // from that level on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                phonePermissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
            }
            if (Utils.hasPermissionDeclared(activity, Manifest.permission.PROCESS_OUTGOING_CALLS)) {
                phonePermissions.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
            }
            permissionGroups.add(phonePermissions);
        }
        // The call log group needs both the helper check and READ_CALL_LOG being declared in the
        // manifest.
        if (WelcomePageHelper.shouldShowCallLogPermission(activity, extraPermissions)
                && Utils.hasPermissionDeclared(activity, Manifest.permission.READ_CALL_LOG)) {
            ArrayList<String> callLogPermissions = new ArrayList<>();
            callLogPermissions.add(Manifest.permission.READ_CALL_LOG);
            pageBinding.content22Tv.setText(getString(2131952274));
            permissionGroups.add(callLogPermissions);
        }
        // Read and write contacts are requested together in one dialog.
        if (WelcomePageHelper.shouldShowContactsPermission(activity, extraPermissions)) {
            ArrayList<String> contactsPermissions = new ArrayList<>();
            contactsPermissions.add(Manifest.permission.READ_CONTACTS);
            contactsPermissions.add(Manifest.permission.WRITE_CONTACTS);
            permissionGroups.add(contactsPermissions);
        }

        // Taps on the accept button go to WelcomeClickListener action 8.
        setupWebLogicDialogButton();
        Log.d("WelcomePage", "checkPermissions " + permissionGroups.toString());

        // setupViewsVisibility repeats the helper checks itself instead of reading
        // permissionGroups.
        setupViewsVisibility();

        // showInfoPage hides the theme image. Once those info pages are popped and the back stack
        // is empty again, this listener shows the image again.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() == INITIAL_INDEX) {
                    pageBinding.optinThemeImage.setVisibility(View.VISIBLE);
                }
            }
        });

        // setupTextContents sets the bundled strings first. setupBackgroundColors then replaces
        // several of them with values from preferences, so the stored texts win.
        setupTextContents();
        setupBackgroundColors();

        pageBinding.optinThemeImage.setVisibility(View.VISIBLE);

        // The link texts are enclosed in "###" markers: the first and the second enclosed part are kept
        String linkString = getString(2131952278);
        // Example trace for "a ###x### b ###y### c": afterFirstMarker is "x### b ###y### c", so
        // linkTextFirst becomes "x". afterSecondMarker is " b ###y### c" and afterThirdMarker is
        // "y### c", so linkTextSecond becomes "y". Text between the second and third markers is
        // skipped.
        if (linkString.indexOf("###") != -1) {
            String afterFirstMarker = linkString.substring(linkString.indexOf("###") + 3);
            if (afterFirstMarker.indexOf("###") != -1) {
                linkTextFirst = afterFirstMarker.substring(0, afterFirstMarker.indexOf("###"));
                String afterSecondMarker = afterFirstMarker.substring(afterFirstMarker.indexOf("###") + 3);
                if (afterSecondMarker.indexOf("###") != -1) {
                    String afterThirdMarker = afterSecondMarker.substring(afterSecondMarker.indexOf("###") + 3);
                    if (afterThirdMarker.indexOf("###") != -1) {
                        linkTextSecond = afterThirdMarker.substring(0, afterThirdMarker.indexOf("###"));
                    }
                }
            }
        }
    }

    /**
     * Binds the accept button to WelcomeClickListener action 8.
     */
    private void setupWebLogicDialogButton() {
        pageBinding.contentAcceptBtn.setOnClickListener(new WelcomeClickListener(this, 8));
    }
    /**
     * Bindings of any other type are ignored and leave pageBinding as it was. Almost every method
     * here dereferences pageBinding, so it must be a PageWelcomeBinding before setupLayout runs.
     */
    @Override
    public final void setBinding(Object binding) {
        if (binding instanceof PageWelcomeBinding) {
            pageBinding = (PageWelcomeBinding) binding;
        }
    }
    @Override
    public final String getPageName() {
        return "WelcomePage";
    }


    /**
     * Left empty on purpose; this page has nothing to refresh.
     */
    @Override
    public final void notifyPagesChanged() {

    }

    /**
     * Sets the bundled default texts and logs what each view shows.
     */
    private void setupTextContents() {
        pageBinding.content22Tv.setText(R.string.cdo_server_text);
        pageBinding.content32Tv.setText(R.string.phone_permission_title);
        pageBinding.incHeaderTv.setText(getString(R.string.consent_need_permissions_header));

        Log.d("WelcomePage", "View: " + pageBinding.content22Tv.getTag().toString() + " String: " + pageBinding.content22Tv.getText());
        Log.d("WelcomePage", "View: " + pageBinding.content32Tv.getId() + " String: " + pageBinding.content32Tv.getText());
        Log.d("WelcomePage", "View: " + pageBinding.incHeaderTv.getId() + " String: " + pageBinding.incHeaderTv.getText());
    }

    /**
     * Applies text colours from PreferencesManager and then overrides the bundled texts with
     * strings stored in preferences.
     */
    private void setupBackgroundColors() {
        PreferencesManager preferencesManager =
                PreferencesManager.getInstance(getContext());
        // The header uses the first entry of the header colour list.
        pageBinding.incHeaderTv.setTextColor(preferencesManager.getHeaderColors().get(0));
        int secondaryBodyTextColor = preferencesManager.getBodyTextColor();
        pageBinding.content22Tv.setTextColor(secondaryBodyTextColor);
        pageBinding.content32Tv.setTextColor(secondaryBodyTextColor);
        pageBinding.content1Tv.setTextColor(preferencesManager.getSecondaryBodyTextColor());
        pageBinding.content4Tv.setTextColor(preferencesManager.getSecondaryBodyTextColor());
        pageBinding.contentAcceptBtn.setTextColor(preferencesManager.getCtaTextColor());

        Context context = preferencesManager.context;
        // The fallback is built as "#" followed by the hex form of the resource colour. Example:
        // 0xFF1A73E8 becomes "#ff1a73e8", which Color.parseColor reads as #AARRGGBB.
        String defaultPrimaryColor = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.cdo_cc_electric_blue));
        SharedPreferences prefs = preferencesManager.prefs;
        // Color.parseColor throws IllegalArgumentException if the stored "primaryColorHex" value
        // is not a valid colour string.
        int primaryColor = Color.parseColor(prefs.getString("primaryColorHex", defaultPrimaryColor));
        pageBinding.contentMore1Tv.setTextColor(primaryColor);
        pageBinding.contentMore2Tv.setTextColor(primaryColor);

        // Texts configured by the host app, with the bundled texts as fallback
        pageBinding.incHeaderTv.setText(prefs.getString("headerTextWelcome", PreferencesManager.getDefaultHeaderText(context)));
        // Each text falls back to a bundled string when its preference key is missing.
        pageBinding.content1Tv.setText(prefs.getString("introText", context.getString(2131952312)));
        pageBinding.content22Tv.setText(prefs.getString("phonePermissionTitleText", context.getString(R.string.cdo_server_text)));
        pageBinding.content32Tv.setText(prefs.getString("contactsPermissionTitleText", context.getString(R.string.phone_permission_title)));
    }

    /**
     * Turns the two "###"-marked spans of the terms text into the privacy and EULA links. It then
     * shows at most one set of legal links, checked in this order: California, then
     * isNevadaColoradoUser, then isStEdt.
     */
    private void setupLinks() {
        OptinActivity context = activity;
        if (context == null) {
            return;
        }
        // Handle terms and conditions link
        LinkifyModel link1 = new LinkifyModel("###", "https://legal.example/privacy-policy/", "optin_more_info_privacy");
        LinkifyModel link2 = new LinkifyModel("###", "https://legal.example/end-user-license-agreement/", "optin_more_info_eula");
        String termsString = pageBinding.content4Tv.getText().toString();
        WelcomeResultCallback resultCallback = new WelcomeResultCallback(this);
        // The terms text is read from the view, so the layout string must carry the "###" markers
        // that the LinkifyModel entries look for.
        CharSequence linkedTerms = Utils.linkifyText(activity, resultCallback, termsString, false, link1, link2);
        pageBinding.content4Tv.setText(linkedTerms);
        // LinkMovementMethod is needed so the clickable spans receive taps.
        pageBinding.content4Tv.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is fully transparent, so tapping a link does not flash a
        // background.
        pageBinding.content4Tv.setHighlightColor(0);
        if (Utils.isCaliforniaUser(context)) {
            // The "_first" stats are sent only while isOptinActive is true. The plain stats are
            // sent every time the links are shown.
            if (isOptinActive()) {
                Calldorado.sendStat(activity, "optin_ccpa_shown_first");
                Calldorado.sendStat(activity, "optin_cpra_shown_first");
            }
            Calldorado.sendStat(activity, "optin_ccpa_shown");
            Calldorado.sendStat(activity, "optin_cpra_shown");

            pageBinding.legislation1Tv.setVisibility(View.VISIBLE);
            pageBinding.legislation1Tv.setOnClickListener(new WelcomeClickListener(this, 2));
            pageBinding.legislation2Tv.setVisibility(View.VISIBLE);
            pageBinding.legislation2Tv.setOnClickListener(new WelcomeClickListener(this, 3));
            // Returning here keeps the other regions' links from replacing the California links.
            return;
        }

        if (isNevadaColoradoUser(context)) {
            setupNevadaColoradoLinks();
        } else if (isStEdt(context)) {
            setupStEdtLinks();
        }
    }

    /**
     * In test legislation mode, the stored legislation decides: CPA or UCPA means true. Otherwise
     * the country code must contain "us" and the default time zone must match. Example: country
     * "US" with zone "America/Denver" gives true; country "DE" returns false before the zone is
     * checked.
     */
    private boolean isNevadaColoradoUser(OptinActivity context) {
        boolean useTestLegislation = PreferencesManager.getInstance(context).prefs.getBoolean("test_legislation_mode", false);
        if (useTestLegislation) {
            return PreferencesManager.getInstance(context).getLegislation() == Legislation.CPA || PreferencesManager.getInstance(context).getLegislation() == Legislation.UCPA;
        }

        if (!Utils.getCountryCode(context)
                .toLowerCase()
                .contains("us")) {
            return false;
        }
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone
                .getID()
                .contains("Denver") || timeZone
                .getID()
                .contains("Phoenix") || timeZone
                .getDisplayName()
                .contains("Mountain Standard Time");
    }

    /**
     * Always shows the CPA link. The UCPA link and its stats appear only once ucpaActive is true.
     */
    private void setupNevadaColoradoLinks() {
        // The UCPA link is only shown from December 31, 2023 on
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2023);
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // ucpaActive is true when the current time is at or after the cutoff held in cal; the
        // cutoff itself counts as active.
        boolean ucpaActive = !(Calendar.getInstance().getTimeInMillis() < cal.getTimeInMillis());
        if (isOptinActive()) {
            Calldorado.sendStat(activity, "optin_cpa_shown_first");
            if (ucpaActive) {
                Calldorado.sendStat(activity, "optin_ucpa_shown_first");
            }
        }
        Calldorado.sendStat(activity, "optin_cpa_shown");
        if (ucpaActive) {
            Calldorado.sendStat(activity, "optin_ucpa_shown");
        }

        pageBinding.legislation1Tv.setText(R.string.cpa_link);
        pageBinding.legislation1Tv.setVisibility(View.VISIBLE);
        pageBinding.legislation1Tv.setOnClickListener(new WelcomeClickListener(this, 4));
        // When ucpaActive is false, legislation2Tv is not touched here and keeps its visibility
        // from the layout.
        if (ucpaActive) {
            pageBinding.legislation2Tv.setText(R.string.ucpa_link);
            pageBinding.legislation2Tv.setVisibility(View.VISIBLE);
            pageBinding.legislation2Tv.setOnClickListener(new WelcomeClickListener(this, 5));
        }
    }

    /**
     * Same structure as isNevadaColoradoUser. In test mode, CTDPA or VCDPA means true. Otherwise a
     * "us" country code plus a New_York zone id or an "Eastern Standard Time" display name gives
     * true.
     */
    private boolean isStEdt(OptinActivity context) {
        boolean useTestLegislation = PreferencesManager.getInstance(context).prefs.getBoolean("test_legislation_mode", false);
        if (useTestLegislation) {
            return PreferencesManager.getInstance(context).getLegislation() == Legislation.CTDPA || PreferencesManager.getInstance(context).getLegislation() == Legislation.VCDPA;
        }

        if (!Utils.getCountryCode(context)
                .toLowerCase()
                .contains("us")) {
            return false;
        }
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone
                .getID()
                .contains("New_York") || timeZone
                .getDisplayName()
                .contains("Eastern Standard Time");
    }

    /**
     * Shows both links with WelcomeClickListener actions 6 and 7. The "_first" stats are sent only
     * while isOptinActive is true.
     */
    private void setupStEdtLinks() {
        if (isOptinActive()) {
            Calldorado.sendStat(activity, "optin_ctdpa_shown_first");
            Calldorado.sendStat(activity, "optin_vcdpa_shown_first");
        }
        Calldorado.sendStat(activity, "optin_ctdpa_shown");
        Calldorado.sendStat(activity, "optin_vcdpa_shown");

        pageBinding.legislation1Tv.setText(R.string.ledpa_link);
        pageBinding.legislation1Tv.setVisibility(View.VISIBLE);
        pageBinding.legislation1Tv.setOnClickListener(new WelcomeClickListener(this, 6));

        pageBinding.legislation2Tv.setText(R.string.vivor_link);
        pageBinding.legislation2Tv.setVisibility(View.VISIBLE);
        pageBinding.legislation2Tv.setOnClickListener(new WelcomeClickListener(this, 7));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.page_welcome;
    }


    /**
     * Reads the extra permissions before super.onCreate so they are available when the layout is
     * set up. Without arguments, extraPermissions keeps its empty list.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // From API 33 (TIRAMISU), the typed getParcelableArrayList overload with the class
            // argument is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extraPermissions = getArguments().getParcelableArrayList("bundle_extra_permissions", OptinPermission.class);
            } else {
                extraPermissions = getArguments().getParcelableArrayList("bundle_extra_permissions");
            }
        }

        super.onCreate(savedInstanceState);
    }


    /**
     * Sends the intro stats and then hides the text blocks of consent parts and permissions that
     * will not be asked for.
     */
    private void setupViewsVisibility() {
        if (activity == null) {
            return;
        }

        if (Utils.hasPermissionDeclared(activity, Manifest.permission.READ_CALL_LOG)) {
            Calldorado.sendStat(activity, "optin_screen_intro_shown_calllog");
        }
        Calldorado.sendStat(activity, "optin_screen_intro_shown");
        // The first-time consent stat and Firebase event are sent only when isFirstOptinOnly or
        // shouldSkipScreen allows it. The screen is then marked as viewed.
        if (Utils.isFirstOptinOnly(activity) || Utils.shouldSkipScreen(activity, "eula_screen_viewed")) {
            activity.sendFirstStat("optin_screen_consent_shown_first");
            activity.logFirebaseEvent("optin_screen_consent_shown_first");
            preferencesManager.markScreenViewed("eula_screen_viewed");
        }
        logEvent2("optin_notification_intro_shown");

        // Hide the texts of permissions that are not asked for
        if (Utils.hasAcceptedTerms(activity)) {
            Log.d("WelcomePage", "setupViewsVisibility: Terms accepted");
            pageBinding.content4Tv.setVisibility(View.GONE);
            pageBinding.legislation1Tv.setVisibility(View.GONE);
            pageBinding.legislation2Tv.setVisibility(View.GONE);
        }

        // The contacts explanation and its "more" link are hidden when contacts will not be
        // requested.
        if (!WelcomePageHelper.shouldShowContactsPermission(activity, extraPermissions)) {
            Log.d("WelcomePage", "setupViewsVisibility: Should not show contacts");
            pageBinding.contentMore2Tv.setVisibility(View.GONE);
            pageBinding.content32Tv.setVisibility(View.GONE);
        }
        // The phone explanation covers both phone and call log, so it is hidden only when neither
        // will be requested.
        if (!WelcomePageHelper.shouldShowCallLogPermission(activity, extraPermissions) && !WelcomePageHelper.shouldShowPhonePermission(activity, extraPermissions)) {
            Log.d("WelcomePage", "setupViewsVisibility: Should not show phone");
            pageBinding.contentMore1Tv.setVisibility(View.GONE);
            pageBinding.content22Tv.setVisibility(View.GONE);
        }
        // The intro text is hidden only when none of the three permission kinds will be requested.
        if (!WelcomePageHelper.shouldShowContactsPermission(activity, extraPermissions) && !WelcomePageHelper.shouldShowPhonePermission(activity, extraPermissions) && !WelcomePageHelper.shouldShowCallLogPermission(activity, extraPermissions)) {
            Log.d("WelcomePage", "setupViewsVisibility: Should not show call log");
            pageBinding.content1Tv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the terms are already accepted, so the caller goes on. Otherwise it shows
     * a dialog and returns true to mark the action as handled.
     */
    @Override
    public final boolean handleNext() {
        // Handles going back: until the terms are accepted, a dialog is shown instead
        Log.d("WelcomePage", "back: ");
        // Check if the user has accepted the terms
        if (Utils.hasAcceptedTerms(getContext())) {
            return false;
        }

        // Create a dialog
        final Dialog dialog = new Dialog(activity, R.style.CalldoradoTransparentDialog);

        // Set the dialog content view
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View layout = layoutInflater.inflate(R.layout.dialog_layout, null);
        dialog.setContentView(layout);

        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            int minTouchSizePx = Utils.getMinTouchSizePx(activity);
            // The dialog is the screen width minus one minimum touch size. Example: 1080 px wide
            // with a 144 px touch size gives 936 px.
            dialog.getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels - minTouchSizePx, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button dismissButton = dialog.findViewById(R.id.dialog_layout_button_tv);
        TextView dialogTextView = dialog.findViewById(R.id.dialog_layout_text_tv);
        dismissButton.setTextColor(PreferencesManager.getInstance(getContext()).getSecondaryBodyTextColor());
        dialogTextView.setTextColor(PreferencesManager.getInstance(getContext()).getSecondaryBodyTextColor());
        AppCompatImageView backButton = dialog.findViewById(R.id.dialog_layout_back_img);
        Drawable drawable = backButton.getDrawable();
        int primaryColor = getResources().getColor(R.color.cdo_cc_electric_blue);
        Utils.tintDrawable(drawable, primaryColor);
        backButton.setImageDrawable(drawable);

        // Set the dismiss button click listener
        dismissButton.setOnClickListener(new DialogDismissListener(dialog, 0));

        // Set a key listener to close the dialog on back button press
        dialog.setOnKeyListener((dlg, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
            }
            return true;
        });

        dialog.show();
        return true;
    }

    /**
     * Every activity result, whatever its codes, is handled the same way through
     * onSettingsReturned.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("WelcomePage", "onActivityResult: reqCode=" + requestCode + ", resultCode=" + resultCode);

        onSettingsReturned();
    }

    /**
     * Clears resultPending and always advances to the next permission group. A return less than
     * 200 ms after lastRequestTime, while the app is not the default SMS app, stores
     * never_ask_again_role = true. Example: request at 1000 and return at 1150 gives 150 < 200, so
     * the flag is set; a return at 1300 does not set it.
     */
    public final void onSettingsReturned() {
        resultPending = false;
        if (!WelcomePageHelper.isDefaultSmsApp(activity) && (System.currentTimeMillis() - lastRequestTime) < 200) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("never_ask_again_role", true).apply();
        }
        moveToNextPermission();
    }

    /**
     * Only request code 2801, the code moveToNextPermission uses, is handled. Codes are compared
     * after ready has been reset.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("WelcomePage", "onRequestPermissionsResult requestCode = " + requestCode + ",\npermissions = "
                + Arrays.toString(permissions) + ",\n" + "grantResults = " + Arrays.toString(grantResults));

        ready = false;

        if (requestCode == 2801) {
            Log.d("WelcomePage", "onRequestPermissionsResult: " + "shouldShowRequestPermissionRationale = " + ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE));

            // Only READ_PHONE_STATE, READ_CONTACTS and READ_CALL_LOG are inspected. Other members
            // of a group, such as CALL_PHONE, produce no stats.
            for (String perm : permissions) {
                if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(perm)) {
                    // The outcome comes from checkSelfPermission, not from grantResults.
                    if (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("WelcomePage", "onRequestPermissionsResult: StatConstants.optin_web_phone_accept");
                        Calldorado.sendStat(activity, "optin_permission_phone_accepted");
                        logEvent2("optin_notification_phone_accepted");
                        notifyActivity("optin_notification_phone_accepted_first");
                        activity.logFirebaseEvent("optin_permission_phone_accepted");
                        if (isOptinActive() || Utils.shouldSkipScreen(activity, "phone_state_screen_viewed")) {
                            Log.d("WelcomePage", "onRequestPermissionsResult: StatConstants.first_phone_accept");
                            activity.sendFirstStat("optin_permission_phone_accepted_first");
                            activity.logFirebaseEvent("optin_permission_phone_accepted_first");
                        }
                        Utils.sendFirebaseEvent(activity, "cdo_phone_accepted", "phone permission accepted in optin");
                        // reportStatus is called with 0 for granted, 1 for denied while a
                        // rationale can still be shown, and 2 for denied with no rationale.
                        BasePage.reportStatus(0, Manifest.permission.READ_PHONE_STATE);
                    } else {
                        Log.d("WelcomePage", "onRequestPermissionsResult: StatConstants.optin_web_phone_deny");
                        // If a rationale can still be shown, the denial is recorded as dismissed
                        // and activity.backPressed is set. Otherwise it is reported as never-ask.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                            Calldorado.sendStat(activity, "optin_permission_phone_denied");
                            logEvent2("optin_notification_phone_denied");
                            getPreferences().markUserDismissed("WelcomePage_android.permission.READ_PHONE_STATE");
                            activity.backPressed = true;
                            BasePage.reportStatus(1, Manifest.permission.READ_PHONE_STATE);
                        } else {
                            Calldorado.sendStat(activity, "optin_permission_phone_neverask");
                            logEvent2("optin_notification_phone_neverask");
                            BasePage.reportStatus(2, Manifest.permission.READ_PHONE_STATE);
                        }
                    }
                    // The screen is marked as viewed whatever the outcome was.
                    preferencesManager.markScreenViewed("phone_state_screen_viewed");
                    // continue skips the later permission checks, because each permission matches
                    // only one branch.
                    continue;
                }
                if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(perm)) {
                    if (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("WelcomePage", "onRequestPermissionsResult: StatConstants.optin_web_contacts_accept");
                        Calldorado.sendStat(activity, "optin_permission_contacts_accepted");
                        logEvent2("optin_notification_contacts_accepted");
                        notifyActivity("optin_notification_contacts_accepted_first");
                        if (isOptinActive() || Utils.shouldSkipScreen(activity, "contacts_screen_viewed")) {
                            Log.d("WelcomePage", "onRequestPermissionsResult: StatConstants.first_contacts_accept");
                            activity.sendFirstStat("optin_permission_contacts_accepted_first");
                            activity.logFirebaseEvent("optin_permission_contacts_accepted_first");
                        }
                        Utils.sendFirebaseEvent(activity, "cdo_read_contacts_accepted", "read contacts permission accepted in optin");
                        BasePage.reportStatus(0, Manifest.permission.READ_CONTACTS);
                    } else {
                        Log.d("WelcomePage", "onRequestPermissionsResult: StatConstants.optin_web_contacts_deny");
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                            Calldorado.sendStat(activity, "optin_permission_contacts_denied");
                            logEvent2("optin_notification_contacts_denied");
                            getPreferences().markUserDismissed("WelcomePage_android.permission.READ_CONTACTS");
                            activity.backPressed = true;
                            BasePage.reportStatus(1, Manifest.permission.READ_CONTACTS);
                        } else {
                            Calldorado.sendStat(activity, "optin_permission_contacts_neverask");
                            logEvent2("optin_notification_contacts_neverask");
                            BasePage.reportStatus(2, Manifest.permission.READ_CONTACTS);
                        }
                    }
                    preferencesManager.markScreenViewed("contacts_screen_viewed");
                    continue;
                }
                if (Manifest.permission.READ_CALL_LOG.equalsIgnoreCase(perm)) {
                    if (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("WelcomePage", "onRequestPermissionsResult: StatConstants.");
                        Calldorado.sendStat(activity, "optin_permission_calllog_accepted");
                        logEvent2("optin_notification_calllog_accepted");
                        notifyActivity("optin_notification_calllog_accepted_first");
                        if (isOptinActive() || Utils.shouldSkipScreen(activity, "call_log_screen_viewed")) {
                            Log.d("WelcomePage", "onRequestPermissionsResult: StatConstants.FIRST_CALLLOG_ACCEPT");
                            activity.sendFirstStat("optin_permission_calllog_accepted_first");
                            activity.logFirebaseEvent("optin_permission_calllog_accepted_first");
                        }
                        Utils.sendFirebaseEvent(activity, "cdo_read_call_log_accepted", "read call permission accepted in optin");
                        BasePage.reportStatus(0, Manifest.permission.READ_CALL_LOG);
                    } else {
                        Log.d("WelcomePage", "onRequestPermissionsResult: StatConstants.");
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG)) {
                            Calldorado.sendStat(activity, "optin_permission_calllog_denied");
                            logEvent2("optin_notification_calllog_denied");
                            getPreferences().markUserDismissed("WelcomePage_android.permission.READ_CALL_LOG");
                            activity.backPressed = true;
                            BasePage.reportStatus(1, Manifest.permission.READ_CALL_LOG);
                        } else {
                            Calldorado.sendStat(activity, "optin_permission_calllog_neverask");
                            logEvent2("optin_notification_calllog_neverask");
                            BasePage.reportStatus(2, Manifest.permission.READ_CALL_LOG);
                        }
                    }
                    preferencesManager.markScreenViewed("call_log_screen_viewed");
                }
            }

            Log.d("WelcomePage", "onRequestPermissionsResult: welcomeReqFirst = "
                    + getPreferences().prefs.getBoolean("optin_welcome_requested", false) + ", sholdShowRationale =  "
                    + ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE));
            // When resultPending is true, moving on is left to onSettingsReturned.
            if (!resultPending) {
                moveToNextPermission();
            }
        }
    }


    /**
     * Opens an info page on top of this one in the activity's content layout and adds it to the
     * back stack. Any type other than CONTACTS opens the phone page.
     */
    public final void showInfoPage(DIALOG_TYPES dialogType) {
        pageBinding.optinThemeImage.setVisibility(View.INVISIBLE);
        Bundle bundle = new Bundle();
        BaseInfoPage page;
        switch (dialogType) {

            case CONTACTS: {
                page = new InfoContactsPage();
                page.setArguments(bundle);
                break;
            }
            case PHONE: {
                page = new InfoPhonePage();
                page.setArguments(bundle);
                break;
            }
            default: {
                page = new InfoPhonePage();
                page.setArguments(bundle);
                break;
            }
        }

        // The info page gets this activity, the total step count and this page as its
        // communicator, so it can report back here.
        page.currentStep = INITIAL_INDEX;
        page.totalSteps = totalSteps;
        page.activity = activity;
        page.communicator = this;
        OptinActivity optinActivity = activity;
        optinActivity.getSupportFragmentManager()
                .beginTransaction()
                .add(optinActivity.contentLayout.getId(), page, page.getPageName())
                .addToBackStack(page.getPageName())
                .commitAllowingStateLoss();
    }

    /**
     * Requests the current group or, once all groups are done, finishes the page. Example with two
     * groups: index 0 is requested and becomes 1, its result requests index 1 and it becomes 2,
     * and the next result sees 2 >= 2 and shows the next page. With no groups, the first call
     * finishes straight away.
     */
    public final void moveToNextPermission() {
        if (permissionIndex >= permissionGroups.size()) {
            // everything has been done already
            ready = false;
            Log.d("WelcomePage", "moveNext()");
            pageBinding.optinThemeImage.setVisibility(View.INVISIBLE);
            pageBinding.optinThemeImage.setVisibility(View.GONE);
            // "optin_welcome_requested" records that the welcome requests were completed;
            // onRequestPermissionsResult logs this same key.
            getPreferences().prefs.edit().putBoolean("optin_welcome_requested", true).apply();
            activity.showNextPage();
        } else {
            ready = true;
            ArrayList<String> strings = permissionGroups.get(permissionIndex);
            String[] permissionsArray = new String[strings.size()];
            strings.toArray(permissionsArray);
            // Stats are chosen by the lead permission of each group, so a group can trigger
            // several sets only if it contains several lead permissions.
            if (strings.contains(Manifest.permission.READ_PHONE_STATE)) {
                Calldorado.sendStat(activity, "optin_permission_phone_requested");
                logEvent2("optin_notification_phone_requested");
                notifyActivity("optin_notification_phone_shown_first");
            }
            if (strings.contains(Manifest.permission.READ_CONTACTS)) {
                Calldorado.sendStat(activity, "optin_permission_contact_requested");
                logEvent2("optin_notification_contacts_requested");
                notifyActivity("optin_notification_contacts_shown_first");
            }
            if (strings.contains(Manifest.permission.READ_CALL_LOG)) {
                Calldorado.sendStat(activity, "optin_permission_calllog_requested");
                logEvent2("optin_notification_calllog_requested");
                notifyActivity("optin_notification_calllog_shown_first");
            }
            requestPermissions(permissionsArray, 2801);
            // The index is incremented right after the request, so the result handler's next call
            // moves on to the following group.
            permissionIndex++;


        }
    }

    /**
     * Delegates to WelcomePageHelper.shouldShowPermissionsPage with the same extra permissions.
     */
    @Override
    public final boolean shouldShow(@NonNull OptinActivity context, ArrayList extraPermissions) {
        return WelcomePageHelper.shouldShowPermissionsPage(context, extraPermissions);
    }

    /**
     * Selects the info page that showInfoPage opens: CONTACTS opens InfoContactsPage and PHONE
     * opens InfoPhonePage.
     */
    public enum DIALOG_TYPES {
        PHONE, CONTACTS
    }

}
