package io.obdavia;

/**
 * What reading a smart lock's daily statistics needs (DailyStatisticsOperation): the security PIN.
 */
public class DailyStatisticsQuery extends SecureCommand {

    public int securityPin;

    public DailyStatisticsQuery(int transactionId) {
        super(transactionId);
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }
}
