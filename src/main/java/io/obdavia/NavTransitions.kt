package io.obdavia

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

// The page transitions of the Compose navigation hosts: going forward the new page slides in from
// the end and the old one out to the start; going back the other way round.

fun AnimatedContentTransitionScope<NavBackStackEntry>.navEnterTransition(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start)

fun AnimatedContentTransitionScope<NavBackStackEntry>.navExitTransition(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start)

fun AnimatedContentTransitionScope<NavBackStackEntry>.navPopEnterTransition(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End)

fun AnimatedContentTransitionScope<NavBackStackEntry>.navPopExitTransition(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End)
