/*
 * Tracks receivers registered with LocalBroadcastManager against the context given to init, which
 * must run first because every register and unregister call uses that context. unregisterAll
 * unregisters each tracked receiver and, if any were tracked, sends sendNukiAck(-1) through the
 * communication endpoint.
 */
package io.obdavia;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import io.obdavia.core.communication.CommunicationServiceEndpoint;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BroadcastReceiverManager {
  public static final Logger LOG = Logger.getLogger(BaseFragment.class);

  public CommunicationHelper serviceHelper;
  public CommunicationServiceEndpoint communicationEndpoint;

  public Context context;
  public List<BroadcastReceiver> receivers = new ArrayList<>();

  public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    if (LOG.isTraceEnabled()) {
      LOG.trace("Registering Receiver: " + receiver.getClass().getSimpleName());
    }

    // The receiver is listed before it is registered; adding the same receiver twice lists it
    // twice.
    receivers.add(receiver);
    LocalBroadcastManager.getInstance(context)
            .registerReceiver(receiver, filter);
}

  public void unregisterAll(){
    // The list is not cleared here, so a later call unregisters the same receivers again and sends
    // another ack.
    for (BroadcastReceiver receiver: receivers) {
      if (LOG.isTraceEnabled()) {
        LOG.trace("Unregistering Receiver: " + receiver.getClass().getSimpleName());
      }
      LocalBroadcastManager.getInstance(context)
              .unregisterReceiver(receiver);
    }

    // The ack with -1 is sent only when at least one receiver was tracked.
    if (receivers.size() > 0){
      if (LOG.isDebugEnabled()){
        LOG.debug("Some operations are left for this fragment - cancel all running operations");
      }

      communicationEndpoint.sendNukiAck(-1);
    }
  }

  public void init(Context context, CommunicationServiceEndpoint communicationEndpoint, CommunicationHelper communicationHelper){
    this.context = context;
    this.communicationEndpoint = communicationEndpoint;
    this.serviceHelper = communicationHelper;
  }
  public void unregisterReceiver(BroadcastReceiver receiver) {
    // List.remove drops only the first matching entry.
    receivers.remove(receiver);
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
  }
}
