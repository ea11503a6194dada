package io.obdavia;

/**
 * What an {@link EntryListAdapter} reports: a tap on one of its entries and a tap on the button of
 * its trailing setting row.
 */
public interface AdapterListener {

    void onEntryClick(ListEntry entry);

    void onSettingButtonClick();
}
