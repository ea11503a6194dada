/*
 * Extends the Material alert dialog builder so a message can carry an optional count: the message
 * and two counts are collected through fluent setters, and applyMessage, run by create() and
 * show(), builds the final text. Because setMessage only stores the text and never passes it to
 * the parent, the message shown is whatever applyMessage produces at build time. Every override
 * returns this DialogBuilder, so chained calls keep the subclass type and can still reach the
 * count setters.
 */
package io.obdavia;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

public class DialogBuilder extends MaterialAlertDialogBuilder {

    /**
     * Held here rather than on the parent until applyMessage runs; it may be null.
     */
    public CharSequence message;
    public Integer primaryCount;
    public Integer secondaryCount;

    public DialogBuilder(Context context) {
        super(context);
    }

    /**
     * A count takes effect only when it is non-null and greater than zero, so zero or a negative
     * value behaves like no count.
     */
    public final boolean hasPrimaryCount() {
        return primaryCount != null && primaryCount > 0;
    }

    public final boolean hasSecondaryCount() {
        return secondaryCount != null && secondaryCount > 0;
    }

    /**
     * The secondary count wins when both counts are set; the message is rendered as HTML only when
     * a count is added. A dialog given no message (a title and its counts) shows the count alone.
     */
    public final void applyMessage() {
        CharSequence msg;
        // A null message is formatted as empty text, so with no message and a secondaryCount of 3
        // the dialog still shows the formatted count.
        CharSequence text = message == null ? "" : message;
        if (hasSecondaryCount()) {
            msg = Html.fromHtml(getContext().getString(ResourceIds14.messageWithSecondaryCount, text, secondaryCount));
        } else if (hasPrimaryCount()) {
            msg = Html.fromHtml(getContext().getString(ResourceIds14.messageWithPrimaryCount, text, primaryCount));
        } else {
            // With no usable count the stored message is passed on unchanged, not run through
            // HTML, and a null message stays null.
            msg = message;
        }
        super.setMessage(msg);
    }

    @Override
    public DialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public DialogBuilder setIcon(int iconId) {
        super.setIcon(iconId);
        return this;
    }

    public DialogBuilder setPrimaryCount(Integer primaryCount) {
        this.primaryCount = primaryCount;
        return this;
    }

    /**
     * Sets both counts in one call; passing null for either one clears that count.
     */
    public DialogBuilder setCounts(Integer primaryCount, Integer secondaryCount) {
        this.primaryCount = primaryCount;
        this.secondaryCount = secondaryCount;
        return this;
    }

    public DialogBuilder setSecondaryCount(Integer secondaryCount) {
        this.secondaryCount = secondaryCount;
        return this;
    }

    @Override
    public DialogBuilder setMessage(int messageId) {
        // The resource is resolved immediately and stored, replacing any CharSequence message set
        // earlier, so the last setMessage call wins.
        message = getContext().getString(messageId);
        return this;
    }

    @Override
    public androidx.appcompat.app.AlertDialog create() {
        // The message must be applied before the parent builds the dialog, because the parent only
        // sees text passed through super.setMessage.
        applyMessage();
        return super.create();
    }

    @Override
    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(int id, DialogInterface.OnClickListener onClickListener) {
        super.setNegativeButton(id, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        super.setNegativeButton(text, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder setNeutralButton(int id, DialogInterface.OnClickListener onClickListener) {
        super.setNeutralButton(id, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        super.setNeutralButton(text, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(int id, DialogInterface.OnClickListener onClickListener) {
        super.setPositiveButton(id, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        super.setPositiveButton(text, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public DialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public androidx.appcompat.app.AlertDialog show() {
        // Applies the message before building, the same as in create().
        applyMessage();
        return super.show();
    }
}
