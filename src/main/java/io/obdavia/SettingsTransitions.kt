package io.obdavia

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

/** The admin settings screens slide in from the end when opened and back out to the end when left. */
fun AnimatedContentTransitionScope<NavBackStackEntry>.settingsEnterTransition(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start)

fun AnimatedContentTransitionScope<NavBackStackEntry>.settingsExitTransition(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start)

fun AnimatedContentTransitionScope<NavBackStackEntry>.settingsPopEnterTransition(): EnterTransition =
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End)

fun AnimatedContentTransitionScope<NavBackStackEntry>.settingsPopExitTransition(): ExitTransition =
    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End)
