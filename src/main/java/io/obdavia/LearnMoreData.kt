/*
 * Holds an article id as a data class, so two instances with equal ids are equal.
 */
package io.obdavia

data class LearnMoreData(val articleId: Long)
