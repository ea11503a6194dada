package io.obdavia;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Renames a stored device: a dialog shows the device's name in a text field, and OK stores the
 * new name (a blank entry keeps the old one).
 */
public class OpenerNameFormatter {

    public void showRenameDialog(Activity activity, int title, int nukiId) {
        final Authorization device = AuthorizationStore.getById(nukiId);
        if (device == null || activity == null || activity.isFinishing()) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setText(device.getName());
        new MaterialAlertDialogBuilder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    if (!name.isEmpty()) {
                        device.setName(name);
                        AuthorizationStore.save(device);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
