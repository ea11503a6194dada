/*
 * Writes the text of a clip payload into a TextView's editable text. onReceiveContent hands
 * payloads with source 2 back unchanged. For every other payload it turns each clip item into text
 * with coerceItemText. The first non-null result replaces the selection through replaceSelection,
 * and each later one is inserted at the selection end after a newline. Such payloads are consumed
 * and null is returned, even when no item yields text.
 */
package io.obdavia;

import androidx.glance.appwidget.ContentReceiver;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ClipDataTextReceiver implements ContentReceiver {
    @Override
    public ContentPayload onReceiveContent(View view, ContentPayload payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        if (payload.getSource() == 2) {
            return payload; // No special handling required.
        }
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        // Assumes the view is a TextView whose text is an Editable; any other view throws
        // ClassCastException.
        TextView target = (TextView) view;
        Editable editable = (Editable) target.getText();
        Context context = target.getContext();
        boolean replacedSelection = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text = coerceItemText(context, clip.getItemAt(i), flags);
            if (text != null) {
                if (!replacedSelection) {
                    replaceSelection(editable, text);
                    replacedSelection = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
        }
        return null;
    }

    public static CharSequence coerceItemText(Context context, ClipData.Item item, int flags) {
        // Bit 1 of flags selects plain text: coerced text that carries spans is reduced to a
        // String, so its styling is dropped. Without that bit the styled text is kept.
        boolean coerceToText = (flags & 1) != 0;
        if (coerceToText) {
            CharSequence text = item.coerceToText(context);
            return (text instanceof Spanned) ? text.toString() : text;
        } else {
            return item.coerceToStyledText(context);
        }
    }

    public static void replaceSelection(Editable editable, CharSequence replacement) {
        // Handles a reversed or missing selection. Start 5 and end 2 give the range 2..5, and -1
        // for both gives 0..0, which inserts at the start.
        int selStart = Selection.getSelectionStart(editable);
        int selEnd = Selection.getSelectionEnd(editable);
        int start = Math.max(0, Math.min(selStart, selEnd));
        int end = Math.max(0, Math.max(selStart, selEnd));
        // Collapses the selection to the end of the range before replacing it, so it no longer
        // spans the text being replaced.
        Selection.setSelection(editable, end);
        editable.replace(start, end, replacement);
    }
}
