/*
 * Runs the photo step of opener setup: button clicks go to TakePictureViewModel, whose navigation
 * events come back through handleNavigation to either start the camera or move to the next step.
 * Starting the camera first checks the CAMERA permission, then createCameraIntent sets up where
 * the photo will be saved. On Q and later that target is a MediaStore row in photoUri; on older
 * systems it is a file in photoFile. A successful capture scans the file and then advances the
 * view model from a background thread, while a cancelled one deletes the MediaStore row.
 */
package io.obdavia.opener.fragment.initialization

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import io.obdavia.Event2
import io.obdavia.FragmentTakePictureBinding
import io.obdavia.PermissionUtils
import io.obdavia.ResourceIds
import io.obdavia.opener.viewmodel.initialization.TakePictureViewModel
import io.obdavia.opener.viewmodel.initialization.TakePictureViewModel.TakePictureStep
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.io.File

class OpenerTakePictureFragment: TakePictureFragmentInjectionBase(), View.OnClickListener {
    private lateinit var binding: FragmentTakePictureBinding
    private val viewModel by viewModels<TakePictureViewModel>()
    /**
     * Set only by the pre-Q branch of createCameraIntent, so it stays null on Q and later.
     */
    private var photoFile: File? = null


    /**
     * The camera opens only if no permission in the result map was denied, so an empty map also
     * counts as granted.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (!it.containsValue(false)) {
            cameraLauncher.launch(createCameraIntent(requireContext()))
        } else {
            LOGGER.debug("Not all permissions were granted - not opening camera")
        }
    }

    /**
     * Set only by the Q-and-later branch of createCameraIntent.
     */
    private var photoUri: Uri? = null
    private lateinit var cameraCaptureValues: ContentValues
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            if (LOGGER.isDebugEnabled) {
                LOGGER.debug("got result for request from take picture, resultCode = ${it.resultCode}")
            }
            // The scan and the 500 ms pause run off the main thread, and goNext is still called
            // after an interruption because it sits outside the try.
            object : Thread() {
                override fun run() {
                    try {
                        // On Q and later photoFile is null, so no scan is requested for the
                        // MediaStore row.
                        if ( photoFile != null ) {
                            MediaScannerConnection.scanFile(
                                    requireContext(),
                                    arrayOf(photoFile.toString()),
                                    null,
                                    null
                            )
                        }
                        // short pause after the scan request before moving on
                        sleep(500L)
                    } catch (e: InterruptedException) {
                        LOGGER.error("Failed at taking picture in opener setup: ", e)
                    }
                    viewModel.goNext()
                }
            }.start()


        } else {
            // A result other than RESULT_OK deletes the row inserted before launch, so a cancelled
            // capture leaves no empty image entry.
            if ( photoUri != null ) {
                activity?.contentResolver?.delete(photoUri!!, null, null)
            }
        }
    }

    companion object {
        @Suppress("MemberVisibilityCanPrivate")
        val LOGGER: Logger = TaggedLogger.getLogger(OpenerTakePictureFragment::class.java, "ui")
    }

    /**
     * Both branches name the image from the current time, so a launch at millis 123 targets
     * nuki_opener_setup_123.jpg under Pictures.
     */
    fun createCameraIntent(context: Context): Intent {
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cameraCaptureValues = ContentValues()
            cameraCaptureValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "nuki_opener_setup_" + System.currentTimeMillis() + ".jpg")
            cameraCaptureValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            cameraCaptureValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG")

            // The returned URI, which may be null, is both the capture target and what the result
            // handler later deletes on cancel.
            photoUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameraCaptureValues)
            camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        } else {
            photoFile = File(File(Environment.getExternalStorageDirectory(), "Pictures"), "nuki_opener_setup_" + System.currentTimeMillis() + ".jpg")
            // The pre-Q file is passed to the camera app as a content URI through FileProvider
            // under this authority.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "io.obdavia.imagefileprovider", photoFile!!))
        }

        return camera
    }

    /**
     * If the permission is already granted, the camera opens at once. If a rationale should be
     * shown, only the rationale appears and no request is made. Otherwise the camera opens from
     * permissionLauncher's callback after a grant.
     */
    fun launchCamera() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraLauncher.launch(createCameraIntent(requireContext()))
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                PermissionUtils.showPermissionRationale(requireActivity())
            } else {
                permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing with viewLifecycleOwner delivers navigation events only while the view exists.
        viewModel.navigation.observe(viewLifecycleOwner, { handleNavigation(it) })
    }

    override fun onClick(v: View) {
        if (v == binding.primaryButton) {
            viewModel.takePicture()
        } else if (v == binding.secondaryButton) {
            viewModel.skip()
        } else if (v == binding.nextButton) {
            viewModel.goNext()
        }
    }

    private fun handleNavigation(event: Event2<TakePictureStep>?) {
        if (event != null) {
            // An action that matches no step, including null, leads to no navigation.
            val action = event.getContentIfNotHandled()
            if (LOGGER.isDebugEnabled) {
                LOGGER.debug("navigation action = $action")
            }
            if (action === TakePictureStep.TAKE_PICTURE) {
                launchCamera()
            }
            if (action === TakePictureStep.SKIP || action === TakePictureStep.NEXT) {
                navController().navigate(ResourceIds.nextStepAction)

                return
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * binding is assigned here and read by onViewCreated and onClick, which both run only after
     * the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        binding = FragmentTakePictureBinding.inflate(inflater, container, false)
        return binding.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.primaryButton.setOnClickListener(this)
        binding.secondaryButton.setOnClickListener(this)
        binding.nextButton.setOnClickListener(this)
    }
}
