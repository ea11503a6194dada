package io.obdavia;

public class LogEntryList extends LogEntryAdapter {

  public LogEntryList(
      EntryActionListener view,
      AccessViewState viewState,
      DateFormatter dateFormatter,
      DateFormatter timeFormatter,
      LogEntryFormatter logEntryFormatter) {
    super(view, viewState, dateFormatter, timeFormatter, logEntryFormatter);
  }

  public int getLastLogIndex() {
    if (!entries.isEmpty()) {
      // The cast assumes getIndex returns an Integer; the last entry is taken to hold the highest
      // index.
      return (Integer) entries.get(entries.size() - 1).getIndex();
    }
    // An empty list gives 0, so 0 cannot tell "no entries" apart from an entry whose index is 0.
    return 0;
  }

  /** The index of the oldest entry shown, as text (a box's entries carry the web's id); null while none is shown. */
  public String getOldestIndex() {
    return entries.isEmpty() ? null : String.valueOf(entries.get(entries.size() - 1).getIndex());
  }
}
