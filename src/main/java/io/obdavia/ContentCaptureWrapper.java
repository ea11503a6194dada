/*
 * Reports a host view and the virtual children inside it to Android content capture, with every
 * call gated on the API level. Each method casts the stored session back to ContentCaptureSession
 * and goes through the small static nested helpers, so platform calls run only on API 29 and up.
 * Below 29 the factory methods return null and the notifications do nothing. Virtual child ids
 * derive from the host view's autofill id. On API 29 to 33, tree changes are enclosed between two
 * host-view structures whose extras flag the tree as appearing and as appeared, because the list
 * form of notifyViewsAppeared is used only from API 34.
 */
package io.obdavia;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

import java.util.List;
import java.util.Objects;

public class ContentCaptureWrapper {
    /**
     * Held as Object and cast back to ContentCaptureSession at each use, always inside an
     * API-level check; the constructor only accepts a ContentCaptureSession.
     */
    public final Object session;
    /**
     * Host view: its autofill id parents the virtual ids, and it is the source of the two marker
     * structures.
     */
    public final View view;

    public ContentCaptureWrapper(ContentCaptureSession contentCaptureSession, View view) {
        this.session = contentCaptureSession;
        this.view = view;
    }

    public static ContentCaptureWrapper create(ContentCaptureSession contentCaptureSession, View view) {
        return new ContentCaptureWrapper(contentCaptureSession, view);
    }

