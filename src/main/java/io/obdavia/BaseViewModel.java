package io.obdavia;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

/**
 * Base of the app's view models. It keeps the application it was given, or reaches the running
 * application when it was given none.
 */
public class BaseViewModel extends ViewModel {

    @Nullable
    private final Application application;

    public BaseViewModel() {
        this(null);
    }

    public BaseViewModel(@Nullable final Application application) {
        this.application = application;
    }

    /**
     * @return the application given to the constructor, else the running application
     */
    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        if (application != null) {
            return (T) application;
        }
        final Context context = AppContext.getContext();
        return (T) context.getApplicationContext();
    }
}
