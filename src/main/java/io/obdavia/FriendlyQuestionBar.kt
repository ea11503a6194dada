package io.obdavia

/**
 * A support request raised from a step's "get in touch" question: the question's button title,
 * title and message and whether it animates in, and the tags that tell such requests apart.
 * The request carries the message as its description and the tags; the button title, title and
 * animation belong to the question shown in the step.
 */
fun FriendlyQuestionBar(
    buttonTitle: TextResource,
    title: TextResource,
    message: TextResource,
    isAnimatable: Boolean = false,
    tags: List<String> = emptyList(),
): SupportTicketConfig = SupportTicketConfig(description = message, additionalSupportTags = tags)
