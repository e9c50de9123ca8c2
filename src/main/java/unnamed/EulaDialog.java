/*
 * Shows a cancelable, untitled dialog filled by a JavaScript-enabled web view that loads a fixed
 * license page, with a spinner centered on top. EulaWebViewClient reports page events back through
 * the shared progressBar and pageLoaded fields, so onCreate must create the spinner before loading
 * starts.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calldorado.ui.settings.SettingsActivity;

public class EulaDialog extends Dialog {
	public static final int DEFAULT_INDEX = 0;
	public final Context context;
	public final String eulaUrl;
	public ProgressBar progressBar;
	public boolean pageLoaded;

	public EulaDialog(SettingsActivity context) {
		super(context);
		this.context = context;
		this.eulaUrl = "https://legal.example/end-user-license-agreement/";
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		FrameLayout layout = new FrameLayout(context);
		WebView browser = new WebView(context);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// Kept in a field so the web view client can hide it when loading ends or fails.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressParams.gravity = Gravity.CENTER;
		progressBar.setVisibility(View.VISIBLE);

		// Attached before loadUrl so the first page's callbacks reach the client.
		browser.setWebViewClient(new EulaWebViewClient(this));
		browser.loadUrl(eulaUrl);
		layout.addView(browser);
		// Added after the browser so the FrameLayout draws it above the page.
		layout.addView(progressBar, progressParams);
		setContentView(layout, contentParams);
	}
}
