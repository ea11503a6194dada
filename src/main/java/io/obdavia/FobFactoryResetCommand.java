/*
 * BLE operation that asks a fob to factory reset. getNextRequest builds one empty-payload request
 * addressed by the fob's device type. handleResponse then accepts only a KeypadPendingResponse to
 * finish, recording a failure in error.
 */
package io.obdavia;

import io.obdavia.core.communication.result.fob.FobFactoryResetResult;

import org.apache.log4j.Logger;

public class FobFactoryResetCommand extends BaseBleOperation implements SignedRequestContext {

    public final Logger log;

    public FobFactoryResetCommand( IntParamBase params ) {
        log = createLogger( FobFactoryResetCommand.class, params );
        setOperationData( params );
        setResult( new FobFactoryResetResult() );
    }


    @Override
    public CommandPacket getNextRequest() {
        if( log.isInfoEnabled() )
            log.info( "executing factory reset on fob" );

        // The reset needs no arguments, so the packet carries an empty payload.
        ZeroPayloadCommand packet = new ZeroPayloadCommand();
        // The request goes to the fob's characteristics (its device type).
        return new CommandPacket( 4, getData().getDeviceType(), packet );
    }


    @Override
    public int handleResponse( BleResponse response ) {
        // Any other reply type returns 29 without marking the result or setting error.
        if( !(response instanceof KeypadPendingResponse) )
            return 29;

        if( log.isDebugEnabled() )
            log.debug( "got status response: " + response );

        // A failed status sets error but still falls through to finish with 25.
        if( !((KeypadPendingResponse) response).isSuccess() )
            error = true;

        result.setGeneratedBy( 2 );
        return 25;
    }
}
