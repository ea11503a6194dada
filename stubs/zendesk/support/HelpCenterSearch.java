// Stand-in for the Zendesk Support SDK's zendesk.support.HelpCenterSearch (not served).
package zendesk.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An article search: text query, labels, categories and section; an unset part matches everything.
 */
public class HelpCenterSearch {

    private final String query;
    private final List<String> labelNames;
    private final List<Long> categoryIds;
    private final Long sectionId;

    private HelpCenterSearch(String query, List<String> labelNames, List<Long> categoryIds, Long sectionId) {
        this.query = query;
        this.labelNames = labelNames;
        this.categoryIds = categoryIds;
        this.sectionId = sectionId;
    }

    public String getQuery() {
        return query;
    }

    public List<String> getLabelNames() {
        return labelNames;
    }

    public List<Long> getCategoryIds() {
        return categoryIds;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public static class Builder {

        private String query;
        private final List<String> labelNames = new ArrayList<>();
        private final List<Long> categoryIds = new ArrayList<>();
        private Long sectionId;

        public Builder withQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder withLabelNames(String... labelNames) {
            this.labelNames.addAll(Arrays.asList(labelNames));
            return this;
        }

        public Builder withCategoryIds(List<Long> categoryIds) {
            this.categoryIds.addAll(categoryIds);
            return this;
        }

        public Builder withSectionId(Long sectionId) {
            this.sectionId = sectionId;
            return this;
        }

        public HelpCenterSearch build() {
            return new HelpCenterSearch(query, new ArrayList<>(labelNames), new ArrayList<>(categoryIds), sectionId);
        }
    }
}
