/*
 * Shows an NFC wallet card with a status icon driven by NfcViewModel, and closes the screen when
 * the view model signals it is done. onCreate sets the Compose content, then hands the launching
 * intent and the current Bluetooth on/off state to the view model. NfcWalletScreen collects the
 * state and device-name flows. StatusIndicator animates between loading, success and error icons
 * and records success or error into LockStateStore. ErrorDetails appears only for
 * DialogErrorState. The two Modifier extensions play one-shot entry animations for the card and
 * the error block.
 */
package io.obdavia.nfc

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import io.obdavia.ActivityComponentBase
import io.obdavia.ActivityComponentManager
import io.obdavia.AppTheme
import io.obdavia.ComponentManager
import io.obdavia.HiltViewModelFactories
import io.obdavia.DescriptionText
import io.obdavia.SetupButtonColoredFromData
import io.obdavia.LockStateStore
import io.obdavia.R
import io.obdavia.DimensionUtils.dpToPx
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Implements ComponentManager itself, so field injection and view model creation both go through
 * the generated component rather than the plain activity defaults.
 */
class NfcActivity : ComponentActivity(), ComponentManager<Any> {

    /**
     * Created lazily on first access, through the factory returned by
     * defaultViewModelProviderFactory below.
     */
    private val viewModel: NfcViewModel by viewModels()

