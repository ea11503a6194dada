// Stand-in for org.xms.g.tasks.Task of the generated Google/Huawei services adapter (not served).
package org.xms.g.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.function.Function;

import org.xms.g.common.api.ApiException;
import org.xms.g.common.api.ResolvableApiException;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

/**
 * Wraps the platform's Task. Results are handed on through the wrap function (identity when the platform
 * result is already the adapter's type), and platform ApiExceptions are handed on as the adapter's.
 */
public class Task<TResult> extends XObject {

    private final Function<Object, TResult> wrap;

    public Task(XBox param0) {
        this(param0, null);
    }

    public Task(XBox param0, Function<Object, TResult> wrap) {
        super(param0);
        this.wrap = wrap;
    }

    @SuppressWarnings("unchecked")
    private com.google.android.gms.tasks.Task<Object> g() {
        return (com.google.android.gms.tasks.Task<Object>) this.getGInstance();
    }

    @SuppressWarnings("unchecked")
    private TResult convert(Object result) {
        return wrap == null || result == null ? (TResult) result : wrap.apply(result);
    }

    /**
     * The platform's ApiException as the adapter's (resolvable or not); other exceptions pass as they are.
     */
    public static Exception convertException(Exception e) {
        if (e instanceof com.google.android.gms.common.api.ResolvableApiException) {
            return new ResolvableApiException(new XBox(e, null));
        } else if (e instanceof com.google.android.gms.common.api.ApiException) {
            return new ApiException(new XBox(e, null));
        }
        return e;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.tasks.Task) this.getGInstance()).addOnSuccessListener(param0)");
        g().addOnSuccessListener(result -> listener.onSuccess(convert(result)));
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.tasks.Task) this.getGInstance()).addOnFailureListener(param0)");
        g().addOnFailureListener(e -> listener.onFailure(convertException(e)));
        return this;
    }

    public static Task dynamicCast(Object param0) {
        return (Task) param0;
    }
}
