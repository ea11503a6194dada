/*
 * Command that changes an opener's security PIN: it builds a request packet carrying the new PIN,
 * the session challenge and the old PIN, reads the status reply into an
 * OpenerSetSecurityPinResult, and on socket errors records both PINs in that result before the
 * base handler runs.
 */
package io.obdavia;

import io.obdavia.core.communication.result.opener.OpenerSetSecurityPinResult;

import org.apache.log4j.Logger;

public class SetSecurityPinCommand
        extends
        PinOperationErrorHandler {

    public final Logger log;

    public final OpenerSetSecurityPinParams request;

    public final OpenerSetSecurityPinResult securityPinResult;

    public SetSecurityPinCommand ( OpenerSetSecurityPinParams setSecurityPinRequest ) {
        // The logger is made from the request first, and the result object is registered with the
        // base class through setResult.
        log = createLogger ( SetSecurityPinCommand.class, setSecurityPinRequest );
        securityPinResult = new OpenerSetSecurityPinResult();
        setOperationData ( setSecurityPinRequest );
        setResult ( securityPinResult );
        request = setSecurityPinRequest;
    }

    /** {@inheritDoc} */
    @Override
    public
    CommandPacket buildRequestWithChallenge ( ) {
        if ( log.isInfoEnabled() ) {
            log.info ( "setting opener security pin" );
        }

        int newPin = request.getNewPin();
        int oldPin = request.getOldPin();

        // Both PINs are narrowed to short, keeping only the low 16 bits, e.g. 70000 becomes 4464.
        return new CommandPacket (
                3, request.getDeviceType(),
                new KeyDataCommand ( ( short ) newPin, getChallenge(), ( short ) oldPin ) );
    }

    /** {@inheritDoc} */
    @Override
    public
    int handleResponse ( BleResponse uartResponse ) {
        // Status replies return 25 and set error when incomplete, though error is never cleared
        // here; any other reply returns 29.
        if ( uartResponse instanceof StatusCommand ) {
            if ( log.isDebugEnabled() ) {
                log.debug ( "got status response for setting security pin: " + uartResponse );
            }
            StatusCommand openerStatusResponse = ( StatusCommand ) uartResponse;
            //check if the command failed
            if ( !openerStatusResponse.isComplete() ) {
                error = true;
            }
            securityPinResult.applyGeneratedBy ( uartResponse );
            return 25;
        }
        return 29;
    }

    /** {@inheritDoc} */
    @Override
    public
    void onSocketError ( int errorCode ) {
        log.error ( "got socket fail while setting security pin " + errorCode );
        securityPinResult.setOldPin ( ( short ) request.getOldPin() );
        securityPinResult.setNewPin ( ( short ) request.getNewPin() );
        super.onSocketError ( errorCode );
    }

}
