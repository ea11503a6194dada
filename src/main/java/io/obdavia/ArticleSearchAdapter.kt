/*
 * A RecyclerView adapter over a mutable list of HelpArticle. Each row shows the article title,
 * with HTML entities decoded to plain text, above a category › section path, and a tap reports the
 * tapped article to the optional listener. The caller owns the public list and must notify the
 * adapter after changing it.
 */
package io.obdavia

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows help center articles with the category and section each belongs to. The owner fills
 * articles and calls the notify methods itself.
 */
class ArticleSearchAdapter : RecyclerView.Adapter<ArticleSearchAdapter.ArticleViewHolder>() {
    val articles: MutableList<HelpArticle> = mutableListOf()

    var articleClickListener: ArticleClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.help_center_article_item, parent, false)
        return ArticleViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.bind(articles[position])
    }

    override fun getItemCount(): Int = articles.size

    interface ArticleClickListener {
        fun onArticleClicked(article: HelpArticle)
    }

    inner class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout that lacks either id fail when the holder is created, not later
         * during bind.
         */
        private val titleView: TextView = itemView.findViewById<TextView>(R.id.articleTitle)!!
        private val pathView: TextView = itemView.findViewById<TextView>(R.id.articlePath)!!

        fun bind(article: HelpArticle) {
            // Titles may hold HTML entities.
            titleView.text = Html.fromHtml(article.title.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString()
            // Null parts are dropped: a category "Setup" with no section shows just "Setup", and
            // when both are null the text is empty.
            pathView.text = listOfNotNull(article.categoryName, article.sectionName).joinToString(" › ")
            itemView.setOnClickListener {
                // The position is read at click time rather than captured at bind, so the reported
                // article matches the current list even after items move. NO_POSITION, which a
                // holder being removed returns, makes the tap do nothing.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // With no listener set, the tap is a no-op.
                    articleClickListener?.onArticleClicked(articles[position])
                }
            }
        }
    }
}
