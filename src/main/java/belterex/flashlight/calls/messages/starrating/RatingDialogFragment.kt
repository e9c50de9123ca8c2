/*
 * Shows a five-star rating dialog, sends analytics events, and on submit or skip marks the prompt
 * as rated through RateUtils. onCreateView looks up the views, then onViewCreated disables submit
 * and wires the stars and buttons. A star tap goes through onClick to setRating, which repaints
 * all five images, stores selectedRating and enables submit. onDismiss reads selectedRating to
 * choose between the high and low rating events, which it sends to both Calldorado stats and
 * Firebase Analytics. onCancel records a cancel, and onAttach reports that the dialog was shown.
 */
package belterex.flashlight.calls.messages.starrating

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calldorado.Calldorado
import com.google.firebase.analytics.FirebaseAnalytics
import com.calldorado.CalldoradoApplication
import belterex.flashlight.calls.messages.R

class RatingDialogFragment : DialogFragment(), View.OnClickListener {
    private var submitButton: Button? = null
    private var skipButton: Button? = null
    private var ratingLayout: LinearLayout? = null
    private var ratingLabel: TextView? = null
    private var feedbackInput: EditText? = null
    private var star1: ImageView? = null
    private var star2: ImageView? = null
    private var star3: ImageView? = null
    private var star4: ImageView? = null
    private var star5: ImageView? = null
    private var packageName: String? = null
    private var rated = false

    /**
     * Stays at NO_RATING until a star is tapped, then holds 1 to 5; onDismiss sends no rating
     * event while it is still NO_RATING.
     */
    private var selectedRating = NO_RATING

