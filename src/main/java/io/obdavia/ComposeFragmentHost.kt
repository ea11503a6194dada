package io.obdavia

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

/**
 * Include a fragment of a provided [clazz] in Compose UI.
 *
 * @param clazz the [Fragment] class to instantiate in Compose.
 * @param modifier the [Modifier] to be applied.
 * @param fragmentState the [FragmentState] to apply to the created fragment.
 * @param arguments the arguments to create the fragment with.
 * @param onUpdate the callback invoked with the fragment instance.
 * @param T the type of the fragment to instantiate in Compose.
 */
@Composable
fun <T : Fragment> AndroidFragment(
    clazz: Class<T>,
    modifier: Modifier = Modifier,
    fragmentState: FragmentState = rememberFragmentState(),
    arguments: Bundle? = Bundle.EMPTY,
    onUpdate: (T) -> Unit = {},
) {
    // Keeps the latest onUpdate without restarting the effect below.
    val updateCallback = rememberUpdatedState(onUpdate)
    val anchorView = LocalView.current

    val fragmentManager =
        remember(anchorView) {
            // Looked up once per anchor view, not on every recomposition.
            FragmentManager.findFragmentManager(anchorView)
        }

    val localContext = LocalContext.current

    // The composite key hash serves as the container id and as the fragment tag.
    val containerId = currentCompositeKeyHash

    // Set by the AndroidView factory; hosts the fragment's view.
    lateinit var container: FragmentContainerView

    AndroidView(
        factory = {
            FragmentContainerView(localContext).apply {
                // A stable id per call site lets findFragmentById find a fragment restored into
                // this container.
                id = containerId
                // The effect reads this; lateinit throws if the factory has not run yet.
                container = this
            }
        },
        modifier = modifier
    )

    // Adds the fragment when the effect starts and removes it again on dispose.
    DisposableEffect(fragmentManager, clazz, fragmentState) {
        // Reuse a fragment already attached to the container, otherwise create and add one.
        val fragment =
            fragmentManager.findFragmentById(container.id)
                ?: fragmentManager.fragmentFactory
                    .instantiate(localContext.classLoader, clazz.name).apply {
                        // Applied before the add so the fragment restores what the last dispose
                        // saved.
                        setInitialSavedState(
                            fragmentState.savedState.value as Fragment.SavedState?,
                        )
                        setArguments(arguments)

                        // Committed synchronously, so the fragment is added before onUpdate runs.
                        fragmentManager.beginTransaction()
                            .setReorderingAllowed(true)
                            .add(container, this, containerId.toString())
                            .commitNowAllowingStateLoss()
                    }

        fragmentManager.onContainerAvailable(container)
        // Unchecked cast; a fragment found by id is assumed to be of type T.
        updateCallback.value(fragment as T)

        // Runs when a key changes or the composable leaves, then the effect restarts with the new
        // keys.
        onDispose {
            // Persist state in FragmentState holder
            val savedState = fragmentManager.saveFragmentInstanceState(fragment)
            // Saved before the remove below, while the fragment is still added.
            fragmentState.savedState.value = savedState

            // Remove the fragment unless the FragmentManager has already saved its state.
            if (!fragmentManager.isStateSaved) {
                // commitNow throws once state is saved, hence the check above. Removed at once, so
                // an effect restarted with new keys does not find this fragment in the container.
                fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitNow()
            }
        }
    }
}
