// Stand-in for the Zendesk Support SDK's zendesk.support.SearchArticle (not served).
package zendesk.support;

/**
 * A search hit: the article with its section.
 */
public class SearchArticle {

    private final Article article;
    private final Section section;

    SearchArticle(Article article, Section section) {
        this.article = article;
        this.section = section;
    }

    public Article getArticle() {
        return article;
    }

    public Section getSection() {
        return section;
    }
}
