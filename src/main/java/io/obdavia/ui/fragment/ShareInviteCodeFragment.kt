/*
 * Shows a QR code bitmap from ShareInviteCodeViewModel in a Compose screen and lets the user share
 * a text through a system chooser or copy a code from a dialog. onCreateView passes the navigation
 * arguments to the view model, observes its LiveData to open the share chooser or start
 * SmartLockGoRemoteAccessActivity, registers the toolbar menu and returns a ComposeView that
 * renders the view model's flows. Screen brightness is forced to full in onResume and restored in
 * onPause from the value saved there. Back presses are caught from onCreate onward and sent to
 * handleBack, which finishes the activity, navigates to the view model's target or pops the back
 * stack.
 */
package io.obdavia.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import io.obdavia.BodyText
import io.obdavia.ButtonsData
import io.obdavia.CodeDialog
import io.obdavia.R
import io.obdavia.AppTheme
import io.obdavia.ShareInviteCodeFragmentArgs
import io.obdavia.TextResource
import io.obdavia.TitleText
import io.obdavia.FragmentHelpers
import io.obdavia.HtmlTextHelper
import io.obdavia.setScreenBrightness
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity
import io.obdavia.ui.view.Buttons
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel
import io.obdavia.viewmodel.ShareInviteCodeViewModel
import kotlinx.coroutines.delay

/**
 * Hilt entry point, so the view models below can be created through the injected factory.
 */
@AndroidEntryPoint
class ShareInviteCodeFragment : Fragment() {

    companion object

    private val navArgs by navArgs<ShareInviteCodeFragmentArgs>()

    private val viewModel: ShareInviteCodeViewModel by viewModels()
    private val deviceAuthViewModel: DeviceAuthorizationsActivityViewModel by activityViewModels()
    /**
     * Holds whatever setScreenBrightness returned in the latest onResume, and is -1f until the
     * first onResume runs; onPause writes this value back.
     */
    private var originalBrightness: Float = -1f
    /**
     * A new provider is built on each setupMenu call and tied to the view lifecycle, so it never
     * outlives the current view.
     */
    private var menuProvider: MenuProvider? = null

    // its view model from the activity's injected view-model factory, as @AndroidEntryPoint's base gives it
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = io.obdavia.HiltViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * The callback is owned by the fragment's lifecycle, not the view's. It is created enabled, so
     * while the fragment is at least started every back press goes to handleBack instead of the
     * default back handling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBack()
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An id of -1 leaves the activity-scoped deviceId as it was, so a value set earlier by
        // another screen in the same activity is kept.
        if (navArgs.id != -1) {
            deviceAuthViewModel.deviceId = navArgs.id
        }

        // Runs on every view creation, including when the fragment returns from the back stack
        // with a new view.
        viewModel.initialize(navArgs.code, navArgs.nukiId, navArgs.deviceType, navArgs.originChecklist)

