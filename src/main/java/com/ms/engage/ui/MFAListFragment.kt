/*
 * Presents a centered dialog listing the multi-factor sign-in choices found in the cached factor
 * data, with one fixed row each for Google, OKTA and SMS. onCreate reads the factor list from
 * Cache.mfaFactor, then onActivityCreated reduces it to a list of keys and shows or hides each
 * row. A tapped row passes the choice to the hosting activity and dismisses the dialog.
 * onCreateView and onStart position, dim and size the dialog window. The row handlers cast the
 * activity to MFALoginAuthentication, so the dialog must be hosted by one.
 */
package com.ms.engage.ui

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.ms.engage.Cache.Cache
import com.ms.engage.R

/**
 * source is only tested for null; when given, the dialog window is moved up 25dp from the screen
 * center.
 */
class MFAListFragment(val source: View? = null) : DialogFragment() {
    /**
     * Filled in onCreate; onActivityCreated asserts it is non-null before reading it.
     */
    private var factors: ArrayList<HashMap<*, *>>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (source != null) {
            val window: Window? = dialog!!.window
            if (window != null) {
                window.setGravity(Gravity.CENTER)
                val wlp = window.attributes
                // Lowering y moves the centered window upward, and converting from dp keeps the
                // shift the same physical size on any screen density.
                wlp.y -= dpToPx(25f)
                window.attributes = wlp
            }
        }
        return inflater.inflate(R.layout.mfa_list_layout, container, false)
    }

    /**
     * Scales by the activity's display density and truncates, e.g. 25dp at density 2.0 gives 50px;
     * it needs the fragment to be attached to an activity.
     */
    fun dpToPx(valueInDp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, requireActivity().resources.displayMetrics).toInt()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factorKeys: ArrayList<String> = ArrayList()
        for (factor in factors!!) {
            // Each vendor name is added once, but every SMS factor adds "sms" again, e.g. OKTA
            // push, OKTA token and OKTA sms factors give [OKTA, sms]. Only membership is checked
            // below, so the repeats change nothing.
            if (!factorKeys.contains(factor["vendorName"]) || factor["factorType"].toString() == "sms") {
                factorKeys.add((if (factor["factorType"].toString() == "sms") factor["factorType"] else factor["vendorName"]).toString())
            }
        }
        Log.d(TAG, factorKeys.toString())

        // Only the keys "OKTA", "sms" and "GOOGLE" are looked for; any other vendor name is logged
        // but gets no row.
        if(factorKeys.contains("OKTA")){
            requireView().findViewById<RelativeLayout>(R.id.factor2).visibility = View.VISIBLE
            val factorImage: SimpleDraweeView = requireView().findViewById<RelativeLayout>(R.id.factor2).findViewById<SimpleDraweeView>(R.id.factor2_image_view)
            factorImage.hierarchy.setPlaceholderImage(R.drawable.oktaverify)

            // Hands the OKTA choice to the host activity before closing the list.
            requireView().findViewById<RelativeLayout>(R.id.factor2).setOnClickListener {
                (activity as MFALoginAuthentication).attachedOKTAVerification(0, "OKTA")
                dismiss()
            }
        }
        else{
            requireView().findViewById<RelativeLayout>(R.id.factor2).visibility = View.GONE
        }

        if(factorKeys.contains("sms")){
            requireView().findViewById<RelativeLayout>(R.id.factor3).visibility = View.VISIBLE
            val factorImage: SimpleDraweeView = requireView().findViewById<RelativeLayout>(R.id.factor3).findViewById<SimpleDraweeView>(R.id.factor3_image_view)
            factorImage.hierarchy.setPlaceholderImage(R.drawable.sms)

            requireView().findViewById<RelativeLayout>(R.id.factor3).setOnClickListener {
                (activity as MFALoginAuthentication).attachedSMSVerification(0, "OKTA")
                dismiss()
            }
        }
        else{
            requireView().findViewById<RelativeLayout>(R.id.factor3).visibility = View.GONE
        }

        if(factorKeys.contains("GOOGLE")){
            requireView().findViewById<RelativeLayout>(R.id.factor1).visibility = View.VISIBLE
            val factorImage: SimpleDraweeView = requireView().findViewById<RelativeLayout>(R.id.factor1).findViewById<SimpleDraweeView>(R.id.factor1_image_view)
            factorImage.hierarchy.setPlaceholderImage(R.drawable.google_auth_img)

            requireView().findViewById<RelativeLayout>(R.id.factor1).setOnClickListener{
                (activity as MFALoginAuthentication).attachedGoogleVerification("GOOGLE")
                dismiss()
            }
        }
        else{
            requireView().findViewById<RelativeLayout>(R.id.factor1).visibility = View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the "factors" list inside the cached "_embedded" map. The cast throws if
        // "_embedded" is missing, and a missing "factors" entry leaves null, which fails in
        // onActivityCreated.
        factors = (Cache.mfaFactor.get("_embedded") as HashMap<*, *>).get("factors") as ArrayList<HashMap<*, *>>?
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog exists, so its window can be set to a light 0.2 dim, full screen
        // width and a height that wraps the content.
        val dialog: Dialog = dialog!!
        val window: Window = dialog.window!!
        val wlp: WindowManager.LayoutParams = window.attributes
        wlp.dimAmount = 0.2f
        window.attributes = wlp
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        const val TAG = "MFAListFragment"
    }
}
