package io.obdavia;

/**
 * An activity whose toolbar title its screens set; an Activity puts the text into its action bar.
 */
public interface ToolbarTitleHost {

    void setTitle2(CharSequence title);
}
