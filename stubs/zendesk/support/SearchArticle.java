// Stand-in for the Zendesk Support SDK's zendesk.support.SearchArticle (not served).
package zendesk.support;

/**
 * A search hit: the article with its section and category.
 */
public class SearchArticle {

    private final Article article;
    private final Section section;
    private final Category category;

    SearchArticle(Article article, Section section, Category category) {
        this.article = article;
        this.section = section;
        this.category = category;
    }

    public Article getArticle() {
        return article;
    }

    public Section getSection() {
        return section;
    }

    public Category getCategory() {
        return category;
    }
}
