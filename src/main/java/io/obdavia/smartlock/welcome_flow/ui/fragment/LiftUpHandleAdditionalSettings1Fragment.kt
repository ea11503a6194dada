/*
 * Shows a looping lift-up-handle instruction video, a caption that opens help and a button that
 * moves the flow to the next step. The loop is a Handler runnable on the main looper.
 * onViewCreated prepares the video and the runnable, onResume starts the loop, and onPause cancels
 * it.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.obdavia.HelpLauncher
import io.obdavia.ImageRes
import io.obdavia.LabelRes
import io.obdavia.LiftUpHandleBinding
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel
import java.util.concurrent.TimeUnit

internal class LiftUpHandleAdditionalSettings1Fragment : SmartLockBaseFragment() {

    private val handler = Handler(Looper.getMainLooper())

    private lateinit var binding: LiftUpHandleBinding
    private lateinit var videoRunner: Runnable
    /**
     * Guards onResume so only one loop is posted; reset in onPause so the next resume starts it
     * again.
     */
    private var videoStarted = false

    // Restarts the video and schedules itself again, so the clip plays every three seconds
    private fun startVideo() {
        binding.videoView.start()
        handler.postDelayed(videoRunner, TimeUnit.SECONDS.toMillis(3))
    }

    private fun onHelpClick(view: View) {
        HelpLauncher().launch(requireContext(), LabelRes.liftUpHandleHelp)
    }

    private fun onNextClick(view: View) {
        viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.LIFT_UP_HANDLE_INFO_NEXT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = LiftUpHandleBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onPause() {
        super.onPause()
        // Removing pending callbacks stops the 3-second restarts while the fragment is paused.
        handler.removeCallbacks(videoRunner)
        videoStarted = false
    }

    override fun onResume() {
        super.onResume()
        if (!videoStarted) {
            // videoRunner is already set here because onViewCreated runs before onResume.
            handler.post(videoRunner)
            videoStarted = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Points the video view at an app resource using the package name and resource id.
        val uri = Uri.parse("android.resource://${requireContext().packageName}/${ImageRes.liftUpHandleVideo}")
        binding.videoView.setVideoURI(uri)

        videoRunner = Runnable(::startVideo)

        // The label is parsed as HTML, and the whole caption, not just a link inside it, opens
        // help.
        binding.caption.text = Html.fromHtml(getString(LabelRes.liftUpHandleHelpLink))
        binding.caption.setOnClickListener(::onHelpClick)

        binding.actionButton.setOnClickListener(::onNextClick)
    }
}
