package io.obdavia;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * Visits an admin config handler (AdminConfigContract.accept) and receives its communication
 * endpoint.
 */
public interface ConfigVisitor {

    void visit(CommunicationServiceEndpoint endpoint);
}
