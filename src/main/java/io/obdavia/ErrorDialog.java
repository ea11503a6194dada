/*
 * Gathers a title, message, error codes, buttons, icon and listeners through chained setters and
 * shows them as a Material alert dialog. Title, buttons, icon and cancel settings go straight into
 * the builder. The message, its arguments, the codes, the show listener, the link flag and the
 * index handler are held in fields and applied only in show(), so they may be set in any order
 * before it. Many setters are aliases that delegate to the same few. buildMessage joins the
 * message and the codes into the text that is shown.
 */
package io.obdavia;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * An error dialog: a title, a message and, when given, the error codes behind it, which are shown
 * after the message so that support can tell the failures apart.
 */
public class ErrorDialog {

    private final Context context;
    private final MaterialAlertDialogBuilder builder;

    /**
     * Only one of message and messageId is in use: each setMessage overload clears the other, and
     * buildMessage prefers a non-zero messageId.
     */
    private CharSequence message;
    @StringRes
    private int messageId;
    /**
     * Empty by default, so a message resource is formatted with no arguments.
     */
    private Object[] messageArgs = new Object[0];
    /**
     * Null shows no codes. detailCode is shown only alongside errorCode.
     */
    private Integer errorCode;
    private Integer detailCode;
    private DialogInterface.OnShowListener onShowListener;
    private boolean linkToHelp;
    /**
     * Called only by the positive button set through the CharSequence overload.
     */
    private kotlin.jvm.functions.Function1<Integer, kotlin.Unit> positiveWithIndex;

    public ErrorDialog(Context context) {
        this.context = context;
        this.builder = new MaterialAlertDialogBuilder(context);
    }

    public ErrorDialog setTitle(@StringRes int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    /** A title whose format takes the string given by titleArgId. */
    public ErrorDialog setTitle(@StringRes int titleId, @StringRes int titleArgId) {
        // The argument's string is looked up first and then substituted into the title's format.
        builder.setTitle(context.getString(titleId, context.getString(titleArgId)));
        return this;
    }

    public ErrorDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public ErrorDialog setMessage(@StringRes int messageId) {
        this.messageId = messageId;
        this.message = null;
        return this;
    }

    public ErrorDialog setMessage(CharSequence message) {
        this.message = message;
        this.messageId = 0;
        return this;
    }

    /** The format arguments of the message resource. */
    public ErrorDialog setMessageArgs(Object... args) {
        // Used only with messageId; a CharSequence message is shown as given.
        this.messageArgs = args;
        return this;
    }

    /**
     * Clears detailCode so that a second code from an earlier setErrorCodes call does not linger.
     */
    public ErrorDialog setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        this.detailCode = null;
        return this;
    }

    public ErrorDialog setErrorCodes(int errorCode, int detailCode) {
        this.errorCode = errorCode;
        this.detailCode = detailCode;
        return this;
    }

