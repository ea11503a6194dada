package io.obdavia

import zendesk.support.Article

/**
 * A help center article together with the names of the category and section it is listed under.
 */
data class HelpArticle(val article: Article, val categoryName: String?, val sectionName: String?) {
    val id: Long
        get() = article.id

    val title: String?
        get() = article.title
}
