/*
 * Renames a fob by writing the new name into the shared CommunicationHelper, sending a set-config
 * request, and settling the outcome when the result broadcast arrives. The name is applied to the
 * helper before the request, so success needs no further update, while failure puts the previous
 * name back. Each rename registers a one-shot receiver that carries the previous name, and the
 * listener is told when a request starts, succeeds or fails.
 */
package io.obdavia.fob.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.obdavia.BroadcastReceiverManager;
import io.obdavia.CommunicationHelper;
import io.obdavia.FirmwareVersions;
import io.obdavia.core.communication.result.fob.FobSetConfigResult;

import java.util.Random;

import org.apache.log4j.Logger;

public class FobRenameController extends BroadcastReceiverManager
{
    public static final Logger logger = Logger.getLogger(FobRenameController.class);
    public RenameListener listener;

    public static Logger getLogger() {
        return logger;
    }

    public FobRenameController(CommunicationHelper serviceHelper, RenameListener listener) {
        this.serviceHelper = serviceHelper;
        this.listener = listener;
    }

    /**
     * On failure the helper still holds the attempted name, so it is read before oldName replaces
     * it, and then it goes to the listener; for example, renaming "Car" to "Van" and failing
     * restores "Car" and reports "Van".
     */
    private void handleResult(FobSetConfigResult result, String oldName) {
        if(result.isError()) {
            String newName = serviceHelper.getName();
            serviceHelper.setName(oldName);
            logger.error("setting fob config failed: " + result.toString());
            listener.onRenameFailed(result, newName);
        } else {
            listener.onRenameSuccess();
        }
    }

    public boolean isFobConfigSupported() {
        // Renaming needs firmware at or above the FOB_CONFIG version; the settings screen uses
        // this to decide whether the name is editable.
        boolean ok = FirmwareVersions.isAtLeast(serviceHelper.getFirmwareVersion(), FirmwareVersions.FOB_CONFIG.getVersion());

        if (!ok) {
            logger.warn("fob firmware does not support changing fob config");
        }

        return ok;
    }

    public void renameFob(String name) {
        String oldName = serviceHelper.getName();
        // Names are compared after trimming, so "Van " against "Van" sends nothing and fires no
        // callback; a name that differs is stored as given, untrimmed.
        if (oldName.trim().equals(name.trim())) {
            //if old and new name don't differ, do nothing
            return;
        }

        // Fires only after the equality check, so an unchanged name never opens a progress dialog.
        listener.onRenameStarted();
        serviceHelper.setName(name);

        if(logger.isDebugEnabled()) logger.debug("renaming fob");

        IntentFilter filter = new IntentFilter();
        filter.addAction("io.obdavia.DELIVER_FOB_SET_CONFIG_RESULT");
        registerReceiver(new RenameResultReceiver(oldName), filter);
        communicationEndpoint.requestFobSetConfig(serviceHelper, new Random().nextInt());
    }

    public class RenameResultReceiver extends BroadcastReceiver
    {
        public final String oldName;

        /**
         * Kept per receiver, so each rename restores the name that was current when it began.
         */
        public RenameResultReceiver(String oldName) {
            this.oldName = oldName;
        }
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (getLogger().isInfoEnabled()) getLogger().info("received intent " + intent.getAction());
            try {
                if ("io.obdavia.DELIVER_FOB_SET_CONFIG_RESULT".equals(intent.getAction()))
                    handleResult((FobSetConfigResult) intent.getParcelableExtra("result"), oldName);
            } finally {
                unregisterReceiver(this);
            }
        }
    }

    public interface RenameListener {
        void onRenameSuccess();
        void onRenameFailed(FobSetConfigResult result, String oldName);
        void onRenameStarted();
    }
}
