/*
 * Builds the step of ticket creation where the user attaches images to the support ticket held in
 * the activity-scoped view model, shows them in a grid, and moves on to the notes step. The add
 * button, or a tap on a grid position past the last image, opens a bottom sheet offering gallery
 * or camera. Gallery picks flow through pickMediaLauncher into onPickedMediaResult, while the
 * camera path first checks the permission, then writes to a temporary file exposed through a
 * FileProvider URI and attaches that URI in onTakePictureResult. The launchers are registered in
 * onCreate, the binding is created in onCreateView and the listeners and adapter are set in
 * onActivityCreated, so later callbacks rely on that order.
 */
package io.obdavia.help.ui.fragment

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.BaseFragment
import io.obdavia.FragmentCreateServiceTicketAddImagesBinding
import androidx.navigation.Navigation
import io.obdavia.PermissionHelper
import io.obdavia.R
import io.obdavia.help.ui.adapter.CreateServiceTicketImageAdapter
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel
import java.io.File
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class CreateServiceTicketAddImagesFragment : BaseFragment() {

    private val logger: Logger = TaggedLogger.getLogger(CreateServiceTicketAddImagesFragment::class.java, "ui")

    /**
     * Scoped to the host activity, so the same ticket is seen by every step fragment of that
     * activity.
     */
    private val viewModel: CreateServiceTicketActivityViewModel by activityViewModels()

    private lateinit var binding: FragmentCreateServiceTicketAddImagesBinding
    private lateinit var pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
    private lateinit var cameraPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Set together with cameraImageFile by launchCamera just before the camera starts, and read
     * back in onTakePictureResult.
     */
    private var cameraImageUri: Uri? = null
    private var cameraImageFile: File? = null
    /**
     * Kept only in memory, so it starts as false again whenever the fragment is recreated.
     */
    private var cameraPermissionRequested = false

    private fun onAddButtonClicked(v: View){
        showImageSourceSheet()
    }

    private fun onImageItemClicked(p: AdapterView<*>, v: View, idx: Int, id: Long){
        onImageSelected(idx)
    }

    private fun onNextButtonClicked(v: View){
        navigateToNextStep()
    }

    /**
     * An empty list, as when the picker is dismissed, leaves the ticket and grid untouched.
     */
    private fun onPickedMediaResult(uris: List<Uri>){
        if(uris.isNotEmpty()){
            uris.forEach { uri -> viewModel.supportTicket.attachImage(uri) }
            refreshImageList()
        }
    }

    /**
     * A false result means nothing is attached, but the temporary file is still deleted below
     * whether or not the capture succeeded.
     */
    private fun onTakePictureResult(success: Boolean){
        if(success){
            cameraImageUri?.let { uri ->
                viewModel.supportTicket.attachImage(uri)
                refreshImageList()
            }
        }

        cameraImageFile?.let {
            if(it.exists()){
                it.delete()
            }
        }
    }

    private fun onCameraPermissionResult(granted: Boolean){
        if(granted){
            launchCamera()
        }
    }

    /**
     * The package URI makes the settings screen open on this app's own details page, where the
     * camera permission can be switched on by hand.
     */
    private fun openAppSettings(d: DialogInterface, w: Int){
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", requireContext().packageName, null)
        }
        startActivity(intent)
    }

    private fun requestCameraPermissionFromDialog(d: DialogInterface, w: Int){
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun onCameraOptionClicked(sheet: BottomSheetDialog, v: View){
        val permissionHelper = PermissionHelper
        if(permissionHelper.hasPermission(requireContext(), Manifest.permission.CAMERA)){
            launchCamera()
        }else{
            // No rationale is due either before the first request or after a permanent denial, so
            // the in-memory flag is what tells the two apart.
            if(
                    !permissionHelper.hasPermission(requireContext(), Manifest.permission.CAMERA) &&
                    !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
            ){
                // ask directly once, afterwards only the app settings can grant it
                if(cameraPermissionRequested){
                    showCameraPermissionSettingsDialog()
                }else{
                    cameraPermissionRequested = true
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            }else{
                showCameraPermissionRationaleDialog()
            }
        }

        sheet.dismiss()
    }

    private fun onGalleryOptionClicked(sheet: BottomSheetDialog, v: View){
            launchGalleryPicker()
        sheet.dismiss()
    }

    /**
     * With zero images the empty view is shown and the grid hidden. Otherwise the adapter set in
     * onActivityCreated is told to redraw, and the cast assumes that adapter is still in place.
     */
    private fun refreshImageList(){
        val count = viewModel.supportTicket.convertedImages.size
        if(count == 0){
            binding.emptyView.visibility = View.VISIBLE
            binding.gridView.visibility = View.GONE
        }else{
            (binding.gridView.adapter as CreateServiceTicketImageAdapter).notifyDataSetChanged()
            binding.emptyView.visibility = View.GONE
            binding.gridView.visibility = View.VISIBLE
        }
    }

    /**
     * An index below the image count removes that image. Any index at or past the count, for
     * example 3 when three images are held, opens the source sheet instead.
     */
    private fun onImageSelected(idx: Int){
        if(idx < viewModel.supportTicket.convertedImages.size){
            viewModel.supportTicket.removeConvertedImage(idx)
            refreshImageList()
        }else{
            showImageSourceSheet()
        }
    }

    private fun navigateToNextStep(){
        // Looks up the controller of the activity's nav host, so navigation works from this
        // fragment regardless of its own view.
        val navigationHelper = Navigation.findNavController(requireActivity(), R.id.create_support_ticket_fragment_activity_nav_host_fragment)
        navigationHelper.navigate(R.id.createServiceTicketNotesFragment)
    }

    private fun launchCamera(){
        try{
            // The file goes in the app's external pictures directory. Any exception here or below
            // is logged and the camera is not launched.
            val tempFile = File.createTempFile(
                    "cam_",
                    ".jpg",
                    requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            )
            cameraImageFile = tempFile
            // The camera app writes through this content URI, so the authority must match the
            // provider declared for the app.
            cameraImageUri = FileProvider.getUriForFile(requireContext(), "io.obdavia.provider", tempFile)
            takePictureLauncher.launch(cameraImageUri!!)
        }catch(e: Exception){
            logger.error("Error launching camera", e)
        }
    }

    private fun launchGalleryPicker(){
        // ImageOnly keeps videos out of the picker. The number of items is capped by the contract
        // given at registration.
        pickMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * Reached after a direct request has already been made without a rationale being due, so the
     * only way left is the settings page.
     */
    private fun showCameraPermissionSettingsDialog(){
        MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.camera_permission_title)
                .setMessage(R.string.camera_permission_denied_permanent)
                .setPositiveButton(R.string.open_settings, this::openAppSettings)
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * The positive button asks for the permission again through cameraPermissionLauncher.
     */
    private fun showCameraPermissionRationaleDialog(){
        MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.camera_permission_title)
                .setMessage(R.string.camera_permission_denied)
                .setPositiveButton(R.string.alright, this::requestCameraPermissionFromDialog)
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    private fun showImageSourceSheet(){
        val sheet = BottomSheetDialog(requireContext())
        // Inflated without a parent because the bottom sheet supplies its own container when the
        // content view is set.
        val contentView = layoutInflater.inflate(R.layout.c_bws, null)

        contentView.findViewById<LinearLayout>(R.id.galleryOptionLayout).setOnClickListener {
            v -> onGalleryOptionClicked(sheet, v)
        }
        contentView.findViewById<LinearLayout>(R.id.cameraOptionLayout).setOnClickListener {
            v -> onCameraOptionClicked(sheet, v)
        }

        sheet.setContentView(contentView)
        sheet.show()
    }

    /**
     * Runs after onCreateView, so binding is already initialized when the listeners and adapter
     * are attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.addButton.setOnClickListener(this::onAddButtonClicked)
        binding.gridView.adapter = CreateServiceTicketImageAdapter(requireContext(), viewModel.supportTicket)
        binding.gridView.setOnItemClickListener(this::onImageItemClicked)
        binding.nextButton.setOnClickListener(this::onNextButtonClicked)
    }

    /**
     * The launchers are registered here because the Activity Result API requires registration
     * before the fragment reaches the started state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pickMediaLauncher = registerForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(6),
                this::onPickedMediaResult
        )

        takePictureLauncher = registerForActivityResult(
                ActivityResultContracts.TakePicture(),
                this::onTakePictureResult
        )

        cameraPermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                this::onCameraPermissionResult
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCreateServiceTicketAddImagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Refreshing on every resume keeps the grid in step with the shared ticket after returning
     * from the picker, the camera or another step.
     */
    override fun onResume() {
        super.onResume()

        viewModel.setActivityTitle(getString(R.string.create_ticket_add_images_title))
        refreshImageList()
    }
}
