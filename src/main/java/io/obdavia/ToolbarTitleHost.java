package io.obdavia;

/**
 * An activity whose toolbar title its screens set; an Activity meets it with its own setTitle.
 */
public interface ToolbarTitleHost {

    void setTitle(CharSequence title);
}
