/*
 * Shows an info step with a help caption and a looping video, and moves on in the navigation graph
 * when the action button is pressed. The video restarts every three seconds through a main-thread
 * Handler. onResume posts the runnable, each run starts the video and posts itself again, and
 * onPause removes it. The runnable is created in onViewCreated, which runs before onResume.
 */
package io.obdavia.ui.fragment.keyturner

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import io.obdavia.HelpLauncher
import io.obdavia.LiftUpHandleBinding
import io.obdavia.ImageRes
import io.obdavia.LabelRes
import io.obdavia.ResourceIds9
import io.obdavia.SmartlockRestoreConfigFragmentArgs
import java.util.concurrent.TimeUnit

class LiftUpHandleInfoFragment : Fragment() {

    /**
     * Uses the main looper so startVideo touches the VideoView on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var binding: LiftUpHandleBinding
    private lateinit var navController: NavController
    private lateinit var videoRunner: Runnable
    private var handleMode = 0
    private fun onHelpClick(view: View) {
        HelpLauncher().launch(requireContext(), LabelRes.liftUpHandleHelpLink)
    }

    private fun startVideo() {
        binding.videoView.start()
        // Posting again makes the video start every 3000 ms until onPause removes the callback.
        handler.postDelayed(videoRunner, TimeUnit.SECONDS.toMillis(3))
    }

    private fun onNextClick(view: View) {
        navController.navigate(ResourceIds9.actionLiftUpHandleNext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Read from the bundle only when arguments were passed; otherwise handleMode stays 0.
            handleMode = SmartlockRestoreConfigFragmentArgs.fromBundle(arguments as Bundle).nukiId
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        binding = LiftUpHandleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Without this, the runnable would keep restarting the video while the fragment is paused.
        handler.removeCallbacks(videoRunner)
    }

    override fun onResume() {
        super.onResume()
        handler.post(videoRunner)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        navController = findNavController(this)
        // The help text holds HTML markup, so it is parsed into styled text before display.
        @Suppress("DEPRECATION") binding.caption.text = Html.fromHtml(getString(LabelRes.liftUpHandleHelpText))
        binding.caption.setOnClickListener(this::onHelpClick)
        // Builds an android.resource URI from the package name and the video's resource id, so the
        // VideoView can play the bundled video.
        val uri = Uri.parse("android.resource://" + requireContext().packageName + "/" + ImageRes.liftUpHandleVideo)
        binding.videoView.setVideoURI(uri)
        // Assigned here, before onResume first posts it.
        videoRunner = Runnable { startVideo() }
        binding.actionButton.setOnClickListener(this::onNextClick)
    }
}
