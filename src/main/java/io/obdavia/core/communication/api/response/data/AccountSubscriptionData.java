/*
 * Describes one account subscription: string ids, a numeric subscription id, a period, a quantity,
 * a status and three DateTime dates marked DateTimeConversion. Values are read through getters;
 * the class has no setters or constructor.
 */
package io.obdavia.core.communication.api.response.data;

import io.obdavia.core.communication.api.adapter.DateTimeConversion;
import io.obdavia.core.util.DateTime;

public class AccountSubscriptionData {

    private String giftArticle;
    private String id;

    @DateTimeConversion
    private DateTime nextPaymentDate;

    /**
     * No getter reads period; only toString includes it.
     */
    private int period;

    @DateTimeConversion
    private DateTime periodEndDate;

    private int quantity;

    @DateTimeConversion
    private DateTime startDate;

    private String status;
    private int subscriptionId;

    public String getGiftArticle() {
        return giftArticle;
    }

    public String getId() {
        return id;
    }

    public DateTime getNextPaymentDate() {
        return nextPaymentDate;
    }

    public DateTime getPeriodEndDate() {
        return periodEndDate;
    }

    public int getQuantity() {
        return quantity;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    @Override
    public String toString() {
        // giftArticle is the only field that this text leaves out.
        return getClass().getSimpleName() + "{" +
                "id='" + id + '\'' +
                ", subscriptionId=" + subscriptionId +
                ", period=" + period +
                ", quantity=" + quantity +
                ", status='" + status + '\'' +
                ", startDate=" + startDate +
                ", periodEndDate=" + periodEndDate +
                ", nextPaymentDate=" + nextPaymentDate +
                '}';
    }
}
