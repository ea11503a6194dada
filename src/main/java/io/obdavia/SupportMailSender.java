/*
 * Builds ACTION_SEND mail intents for support and defect reports and starts them from the given
 * context. Each method fills recipient, subject and body from string resources or TextValue texts,
 * writing device ids as uppercase hex, and sets the type to message/rfc822. When no activity can
 * take the intent, the error is logged and reported to AppContext and the method returns normally.
 * No method keeps state, so one instance can serve every call.
 */
package io.obdavia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import org.apache.log4j.Logger;

public class SupportMailSender {

    public static final Logger LOGGER = Logger.getLogger(SupportMailSender.class);

    /** A support mail whose recipient, subject and text the caller has prepared. */
    public void send(Context context, TextValue recipient, TextValue subject, TextValue body) {
        // Each TextValue is turned into a plain string; the recipient goes into a one-element
        // array because EXTRA_EMAIL takes String[].
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {HtmlTextHelperKt.getPlainString(context, recipient)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, HtmlTextHelperKt.getPlainString(context, subject));
        mailIntent.putExtra(Intent.EXTRA_TEXT, HtmlTextHelperKt.getPlainString(context, body));
        // startActivity throws ActivityNotFoundException when no app handles the intent; it is
        // caught so the caller sees no exception.
        try {
            context.startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            LOGGER.error("failed opening activity to send a support mail", e);
            AppContext.getInstance().reportException(e);
        }
    }

    public void sendDoorActivationCodeMail(Context context, int nukiId, String doorActivationCode){
        // Example: 1715004 becomes "1a2b3c", then "1A2B3C"; a negative id gives eight digits, so
        // -1 becomes "FFFFFFFF".
        String nukiIdHex = Integer.toHexString(nukiId).toUpperCase();
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {context.getString(ResourceIds14.doorActivationCodeEmail)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(ResourceIds14.doorActivationCodeSubject));
        // Formatted with the hex id first and the activation code second.
        mailIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(ResourceIds14.doorActivationCodeText, nukiIdHex, doorActivationCode));
        try {
            context.startActivity(mailIntent);
        } catch (ActivityNotFoundException e){
            LOGGER.error("failed opening activity to send a door activation code mail", e);
            AppContext.getInstance().reportException(e);
        }
    }

    public void sendCalibrationDefectMail(Context context, int nukiId, int firmwareVersion, short[] deviation){
        String nukiIdHex = Integer.toHexString(nukiId).toUpperCase();
        String firmwareVersionHex = Integer.toHexString(firmwareVersion).toUpperCase();
        // A null deviation is written as "-".
        String deviationString = deviation == null ? "-" : FirmwareVersions.format(deviation);
        // The hex firmware version appears in both subject and body.
        String subject = context.getString(ResourceIds14.calibrationSubject, firmwareVersionHex);
        String message = context.getString(ResourceIds14.calibrationText, firmwareVersionHex, nukiIdHex, deviationString);
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {context.getString(ResourceIds14.defectEmail)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            context.startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            LOGGER.error("failed opening activity to send a calibration defect mail", e);
            AppContext.getInstance().reportException(e);
        }
    }

    public void sendBridgeDefectMail(Context context, int bridgeNukiId, int firmwareVersion, boolean hex, short[] deviation){
        String nukiIdHex = Integer.toHexString(bridgeNukiId).toUpperCase();
        // Example: firmware 256 is written "100" when hex is set and "256" otherwise.
        String firmwareVersionStr = hex ? Integer.toHexString(firmwareVersion).toUpperCase() : String.valueOf(firmwareVersion);
        String deviationString = deviation == null ? "-" : FirmwareVersions.format(deviation);
        String subject = context.getString(ResourceIds14.bridgeDefectSubject, firmwareVersionStr);
        String message = context.getString(ResourceIds14.bridgeDefectText, firmwareVersionStr, nukiIdHex, deviationString);
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {context.getString(ResourceIds14.bridgeDefectEmail)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            context.startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            LOGGER.error("failed opening activity to send a bridge defect mail", e);
            AppContext.getInstance().reportException(e);
        }
    }

    public void sendDoorActivationStatusMail(Context context, int nukiId, boolean enabled){
        String nukiIdHex = Integer.toHexString(nukiId).toUpperCase();
        String subject;
        String message;
        // enabled picks the subject and text pair; both texts take only the hex id.
        if (enabled) {
            subject = context.getString(ResourceIds14.doorActivationEnabledSubject);
            message = context.getString(ResourceIds14.doorActivationEnabledText, nukiIdHex);
        } else {
            subject = context.getString(ResourceIds14.doorActivationDisabledSubject);
            message = context.getString(ResourceIds14.doorActivationDisabledText, nukiIdHex);
        }
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {context.getString(ResourceIds14.doorActivationStatusEmail)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            context.startActivity(mailIntent);
        } catch (ActivityNotFoundException e){
            LOGGER.error("failed opening activity to send a door activation code mail", e);
            AppContext.getInstance().reportException(e);
        }
    }

    public void sendExternalSensorDefectMail(Context context, int nukiId, int deviceType, String deviceName){
        // The device type is written in hex; the recipient is the same defect address the
        // calibration mail uses.
        String sensorIdHex = Integer.toHexString(deviceType).toUpperCase();
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {context.getString(ResourceIds14.defectEmail)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(ResourceIds14.externalSensorSubject));
        // Text arguments in order: hex nuki id, hex device type, device name.
        mailIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(ResourceIds14.externalSensorDefectText, Integer.toHexString(nukiId).toUpperCase(), sensorIdHex, deviceName));
        try {
            context.startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            LOGGER.error("failed opening activity to send an external door sensor defect mail", e);
            AppContext.getInstance().reportException(e);
        }
    }

    public void sendExternalSensorNotMountedMail(Context context, int nukiId, int deviceType, String deviceName){
        // Same recipient and subject as the defect mail; only the body resource differs.
        String sensorIdHex = Integer.toHexString(deviceType).toUpperCase();
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("message/rfc822");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {context.getString(ResourceIds14.defectEmail)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(ResourceIds14.externalSensorSubject));
        mailIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(ResourceIds14.externalSensorNotMountedText, Integer.toHexString(nukiId).toUpperCase(), sensorIdHex, deviceName));
        try {
            context.startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            LOGGER.error("failed opening activity to send an external door sensor not mounted mail", e);
            AppContext.getInstance().reportException(e);
        }
    }
}
