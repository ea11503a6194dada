/*
 * Sends the push authorizations from a PushAuthorizationList to the server and finishes when the
 * server replies with a socket event. getNextRequest reads the list when the request is built.
 * handleResponse ignores BLE replies. onSocketEvent completes the operation only on a
 * PushNukisResponse and copies its success into error.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.PushNukisResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.PushNukisRequest;
import io.obdavia.core.communication.result.PushNukisResult;

import org.apache.log4j.Logger;

/**
 * Pushes the current nukis to the server
 */
public class PushNukisCommand extends Operation {

  public final Logger log;

  public PushNukisResult result;
  public PushAuthorizationList nukiSource;

  public PushNukisCommand( PushAuthorizationList nukiSource ) {
    log = createLogger( PushNukisCommand.class, nukiSource );
    setData( nukiSource );
    // The result is also kept in a typed field, so onSocketEvent can mark it without a cast.
    setResult( result = new PushNukisResult() );
    this.nukiSource = nukiSource;
  }


  @Override
  public CommandPacket getNextRequest() {
    if( log.isInfoEnabled() )
      log.info( "pushing current nukis to server" );

    // The authorizations are read at send time, so changes made to the list after construction are
    // included.
    return new CommandPacket( new PushNukisRequest( nukiSource.getPushAuthorizations() ) );
  }


  @Override
  public int handleResponse( BleResponse message ) {
    // BLE replies play no part in this operation; 0 is returned for every one.
    return 0;
  }


  @Override
  public int onSocketEvent( SocketEvent event ) {
    // Marked with generator 1 for every event, including those that are not a PushNukisResponse.
    result.setGeneratedBy( 1 );

    if( event instanceof PushNukisResponse ) {
      // A failed server reply still ends the operation, but with error set.
      error = !event.isSuccess();
      return 25;
    }

    // Any other event returns 29 and leaves error as it was.
    return 29;
  }
}
