/*
 * Records a location API call in a ReportBuilder and sends it through the report manager, as both
 * a report and an event, on success or failure. The nested builder fills in the transaction ID,
 * package, app version and API name, then hands its ReportBuilder to the event. Builder and event
 * therefore share one instance, and further changes on either are seen by both.
 */
package io.obdavia;

import com.huawei.hms.location.api.request.BaseLocationReq;
import com.huawei.location.lite.common.report.ReportBuilder;

public class LocationReportEvent {
    public ReportBuilder reportBuilder;

    public LocationReportEvent(ReportBuilder reportBuilder) {
        this.reportBuilder = reportBuilder;
    }

    public void reportSuccess(String result) {
        reportBuilder.setResult(result);
        reportBuilder.setCostTime();
        ReportManager.getInstance().report(reportBuilder);
        ReportManager.getInstance().reportEvent(reportBuilder);
        // Runs only on the success path, and only after both sends, so the reports already sent
        // keep their earlier call time.
        reportBuilder.setCallTime();
    }

    public void reportFailure(String errorCode) {
        reportBuilder.setErrorCode(errorCode);
        reportBuilder.setCostTime();
        ReportManager.getInstance().report(reportBuilder);
        ReportManager.getInstance().reportEvent(reportBuilder);
    }

    public static class LocationReportEventBuilder {
        public ReportBuilder reportBuilder;

        public LocationReportEventBuilder() {
            reportBuilder = new ReportBuilder();
        }

        public LocationReportEventBuilder withRequest(BaseLocationReq baseLocationReq) {
            // A null request is skipped, leaving those fields unset instead of failing.
            if (baseLocationReq != null) {
                reportBuilder.setTransactionID(baseLocationReq.getLocTransactionId());
                reportBuilder.setPackage(baseLocationReq.getPackageName());
                // The version code is looked up by the request's package name and stored as its
                // decimal string.
                reportBuilder.setCpAppVersion(String.valueOf(BaseFragment23.getVersionCode(baseLocationReq.getPackageName())));
            }
            return this;
        }

        public LocationReportEventBuilder withApiName(String apiName) {
            this.reportBuilder.setApiName(apiName);
            return this;
        }

        public LocationReportEvent build() {
            return new LocationReportEvent(this.reportBuilder);
        }
    }
}
