/*
 * Shows the launch screen, lets SplashViewModel decide whether consent must be asked, and then
 * opens MainActivity with the resulting personalised-ads choice. onCreate installs the splash
 * screen and builds CMPManager. It then checks once for a usable network and passes that result
 * into the view model factory before it starts observing the UI state. In updateUI,
 * OpenApplication pushes the choice to the ad manager and Calldorado and hands over to
 * MainActivity. ShowCMPConsentDialog hands control to CMPManager, whose callbacks report back to
 * the view model.
 */
package belterex.flashlight.calls.messages.presentation.splash.ui

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.lifecycle.ViewModelProvider

import com.calldorado.Calldorado

import belterex.flashlight.calls.messages.FlashApplication
import belterex.flashlight.calls.messages.base.extensions.observe
import belterex.flashlight.calls.messages.databinding.LayoutSplashBinding
import belterex.flashlight.calls.messages.di.DependencyProvider
import belterex.flashlight.calls.messages.presentation.base.cmp.CMPManager
import belterex.flashlight.calls.messages.presentation.main.ui.MainActivity
import belterex.flashlight.calls.messages.presentation.splash.viewmodel.SplashViewModel
import belterex.flashlight.calls.messages.presentation.splash.viewmodel.SplashUIState
import belterex.flashlight.calls.messages.presentation.splash.viewmodel.State

class SplashActivity : AppCompatActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { LayoutSplashBinding.inflate(layoutInflater) }
    private lateinit var cmpManager: CMPManager

    private lateinit var viewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        FlashApplication.instance.initAdManager()

        // The androidx splash screen library requires installSplashScreen before super.onCreate;
        // the returned handle is kept for the exit listener.
        val installSplashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val consentRequiredUseCase =
            DependencyProvider.getInstance().isConsentRequiredUseCase

        cmpManager = CMPManager(this, consentRequiredUseCase)

        // Below Android 12 the progress indicator in the layout is shown; on Android 12 and above
        // the system splash is animated away by OnExitAnimationListener instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            binding.progressIndicator.visibility = View.VISIBLE
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen.setOnExitAnimationListener(
                OnExitAnimationListener(this)
            )
        }

        val dependencyProvider = DependencyProvider.getInstance()
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // Returns true only when there is an active network whose capabilities include Wi-Fi,
        // cellular or Ethernet transport; a missing network or capabilities object, or any other
        // transport, gives false.
        fun hasNetwork(): Boolean {
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(network) ?: return false
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }

        // hasNetwork is evaluated once, here. ViewModelProvider uses the factory only when no
        // SplashViewModel exists yet for this activity, so a retained view model keeps the
        // connectivity value it was created with.
        val viewModelFactory = SplashViewModel.Factory(
            shouldCheckConsent = hasNetwork(),
            prepareSplashScreenStateUseCase = dependencyProvider.prepareSplashScreenStateUseCase,
            shouldAllowPersonalisedAdsUseCase = dependencyProvider.shouldAllowPersonalisedAdsUseCase
        )

        viewModel = ViewModelProvider(this, viewModelFactory)[SplashViewModel::class.java]

        observe(viewModel.uiState, ::updateUI)
    }

    /**
     * A null state is ignored, and Initialising does nothing while it waits for the next emission.
     */
    private fun updateUI(uiState: SplashUIState?) {
        uiState?.let {
            when (it.state) {
                is State.Initialising -> { /* no-op */
                }

                is State.OpenApplication -> {
                    // The same allowPersonalisedAds value goes to the ad manager and to Calldorado
                    // before MainActivity starts.
                    FlashApplication.instance.getAdManager()
                        .hasUserConsented(it.state.allowPersonalisedAds)

                    Calldorado.setAllowPersonalisedAds(
                        this@SplashActivity,
                        it.state.allowPersonalisedAds
                    )

                    // CLEAR_TOP with NEW_TASK brings up MainActivity, and finish then removes the
                    // splash so Back does not return to it.
                    val intent = Intent(this@SplashActivity, MainActivity::class.java).apply {
                        flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                    finish()
                }

                is State.ShowCMPConsentDialog -> {
                    // If the consent flow times out, the app still opens, with personalised ads
                    // allowed.
                    cmpManager.presentConsent(
                        forceShow = false,
                        onNotAvailable = {
                            viewModel.onConsentCompleted()
                        },
                        onFinished = null,
                        onTimeout = {
                            viewModel.launchApplication(allowPersonalisedAds = true)
                        }
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // Sends the stat only when consent info was updated but no consent request had started by
        // the time the activity is destroyed.
        if (cmpManager.consentInfoUpdated && !cmpManager.consentRequestStarted) {
            Calldorado.sendStat(cmpManager.activity.applicationContext, "gam_cmp_away")
        }
        super.onDestroy()
    }

    /**
     * Used only on Android 12 and above. It scales the system splash view to twice its size while
     * fading it to alpha 0, and removes the splash view when the animation ends.
     */
    internal class OnExitAnimationListener(
        private val activity: Activity
    ) : SplashScreen.OnExitAnimationListener {
        override fun onSplashScreenExit(provider: SplashScreenViewProvider) {
            val duration = 500
            // setDuration is called twice, and the later call with duration (500 ms) is the one in
            // effect when start runs, replacing config_longAnimTime.
            provider.view
                .animate()
                .setDuration(
                    activity.resources.getInteger(android.R.integer.config_longAnimTime)
                        .toLong()
                )
                .scaleX(2.0f)
                .scaleY(2.0f)
                .alpha(INITIAL_VALUE.toFloat())
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction { provider.remove() }
                .setDuration(duration.toLong())
                .start()
        }
    }

    companion object {
        /**
         * Serves as the target alpha of the exit animation, so the splash view fades to fully
         * transparent.
         */
        const val INITIAL_VALUE = 0
    }
}