    /**
     * Lazy, so the manager is built only when generatedComponent is first called, which normally
     * happens from the context-available listener in init.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // ComponentActivity fires context-available listeners inside its own onCreate, so
        // injection completes during super.onCreate, before setContent and before the view model
        // is first read.
        addOnContextAvailableListener { (generatedComponent() as ActivityComponentBase).injectNfcActivity(this) }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory and passes it along, so view models built for this activity can
     * receive injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = HiltViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * A null device name hides the name label, and a null UI state hides the status area, so the
     * card alone is shown until both flows emit.
     */
    @Composable
    fun NfcWalletScreen(
        state: StateFlow<NfcViewModel.UiState?>,
        deviceNameState: StateFlow<String?>
    ) {
        val deviceName by deviceNameState.collectAsState()
        Scaffold { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(
                        start = dimensionResource(R.dimen.spacing_medium),
                        top = paddingValues.calculateTopPadding() + dimensionResource(R.dimen.spacing_large),
                        end = dimensionResource(R.dimen.spacing_medium),
                        bottom = paddingValues.calculateBottomPadding() + dimensionResource(R.dimen.spacing_large)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The whole card, including the name overlay, takes part in the flip animation.
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .flipIn()
                ) {
                    Image(
                        painter = painterResource(R.drawable.nfc_wallet),
                        contentDescription = null
                    )
                    // The name is stacked over the bottom of the wallet image, inset by the medium
                    // spacing.
                    deviceName?.let { it1 ->
                        Column(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = dimensionResource(R.dimen.spacing_medium))
                        ) {
                            Text(
                                text = it1,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.titleMedium
                            )
                        }
                    }
                }

                // Reading the state here means a new emission recomposes the status and error area
                // beneath the card.
                val uiState by state.collectAsState()
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_large)))

                StatusIndicator(state = uiState)

                // A delegated local property cannot be smart cast, which is why the explicit cast
                // on the next call is needed.
                if (uiState is NfcViewModel.DialogErrorState) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                    ErrorDetails(uiState as NfcViewModel.DialogErrorState)
                }
            }
        }
    }

    /**
     * The incoming icon fades in and scales up from 0.92 over 220 ms, after a 90 ms delay. The
     * outgoing icon fades out in 90 ms, so it is gone before the new one starts to appear.
     */
    @Composable
    fun StatusIndicator(
        state: NfcViewModel.UiState?,
        modifier: Modifier = Modifier
    ) {
        if (state != null) {
            AnimatedContent(
                targetState = state,
                modifier = modifier,
                transitionSpec = {
                    (fadeIn(animationSpec = tween(220, delayMillis = 90)) +
                            scaleIn(animationSpec = tween(220, delayMillis = 90), initialScale = 0.92f)) togetherWith
                            fadeOut(animationSpec = tween(90))
                },
                contentAlignment = Alignment.Center
            ) { target ->
                Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.Center) {

                    // Remember the outcome of the last NFC operation
                    LaunchedEffect(state) {
                        // Keyed on the outer state, so this block runs again whenever a different
                        // state arrives, writing true for success and false for any ErrorState.
                        if (state is NfcViewModel.SuccessState) {
                            LockStateStore().setOpen(true)
                        }
                        if (state is NfcViewModel.ErrorState) {
                            LockStateStore().setOpen(false)
                        }
                    }
                    // One size is shared by the spinner and both icons, so switching between them
                    // does not shift the layout.
                    val iconSize = 40.dp
                    // Branches on target, the state this piece of content belongs to, so an
                    // outgoing icon keeps its own look while it fades. Any state not matched here
                    // renders an empty box.
                    when (target) {
                        NfcViewModel.LoadingState -> {
                            CircularProgressIndicator(
                                modifier = Modifier.size(iconSize),
                                color = MaterialTheme.colorScheme.primary,
                                trackColor = MaterialTheme.colorScheme.surfaceVariant
                            )
                        }

                        NfcViewModel.SuccessState -> {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                modifier = Modifier.size(iconSize),
                                tint = Color.Green
                            )
                        }

                        is NfcViewModel.ErrorState -> {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = null,
                                modifier = Modifier.size(iconSize),
                                tint = Color.Red
                            )
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * fillMaxSize takes the remaining height of the parent column, and the weighted spacer inside
     * pushes the button to the bottom of that space.
     */
    @Composable
    fun ErrorDetails(error: NfcViewModel.DialogErrorState) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .fadeIn(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(error.title.resId),
                style = MaterialTheme.typography.titleMedium
            )
            DescriptionText(error.description, textAlign = TextAlign.Center)
            // weight(1f) absorbs all the leftover height, so the title and description stay at the
            // top and the button sits at the bottom.
            Spacer(modifier = Modifier.weight(1f))
            SetupButtonColoredFromData(error.buttonData)
        }
    }

    /**
     * composed gives each use of this modifier its own remembered Animatable. With the defaults,
     * alpha goes from 0 to 1 over 400 ms (half of 800) after a 200 ms delay.
     */
    fun Modifier.fadeIn(
        durationMillis: Int = 800,
        delayMillis: Int = 200,
    ): Modifier = composed {
        val fadeAnim = remember { Animatable(0f) }
        // Keyed on Unit, the animation starts once when the element enters composition and does
        // not restart on recomposition.
        LaunchedEffect(Unit) {
            launch {
                fadeAnim.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                        durationMillis = durationMillis / 2,
                        delayMillis = delayMillis
                    )
                )
            }
        }
        // The lambda form of graphicsLayer reads the value when the layer is updated, so each
        // animation frame changes the alpha without recomposing.
        graphicsLayer {
            alpha = fadeAnim.value
        }
    }

    /**
     * The card starts tilted 90 degrees about its horizontal axis and shifted upward, then swings
     * flat and slides down over 800 ms after a 200 ms delay, with FastOutSlowIn easing. Alpha
     * finishes in 400 ms, so the card is fully opaque halfway through the swing.
     */
    fun Modifier.flipIn(
        durationMillis: Int = 800,
        delayMillis: Int = 200,
    ): Modifier = composed {
        // Recomputed on every composition, but the remembered start value below keeps only the
        // first result.
        val offset = dpToPx(150, LocalView.current.context).toFloat()
        val rotationAnim = remember { Animatable(90f) }
        val translationAnim = remember { Animatable(-offset) }
        val alphaAnim = remember { Animatable(0f) }
        // Captured as a plain number and used to scale the camera distance in the layer block.
        val density = LocalDensity.current.density
        LaunchedEffect(Unit) {
            launch {
                rotationAnim.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(
                        durationMillis = durationMillis,
                        delayMillis = delayMillis,
                        easing = FastOutSlowInEasing
                    )
                )
            }
            launch {
                translationAnim.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(
                        durationMillis = durationMillis,
                        delayMillis = delayMillis,
                        easing = FastOutSlowInEasing
                    )
                )
            }
            launch {
                alphaAnim.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                        durationMillis = durationMillis / 2,
                        delayMillis = delayMillis
                    )
                )
            }
        }
        graphicsLayer {
            // rotationX tilts the card about its horizontal axis, producing the flip.
            rotationX = rotationAnim.value
            alpha = alphaAnim.value
            translationY = translationAnim.value
            // Turning clipping off keeps the tilted card from being cut at its layout bounds
            // during the flip.
            clip = false
            // The camera distance is scaled by density so the flip's perspective looks the same
            // across screen densities.
            cameraDistance = density * 12f
        }
    }

    /**
     * Returns false when the system has no BluetoothManager or no adapter. Otherwise it returns
     * the adapter's isEnabled value.
     */
    @SuppressLint("MissingPermission")
    fun isBluetoothEnabled(): Boolean {
        val bluetoothManager = getSystemService(BluetoothManager::class.java)
        val bluetoothAdapter = bluetoothManager?.adapter
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    /**
     * Order matters: the content and the finish collector are set up first, then the intent is
     * handed to the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Collects finishFlow for as long as this composition lives. Each true value finishes
            // the activity, and false values are ignored.
            LaunchedEffect(Unit) {
                viewModel.finishFlow.collect { it ->
                    if (it) {
                        finish()
                    }
                }
            }
            AppTheme {
                NfcWalletScreen(
                    viewModel.state,
                    viewModel.message
                )
            }
        }
        // Runs on every creation, including recreation after a configuration change, since
        // savedInstanceState is not checked. The Bluetooth state is sampled once, at this point.
        viewModel.handleIntent(intent, isBluetoothEnabled())
    }
}
