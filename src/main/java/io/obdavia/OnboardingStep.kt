/*
 * Immutable holder for one onboarding step: title and description as TextResource, plus a nullable
 * title icon and an image, both as ints.
 */
package io.obdavia

class OnboardingStep(val stepTitle: TextResource, val stepTitleIcon: Int?, val description: TextResource, val image: Int)
