package io.obdavia;

import io.obdavia.data_report.ui.DataReportActivity;

/**
 * Entry point of the component through which BaseDataReportActivity injects its target.
 */
public interface DataReportInjector {
    void inject(DataReportActivity dataReportActivity);
}