    public ErrorDialog setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public ErrorDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Runs the given listener first, then positiveWithIndex with the clicked button's index;
        // either may be null. The resource-id overload does not wrap its listener, so
        // positiveWithIndex never fires for a button set that way.
        builder.setPositiveButton(text, (dialog, which) -> {
            if (listener != null) listener.onClick(dialog, which);
            if (positiveWithIndex != null) positiveWithIndex.invoke(which);
        });
        return this;
    }

    public ErrorDialog setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public ErrorDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ErrorDialog setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(textId, listener);
        return this;
    }

    public ErrorDialog setIcon(@DrawableRes int iconRes) {
        builder.setIcon(iconRes);
        return this;
    }

    /** An icon tinted with the given colour; an icon of 0 (the push login's plain errors) leaves the dialog without one. */
    public ErrorDialog setIcons(@DrawableRes int iconRes, @ColorRes int colorRes) {
        // Returns before touching the builder, so an icon set earlier with setIcon stays.
        if (iconRes == 0) {
            return this;
        }
        Drawable icon = ContextCompat.getDrawable(context, iconRes);
        if (icon != null) {
            // mutate keeps the tint from changing the drawable shared with other users of the same
            // resource.
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, ContextCompat.getColor(context, colorRes));
        }
        // If the drawable cannot be loaded, null is passed and the dialog has no icon.
        builder.setIcon(icon);
        return this;
    }

    public ErrorDialog setOnShowListener(DialogInterface.OnShowListener listener) {
        // Kept in a field because it is set on the created dialog, not on the builder.
        onShowListener = listener;
        return this;
    }

    public ErrorDialog setOnCancelCallback(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    public ErrorDialog setDialogCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    // The same setters under the names some screens call them by.
    public ErrorDialog setMessageRes(@StringRes int messageId) { return setMessage(messageId); }
    public ErrorDialog setMessageResId(@StringRes int messageId) { return setMessage(messageId); }
    public ErrorDialog setMessageResource(@StringRes int messageId) { return setMessage(messageId); }
    public ErrorDialog setErrorMessage(@StringRes int messageId) { return setMessage(messageId); }
    public ErrorDialog setError(int errorCode, int detailCode) { return setErrorCodes(errorCode, detailCode); }
    public ErrorDialog setErrorDetails(int errorCode, int detailCode) { return setErrorCodes(errorCode, detailCode); }
    public ErrorDialog setDetails(int errorCode, int detailCode) { return setErrorCodes(errorCode, detailCode); }
    public ErrorDialog setDetailedError(int errorCode, int detailCode) { return setErrorCodes(errorCode, detailCode); }

    /** The second code alone, shown after the error code once that is given. */
    public ErrorDialog setDetailCode(int detailCode) {
        // Does not set errorCode. Without one, buildMessage shows no codes at all.
        this.detailCode = detailCode;
        return this;
    }
    public ErrorDialog setPositiveButtonRes(@StringRes int textId, DialogInterface.OnClickListener l) { return setPositiveButton(textId, l); }
    public ErrorDialog setPositiveButtonResId(@StringRes int textId, DialogInterface.OnClickListener l) { return setPositiveButton(textId, l); }
    public ErrorDialog setPositiveButtonResource(@StringRes int textId, DialogInterface.OnClickListener l) { return setPositiveButton(textId, l); }
    public ErrorDialog setPositiveAction(@StringRes int textId, DialogInterface.OnClickListener l) { return setPositiveButton(textId, l); }
    public ErrorDialog setNegativeButtonRes(@StringRes int textId, DialogInterface.OnClickListener l) { return setNegativeButton(textId, l); }
    public ErrorDialog setNegativeButtonResId(@StringRes int textId, DialogInterface.OnClickListener l) { return setNegativeButton(textId, l); }
    public ErrorDialog setNegativeAction(@StringRes int textId, DialogInterface.OnClickListener l) { return setNegativeButton(textId, l); }
    public ErrorDialog setNeutralButtonResource(@StringRes int textId, DialogInterface.OnClickListener l) { return setNeutralButton(textId, l); }

    /** The message as shown: the message, then the error codes if any were given. */
    public CharSequence buildMessage() {
        // A non-zero messageId is formatted with messageArgs; otherwise the CharSequence message
        // is used, which may be null.
        CharSequence text = messageId != 0 ? context.getString(messageId, messageArgs) : message;
        if (errorCode == null) {
            return text;
        }
        // With errorCode 5 and detailCode 12 the codes read "(5/12)"; with only 5 they read "(5)".
        // With the message "Failed" the result is "Failed", a blank line, then "(5/12)". With no
        // message it is just "(5/12)".
        String codes = detailCode == null ? String.valueOf(errorCode) : errorCode + "/" + detailCode;
        return (text == null ? "" : text + "\n\n") + "(" + codes + ")";
    }

    public AlertDialog show() {
        // Built at show time, so every setter called before show counts.
        builder.setMessage(buildMessage());
        AlertDialog dialog = builder.create();
        if (onShowListener != null) {
            dialog.setOnShowListener(onShowListener);
        }
        // The message view is looked up only after show(), once the dialog's content has been
        // created.
        dialog.show();
        if (linkToHelp) {
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return dialog;
    }
    /** Whether links in the message (such as a link to the help pages) open when tapped. */
    public ErrorDialog setLinkToHelp(boolean linkToHelp) {
        this.linkToHelp = linkToHelp;
        return this;
    }

    /** The two codes behind the failure, shown after the message; null shows none. */
    public ErrorDialog setDetails(AnalyticsEvent details) {
        // A null details object or primary count changes nothing, so any codes set earlier stay.
        // The counts are unboxed when passed to the int setters.
        if (details == null || details.getPrimaryCount() == null) {
            return this;
        }
        // With only the primary count, a single code is shown and any earlier detail code is
        // cleared.
        if (details.getSecondaryCount() == null) {
            return setErrorCode(details.getPrimaryCount());
        }
        return setErrorCodes(details.getPrimaryCount(), details.getSecondaryCount());
    }

    public ErrorDialog setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    /** A handler that the positive button (set with a text) also tells the index of the button clicked; null adds none. */
    public ErrorDialog setPositiveButtonWithIndex(kotlin.jvm.functions.Function1<Integer, kotlin.Unit> listener) {
        // The positive button's wrapper reads this at click time, so it may be set before or after
        // setPositiveButton.
        this.positiveWithIndex = listener;
        return this;
    }
}
