package io.obdavia;

/**
 * One row of a plain name/value list (ItemAdapter), such as a door's technical info: rows with the same id are the same row.
 */
public class TechnicalInfoItem {
    private int id;
    private String title;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "TechnicalInfoItem{id=" + id + ", title=" + title + ", value=" + value + "}";
    }
}
