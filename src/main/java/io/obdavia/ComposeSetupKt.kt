package io.obdavia

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.WrappedComposition
import java.util.Collections
import java.util.WeakHashMap

/**
 * Shared by every compose view added below, wrapping content on both axes.
 */
private val WrapContentParams = ViewGroup.LayoutParams(
    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
)

/**
 * Creates a composition that applies its changes to the given [container].
 */
internal fun createComposition(
    container: Container,
    parent: CoroutineContext2,
): CompositionHandle = Composition(
    ComposeNodeListUpdater(container),
    parent
)

/**
 * Composes the given composable into the given view.
 *
 * The new composition can be logically "linked" to an existing one. To do this,
 * the compositionContext of the previous composition can be passed as the parent.
 *
 * @param parent The parent context of the new composition.
 * @param content Composable that describes the content.
 */
fun AbstractComposeView.setContent(parent: CoroutineContext2, content: @Composable () -> Unit): Composition {

    ComposeRecomposer.ensureStarted()

    // reuse the compose view that is already the first child, otherwise start from an empty view
    val existingComposeView = if (childCount > 0) getChildAt(0) as? AndroidComposeView else {
        removeAllViews(); null
    }

    // A reused view keeps its old coroutine context until setComposeContent compares it with the
    // parent.
    val composeView =
        if (existingComposeView != null) existingComposeView else AndroidComposeView(
            this.context,
            parent.get()
        ).also { addView(it.view, WrapContentParams) }
    return setComposeContent(composeView, parent, content)
}

internal fun setComposeContent(
    owner: AndroidComposeView,
    parent: CoroutineContext2,
    content: @Composable () -> Unit
): Composition {

    // Created once per owner and weak-keyed, so entries vanish once their keys are garbage
    // collected.
    if (isInspectionEnabled() && owner.getTag(ResourceIds6.trackedSetTag) == null) {
        val set = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
        owner.setTag(ResourceIds6.trackedSetTag, set)
    }

    // Built on every call but only wrapped when no cached wrapper exists on the view.
    val original = newComposition(ComposeNodeListUpdater(owner.root), parent)
    // The wrapper is cached in a view tag, so repeat calls reuse it and only swap the content.
    var composition = (
            owner.view.getTag(ResourceIds6.wrappedCompositionTag) as? WrappedComposition
            ) ?: WrappedComposition(
        owner,
        original
    ).also {
        owner.view.setTag(ResourceIds6.wrappedCompositionTag, it)
    }
    composition.setContent(content)

    // Compared first so an unchanged context is not reassigned.
    if (owner.coroutineContext != parent.get()) {
        owner.coroutineContext = parent.get()
    }

    return composition
}