    /**
     * Builds a virtual child id from the host view's autofill id plus virtual id j, or returns
     * null below API 29. It throws NullPointerException if ViewAutofillHelper gives no id holder
     * for the view.
     */
    public AutofillId newAutofillId(long j) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentCaptureSession contentCaptureSession = (ContentCaptureSession) this.session;
            AutofillIdWrapper holder = ViewAutofillHelper.getAutofillId(this.view);
            Objects.requireNonNull(holder);
            return SessionHelper.newAutofillId(contentCaptureSession, holder.toAutofillId(), j);
        }
        return null;
    }

    /**
     * Creates the platform structure for virtual id j under the given parent id and hands it to
     * ViewStructureWrapper.wrap; returns null below API 29.
     */
    public ViewStructureWrapper newVirtualStructure(AutofillId autofillId, long j) {
        if (Build.VERSION.SDK_INT >= 29) {
            return ViewStructureWrapper.wrap(SessionHelper.newVirtualViewStructure((ContentCaptureSession) this.session, autofillId, j));
        }
        return null;
    }

    /**
     * Below API 29 the text change is dropped without any signal to the caller.
     */
    public void notifyTextChanged(AutofillId autofillId, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 29) {
            SessionHelper.notifyViewTextChanged((ContentCaptureSession) this.session, autofillId, charSequence);
        }
    }

    /**
     * On API 34 and up the list goes out in one call. On 29 to 33 the order is: an appearing
     * marker for the host, then each list element in index order, then an appeared marker. An
     * empty list still sends both markers there.
     */
    public void notifyTreeAppearing(List<ViewStructure> list) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 34) {
            AppearedNotifier.notifyViewsAppeared((ContentCaptureSession) this.session, list);
        } else if (i >= 29) {
            ViewStructure newViewStructure = SessionHelper.newViewStructure((ContentCaptureSession) this.session, this.view);
            ViewStructureHelper.getExtras(newViewStructure).putBoolean("TREAT_AS_VIEW_TREE_APPEARING", true);
            SessionHelper.notifyViewAppeared((ContentCaptureSession) this.session, newViewStructure);
            for (int i2 = 0; i2 < list.size(); i2++) {
                SessionHelper.notifyViewAppeared((ContentCaptureSession) this.session, list.get(i2));
            }
            // A second structure is built rather than reusing the first, so the closing marker
            // carries only the appeared flag and not the appearing one as well.
            ViewStructure newViewStructure2 = SessionHelper.newViewStructure((ContentCaptureSession) this.session, this.view);
            ViewStructureHelper.getExtras(newViewStructure2).putBoolean("TREAT_AS_VIEW_TREE_APPEARED", true);
            SessionHelper.notifyViewAppeared((ContentCaptureSession) this.session, newViewStructure2);
        }
    }

    /**
     * Reports the virtual ids in jArr as gone under the host view's autofill id. On API 34 and up
     * this is a single call; on 29 to 33 the same call sits between the appearing and appeared
     * markers. It throws NullPointerException when the view has no autofill id holder.
     */
    public void notifyViewsDisappeared(long[] jArr) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 34) {
            ContentCaptureSession contentCaptureSession = (ContentCaptureSession) this.session;
            AutofillIdWrapper holder = ViewAutofillHelper.getAutofillId(this.view);
            Objects.requireNonNull(holder);
            SessionHelper.notifyViewsDisappeared(contentCaptureSession, holder.toAutofillId(), jArr);
        } else if (i >= 29) {
            ViewStructure newViewStructure = SessionHelper.newViewStructure((ContentCaptureSession) this.session, this.view);
            ViewStructureHelper.getExtras(newViewStructure).putBoolean("TREAT_AS_VIEW_TREE_APPEARING", true);
            SessionHelper.notifyViewAppeared((ContentCaptureSession) this.session, newViewStructure);
            ContentCaptureSession contentCaptureSession2 = (ContentCaptureSession) this.session;
            AutofillIdWrapper holder2 = ViewAutofillHelper.getAutofillId(this.view);
            Objects.requireNonNull(holder2);
            SessionHelper.notifyViewsDisappeared(contentCaptureSession2, holder2.toAutofillId(), jArr);
            ViewStructure newViewStructure2 = SessionHelper.newViewStructure((ContentCaptureSession) this.session, this.view);
            ViewStructureHelper.getExtras(newViewStructure2).putBoolean("TREAT_AS_VIEW_TREE_APPEARED", true);
            SessionHelper.notifyViewAppeared((ContentCaptureSession) this.session, newViewStructure2);
        }
    }

    /**
     * Invoked only from the API 34 branch, where the session accepts a whole list at once.
     */
    public static class AppearedNotifier {
        public static void notifyViewsAppeared(ContentCaptureSession contentCaptureSession, List<ViewStructure> list) {
            contentCaptureSession.notifyViewsAppeared(list);
        }
    }

    /**
     * One-line pass-throughs to the session, each called only from inside an API 29-or-later
     * branch.
     */
    public static class SessionHelper {
        public static AutofillId newAutofillId(ContentCaptureSession contentCaptureSession, AutofillId autofillId, long j) {
            return contentCaptureSession.newAutofillId(autofillId, j);
        }

        public static ViewStructure newViewStructure(ContentCaptureSession contentCaptureSession, View view) {
            return contentCaptureSession.newViewStructure(view);
        }

        public static ViewStructure newVirtualViewStructure(ContentCaptureSession contentCaptureSession, AutofillId autofillId, long j) {
            return contentCaptureSession.newVirtualViewStructure(autofillId, j);
        }

        public static void notifyViewAppeared(ContentCaptureSession contentCaptureSession, ViewStructure viewStructure) {
            contentCaptureSession.notifyViewAppeared(viewStructure);
        }

        public static void notifyViewTextChanged(ContentCaptureSession contentCaptureSession, AutofillId autofillId, CharSequence charSequence) {
            contentCaptureSession.notifyViewTextChanged(autofillId, charSequence);
        }

        public static void notifyViewsDisappeared(ContentCaptureSession contentCaptureSession, AutofillId autofillId, long[] jArr) {
            contentCaptureSession.notifyViewsDisappeared(autofillId, jArr);
        }
    }

    /**
     * Returns the structure's extras bundle, into which the tree marker flags are written.
     */
    public static class ViewStructureHelper {
        public static Bundle getExtras(ViewStructure viewStructure) {
            return viewStructure.getExtras();
        }
    }
}
