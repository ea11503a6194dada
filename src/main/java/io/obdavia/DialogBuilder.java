package io.obdavia;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

/**
 * Dialog builder that can append a primary or secondary count to its message before the dialog is
 * built.
 */
public class DialogBuilder extends AlertDialogBuilder {

    public CharSequence message;
    public Integer primaryCount;
    public Integer secondaryCount;

    public DialogBuilder(Context context) {
        super(context);
    }

    public final boolean hasPrimaryCount() {
        // Null and values of zero or less both count as having no count.
        return primaryCount != null && primaryCount > 0;
    }

    public final boolean hasSecondaryCount() {
        return secondaryCount != null && secondaryCount > 0;
    }

    /**
     * The secondary count wins when both counts are set; the message is rendered as HTML only when
     * a count is added.
     */
    public final void applyMessage() {
        CharSequence msg;
        if (hasSecondaryCount()) {
            msg = Html.fromHtml(b().getString(ResourceIds14.messageWithSecondaryCount, message, secondaryCount));
        } else if (hasPrimaryCount()) {
            msg = Html.fromHtml(b().getString(ResourceIds14.messageWithPrimaryCount, message, primaryCount));
        } else {
            msg = message;
        }
        super.h(msg);
    }

    @Override
    public DialogBuilder d(boolean cancelable) {
        super.d(cancelable);
        return this;
    }

    public DialogBuilder setPrimaryCount(Integer primaryCount) {
        this.primaryCount = primaryCount;
        return this;
    }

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
    public DialogBuilder g(int messageId) {
        // Stores the message text instead of passing it on, so the counts can still be applied
        // when the dialog is built.
        message = b().getString(messageId);
        return this;
    }

    @Override
    public androidx.appcompat.app.AlertDialog a() {
        // Applies the message just before building, so counts set after the message is given are
        // still shown.
        applyMessage();
        return super.a();
    }

    @Override
    public DialogBuilder h(CharSequence message) {
        // Only stored here; the parent receives the message in applyMessage.
        this.message = message;
        return this;
    }

    @Override
    public DialogBuilder i(int id, DialogInterface.OnClickListener onClickListener) {
        super.i(id, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder j(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        super.j(text, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder k(int id, DialogInterface.OnClickListener onClickListener) {
        super.k(id, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder I(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        super.I(text, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder J(DialogInterface.OnCancelListener onCancelListener) {
        super.J(onCancelListener);
        return this;
    }

    @Override
    public DialogBuilder o(int id, DialogInterface.OnClickListener onClickListener) {
        super.o(id, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder M(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        super.M(text, onClickListener);
        return this;
    }

    @Override
    public DialogBuilder s(int titleId) {
        super.s(titleId);
        return this;
    }

    @Override
    public DialogBuilder t(CharSequence title) {
        super.t(title);
        return this;
    }

    @Override
    public androidx.appcompat.app.AlertDialog v() {
        // Applies the message before building, the same as in a().
        applyMessage();
        return super.v();
    }
}
