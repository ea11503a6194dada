// Stand-in for the Zendesk Support SDK's zendesk.support.HelpCenterProvider (not served).
package zendesk.support;

import io.obdavia.ResultCallback5;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The help center held in memory: the categories, sections and articles put into it, searched and voted on here.
 * It starts empty; a missing article answers 404.
 */
public class HelpCenterProvider {

    private final Map<Long, Category> categories = new LinkedHashMap<>();
    private final Map<Long, Section> sections = new LinkedHashMap<>();
    private final Map<Long, Article> articles = new LinkedHashMap<>();
    private final List<ArticleVote> votes = new ArrayList<>();

    HelpCenterProvider() {
    }

    public synchronized void putCategory(Category category) {
        categories.put(category.getId(), category);
    }

    public synchronized void putSection(Section section) {
        sections.put(section.getId(), section);
    }

    public synchronized void putArticle(Article article) {
        articles.put(article.getId(), article);
    }

    /**
     * This stub answers from the articles put into memory and reports a missing one as a 404
     * ZendeskError, whereas the SDK fetches articles from the Help Center API.
     */
    public void getArticle(Long articleId, ResultCallback5<Article> callback) {
        Article article;
        synchronized (this) {
            article = articles.get(articleId);
        }
        if (article == null) {
            callback.onError(new ZendeskError(404, "Article " + articleId + " not found"));
        } else {
            callback.onSuccess(article);
        }
    }

    public void getArticles(Long sectionId, ResultCallback5<List<Article>> callback) {
        List<Article> result = new ArrayList<>();
        synchronized (this) {
            for (Article article : articles.values()) {
                if (article.getSectionId() != null && article.getSectionId().equals(sectionId)) {
                    result.add(article);
                }
            }
        }
        callback.onSuccess(result);
    }

    public void getSections(Long categoryId, ResultCallback5<List<Section>> callback) {
        List<Section> result = new ArrayList<>();
        synchronized (this) {
            for (Section section : sections.values()) {
                if (section.getCategoryId() != null && section.getCategoryId().equals(categoryId)) {
                    result.add(section);
                }
            }
        }
        callback.onSuccess(result);
    }

    public void searchArticles(HelpCenterSearch search, ResultCallback5<List<SearchArticle>> callback) {
        List<SearchArticle> result = new ArrayList<>();
        synchronized (this) {
            for (Article article : articles.values()) {
                Section section = sections.get(article.getSectionId());
                if (matches(search, article, section)) {
                    // A category that was never put in is known only by its section's id, without a name.
                    Long categoryId = section == null ? null : section.getCategoryId();
                    Category category = categories.get(categoryId);
                    result.add(new SearchArticle(article, section, category != null ? category : new Category(categoryId, null)));
                }
            }
        }
        callback.onSuccess(result);
    }

    private static boolean matches(HelpCenterSearch search, Article article, Section section) {
        if (search.getSectionId() != null && !search.getSectionId().equals(article.getSectionId())) {
            return false;
        }
        if (!search.getCategoryIds().isEmpty() && (section == null || !search.getCategoryIds().contains(section.getCategoryId()))) {
            return false;
        }
        if (!search.getLabelNames().isEmpty() && !article.getLabelNames().containsAll(search.getLabelNames())) {
            return false;
        }
        // Query matching here is a case-insensitive substring test on title and body, not the
        // server-side search that the SDK requests.
        if (search.getQuery() != null) {
            String query = search.getQuery().toLowerCase(Locale.ROOT);
            String title = article.getTitle() == null ? "" : article.getTitle().toLowerCase(Locale.ROOT);
            String body = article.getBody() == null ? "" : article.getBody().toLowerCase(Locale.ROOT);
            return title.contains(query) || body.contains(query);
        }
        return true;
    }

    public void upvoteArticle(Long articleId, ResultCallback5<ArticleVote> callback) {
        vote(articleId, 1, callback);
    }

    public void downvoteArticle(Long articleId, ResultCallback5<ArticleVote> callback) {
        vote(articleId, -1, callback);
    }

    private void vote(Long articleId, int value, ResultCallback5<ArticleVote> callback) {
        ArticleVote vote = null;
        synchronized (this) {
            Article article = articles.get(articleId);
            if (article != null) {
                article.vote(value);
                // Vote ids here are 1, 2, 3 in casting order within this process; in the SDK the
                // server assigns them.
                vote = new ArticleVote((long) votes.size() + 1, articleId, value);
                votes.add(vote);
            }
        }
        if (vote == null) {
            callback.onError(new ZendeskError(404, "Article " + articleId + " not found"));
        } else {
            callback.onSuccess(vote);
        }
    }
}