    /**
     * Sets both the enabled state and the text color, so the button looks disabled, in the lighter
     * gray, until a rating exists.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        submitButton!!.isEnabled = enabled

        if (enabled) {
            submitButton!!.setTextColor(Color.parseColor("#2e2e2e"))
        } else {
            submitButton!!.setTextColor(Color.parseColor("#a5a5a5"))

        }


    }

    /**
     * Each branch sets all five images, so choosing a lower rating after a higher one clears the
     * higher stars. For example, tapping star 4 and then star 2 puts stars 3 to 5 back on their
     * unselected drawables.
     */
    private fun setRating(rating: Int) {
        Log.d("xxx", "--- $rating")

        // Submit is enabled before the value is checked, so a value outside 1 to 5 enables it but
        // changes neither the images nor selectedRating.
        setSubmitEnabled(true)

        if (rating == 1) {


            star1!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_selected)
            star2!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_two_unselected)
            star3!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_three_unselected)
            star4!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_four_unselected)
            star5!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_unselected)
            selectedRating = 1

        } else if (rating == 2) {

            star1!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_selected)
            star2!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_half_selected)
            star3!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_three_unselected)
            star4!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_four_unselected)
            star5!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_unselected)
            selectedRating = 2

        } else if (rating == 3) {

            star1!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_selected)
            star2!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_half_selected)
            star3!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_three)
            star4!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_four_unselected)
            star5!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_unselected)
            selectedRating = 3
        } else if (rating == 4) {

            star1!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_selected)
            star2!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_half_selected)
            star3!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_three)
            star4!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_four)
            star5!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_unselected)
            selectedRating = 4
        } else if (rating == 5) {

            star1!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_selected)
            star2!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_half_selected)
            star3!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_three)
            star4!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_four)
            star5!!.setImageResource(belterex.flashlight.calls.messages.R.drawable.rate_five)
            selectedRating = 5
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)



        // Sent on attach, before any view of the dialog has been created.
        Calldorado.sendStat(context, "rating_dialog_shown")

    }

    override fun onClick(view: View?) {
        // A null view returns early. Only the five star ids are handled, because submit and skip
        // have their own click lambdas.
        val id = view?.id ?: return

        when (id) {
            R.id.star1 -> {
                setRating(1)
            }
            R.id.star2 -> {
                setRating(2)
            }
            R.id.star3 -> {
                setRating(3)
            }
            R.id.star4 -> {
                setRating(4)
            }
            R.id.star5 -> {
                setRating(5)
            }
        }

    }


    // A cancel (back or a touch outside) is counted, so MainActivity waits before asking again.
    override fun onCancel(dialog: DialogInterface) {
        RateUtils.setCancelled(requireContext())
        super.onCancel(dialog)
    }

    /**
     * This runs after submit, skip and cancel alike, so a rating event is sent whenever a star was
     * chosen, even if the user then skipped or cancelled.
     */
    override fun onDismiss(dialog: DialogInterface) {

        Log.d("RatingDialogFragment", "--- onDismiss")

        if (selectedRating != NO_RATING){
            // A rating of 4 or 5 sends click_rate_4_5_star, and a rating of 1, 2 or 3 sends
            // click_rate_1_2_3_star; for example, a rating of 3 takes the else branch.
            if (selectedRating > 3) {
                Calldorado.sendStat(requireContext(), "click_rate_4_5_star")
                FirebaseAnalytics.getInstance(requireContext()).logEvent("click_rate_4_5_star", null)
            } else {
                Calldorado.sendStat(requireContext(), "click_rate_1_2_3_star")
                FirebaseAnalytics.getInstance(requireContext()).logEvent("click_rate_1_2_3_star", null)
            }
        }


        super.onDismiss(dialog)
    }



    /**
     * Only looks up views here. onViewCreated runs after this returns and uses these fields with
     * !!, so each id must exist in fragment_rating_dialog.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(belterex.flashlight.calls.messages.R.layout.fragment_rating_dialog, container, false)

        submitButton = view.findViewById(R.id.submitButton)
        skipButton = view.findViewById(R.id.skipButton)
        ratingLayout = view.findViewById(R.id.ratingLayout)
        ratingLabel = view.findViewById(R.id.ratingLabel)
        feedbackInput = view.findViewById(R.id.feedbackInput)
        star1 = view.findViewById(R.id.star1)
        star2 = view.findViewById(R.id.star2)
        star3 = view.findViewById(R.id.star3)
        star4 = view.findViewById(R.id.star4)
        star5 = view.findViewById(R.id.star5)
        packageName = "belterex.flashlight.calls.messages"

        return view
    }

    /**
     * The layout is set in onStart, when the dialog window exists, so the dialog spans the full
     * width and wraps its content height.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Submit starts disabled, so it cannot be pressed before a star has been chosen.
        setSubmitEnabled(false)

        star1!!.setOnClickListener(this)
        star2!!.setOnClickListener(this)
        star3!!.setOnClickListener(this)
        star4!!.setOnClickListener(this)
        star5!!.setOnClickListener(this)


        submitButton!!.setOnClickListener {

            // Submit and Skip both record the dialog as rated. The activity is taken before the
            // dismiss, which detaches the fragment.
            val activity = requireActivity()
            RateUtils.setRated(activity, true)
            dismiss()
            // The feedback URL is set before either branch below runs.
            Calldorado.setFeedbackUrl("www.calldorado.com")

            // The feedback screen opens only when overlay permission is already granted. Otherwise
            // the overlay permission settings screen is opened, and the feedback screen does not open on this
            // tap.
            if (Calldorado.hasOverlayPermission(activity)) Calldorado.startFeedbackActivityIfEligible(activity, CalldoradoApplication.FEEDBACK_ID, null)
            else try {

                // If no activity handles the overlay settings intent, the exception is caught and
                // the tap has no further effect.
                activity.startActivity(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
                )

            } catch (e: ActivityNotFoundException) {
            }

        }

        // Skip also records the prompt as rated, but it opens neither feedback nor the permission
        // screen. A star chosen before Skip is still reported by onDismiss.
        skipButton!!.setOnClickListener {

            RateUtils.setRated(requireContext(), true)
            dismiss()
        }
    }

    companion object {
        /**
         * Zero lies outside the range 1 to 5, so it marks that no star has been chosen.
         */
        const val NO_RATING = 0
    }
}
