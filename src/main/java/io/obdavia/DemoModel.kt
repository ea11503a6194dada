package io.obdavia

/** What a demo shows: a description above a pager of steps. */
class DemoModel(val description: TextValue, val items: List<OnboardingStep>)