        // Each emitted TextResource opens the share chooser through shareText. Binding to
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, ::shareText)

        viewModel.navigationEventsLiveData.observe(viewLifecycleOwner) { data ->
            val context = context ?: return@observe
            // The pair's second element is passed before the first, matching the order createIntent
            // expects.
            val goRmaIntent = SmartLockGoRemoteAccessActivity.createIntent(
                context,
                data.second,
                data.first
            )
            // Skipped without error when the fragment is detached, because the null context
            // returns early from the observer.
            startActivity(goRmaIntent)
        }

        val parent = requireContext()

        setupMenu()

        return ComposeView(parent).apply {
            setContent {
                LaunchedEffect(Unit) {
                    viewModel.snackbarMessages.consume(this@ShareInviteCodeFragment) {
                    }
                }

                // The code dialog is composed only while the state is non-null and isRmaVisible is
                // true; copyCode is handed in as the dialog's copy callback.
                val dialogData by viewModel.bottomSheetStateFlow.collectAsState()

                dialogData?.let { data ->
                    if (data.isRmaVisible) {
                        CodeDialog(data, ::copyCode)
                    }
                }

                // Both states are read on each recomposition, so any new value from the view model
                // redraws the screen.
                val inviteCodeData = viewModel.inviteCodeDataFlow.collectAsState()
                val buttonsData = viewModel.screenStateFlow.collectAsState()

                AppTheme {
                    ShareInviteCodeScreenCompose(
                        data = inviteCodeData.value,
                        buttonsData = buttonsData.value
                    )
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Keep the previous brightness so it can be restored when the screen is left
        originalBrightness = setScreenBrightness(1.0f)
        // Runs on every resume, so the remote-access state is refreshed when the user comes back
        // from SmartLockGoRemoteAccessActivity.
        viewModel.updateRmaState()
    }

    override fun onPause() {
        super.onPause()
        setScreenBrightness(originalBrightness)
    }

    /**
     * Reveals the bitmap inside a circle that grows from the centre of a square box. The radius
     * starts at 0, waits 200 ms, then animates to 2000 px over 600 ms. A 1000 px square has a
     * half-diagonal of about 707 px, so it is fully shown before the radius reaches 2000. Any
     * square larger than about 2828 px per side keeps its corners clipped.
     */
    @Composable
    fun CircularRevealImage(bitmap: Bitmap, modifier: Modifier = Modifier) {
        // Converted once per Bitmap instance, so a recomposition does not repeat the conversion.
        val imageBitmap = remember(bitmap) { bitmap.asImageBitmap() }
        val revealRadius = remember { Animatable(0f) }
        var revealCenter by remember { mutableStateOf(Offset.Zero) }
        var layoutSize by remember { mutableStateOf(IntSize.Zero) }

        // Keyed on the image, so a different bitmap restarts the delay and the animation.
        LaunchedEffect(imageBitmap) {
            delay(200L)
            revealRadius.animateTo(2000f, tween(600))
        }

        Box(modifier = modifier.fillMaxWidth().aspectRatio(1f)) {
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .onPlaced { coordinates ->
                        layoutSize = coordinates.size
                        // For a 600 by 600 layout the centre is (300, 300). Before the first
                        // placement the centre and size are both zero, so nothing is drawn.
                        revealCenter = Offset(
                            x = coordinates.size.width / 2f,
                            y = coordinates.size.height / 2f
                        )
                    }
            ) {
                // Only the part of the image inside the growing circle is drawn
                clipPath(Path().apply { addOval(Rect(revealCenter, revealRadius.value)) }) {
                    // The bitmap is scaled to the canvas size, whatever its pixel size is.
                    drawImage(image = imageBitmap, dstSize = layoutSize)
                }
            }
        }
    }

    /**
     * Lays out a title, a description, a card holding the QR image, a hint and the buttons in one
     * vertically scrollable column with 16 dp side padding.
     */
    @Composable
    fun ShareInviteCodeScreenCompose(data: ShareInviteCodeViewModel.InviteCodeData?, buttonsData: ButtonsData) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            TitleText(TextResource(R.string.share_invite_code_title))
            Spacer(modifier = Modifier.height(16.dp))
            BodyText(
                TextResource(R.string.share_invite_code_description),
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The card takes 70 percent of the column width and is centred. It stays white
            // whatever the theme, so the QR image keeps a white background.
            Card(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(0.7f),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            ) {
                // When no data or no bitmap is available yet, the card is shown empty.
                data?.qrCodeBitmap?.let { bitmap ->
                    CircularRevealImage(bitmap = bitmap)
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.share_invite_code_hint),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.weight(1f))
            Buttons(buttonsData)
        }
    }

    private fun copyCode(code: String) {
        // The clip label is "code", and the confirmation text comes from R.string.code_copied.
        FragmentHelpers.copyToClipboard(this, code, "code", requireContext().getString(R.string.code_copied), true)
    }

    /**
     * Resolves the TextResource to a plain string, because EXTRA_TEXT is sent as text/plain, and
     * opens a chooser that has no title.
     */
    private fun shareText(shareTextData: TextResource) {
        val context: Context = requireContext()
        val text = HtmlTextHelper.resolve(context, shareTextData).toString()
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * When the activity needs a refresh, the activity is finished without setting the "created"
     * result. Otherwise the result is set first, so the previous destination can read it whichever
     * path follows.
     */
    private fun handleBack() {
        if (deviceAuthViewModel.needsRefresh) {
            requireActivity().finish()
            return
        }
        FragmentHelpers.setNavigationResult(this, "created", true)
        val currDestination = NavHostFragment.findNavController(this).currentDestination
        if (currDestination != null) {
            // Inside invite_graph, back moves forward to the view model's target instead of
            // returning into the invite flow. Outside it, the back stack is popped normally.
            if (currDestination.parent?.id == R.id.invite_graph) {
                NavHostFragment.findNavController(this).navigate(viewModel.navigationTarget)
            } else {
                NavHostFragment.findNavController(this).popBackStack()
            }
        } else {
            // With no current destination, navigating can throw IllegalStateException; the
            // activity is then finished so back still leaves the screen.
            try {
                NavHostFragment.findNavController(this).navigate(viewModel.navigationTarget)
            } catch (e: IllegalStateException) {
                requireActivity().finish()
            }
        }
    }

    private fun setupMenu() {
        menuProvider = object : MenuProvider {
            // Created once per provider, so each menu recreation re-observes the same LiveData
            // instead of creating a new one.
            private val rmaConfirmedLiveData = viewModel.rmaConfirmedFlow.asLiveData()

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.share_menu, menu)
                // The observer is replaced every time the menu is created, and it hides the
                // share action once remote access is confirmed.
                rmaConfirmedLiveData.removeObservers(viewLifecycleOwner)
                rmaConfirmedLiveData.observe(viewLifecycleOwner) { rmaConfirmed ->
                    menu.findItem(R.id.shareAction)?.isVisible = !rmaConfirmed
                }
            }

            // Returns true for every item, so a selection is consumed here even when it is not
            // shareAction.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.shareAction -> viewModel.generateShareTextData()
                }

                return true
            }
        }
        // Registered only while the view lifecycle is at least RESUMED. When activity is null, no
        // menu is added.
        activity?.let {
            menuProvider?.let { provider -> it.addMenuProvider(provider, viewLifecycleOwner, Lifecycle.State.RESUMED) }
        }
    }
}
