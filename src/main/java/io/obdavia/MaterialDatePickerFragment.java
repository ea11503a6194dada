/*
 * Date-picker fragment whose view is a DateSelector's text-input view, themed with a stored style
 * resource. The theme id, selector and calendar constraints come from the fragment arguments on
 * first creation and from the saved-instance bundle after that, under the same three keys. Every
 * start or result event from the selector is forwarded to each registered selection listener.
 */
package io.obdavia;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateSelector;

import java.util.Iterator;

public final class MaterialDatePickerFragment<S> extends BasePickerFragment<S> {
    public int themeResId;

    @Nullable
    public DateSelector<S> dateSelector;

    @Nullable
    public CalendarConstraints calendarConstraints;

    @NonNull
    public static <T> MaterialDatePickerFragment<T> newInstance(@NonNull DateSelector<T> dateSelector2, int themeResId2, @NonNull CalendarConstraints calendarConstraints2) {
        MaterialDatePickerFragment<T> fragment = new MaterialDatePickerFragment<>();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads and onSaveInstanceState writes, or the
        // restored fields come back as 0 or null.
        args.putInt("THEME_RES_ID_KEY", themeResId2);
        args.putParcelable("DATE_SELECTOR_KEY", dateSelector2);
        args.putParcelable("CALENDAR_CONSTRAINTS_KEY", calendarConstraints2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so the values come from the arguments set in
        // newInstance. After recreation, the saved state is used instead. With neither,
        // getArguments returns null and the reads below throw.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        themeResId = savedInstanceState.getInt("THEME_RES_ID_KEY");
        dateSelector = savedInstanceState.getParcelable("DATE_SELECTOR_KEY");
        calendarConstraints = savedInstanceState.getParcelable("CALENDAR_CONSTRAINTS_KEY");
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cloning the inflater with a ContextThemeWrapper applies themeResId to every view the
        // selector inflates.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getContext(), themeResId));
        return dateSelector.onCreateTextInputView(themedInflater, container, savedInstanceState, calendarConstraints, new ResultCallback7<S>() {
            @Override
            public void onStart() {
                // Each event is relayed, in iteration order and without filtering, to every
                // listener in selectionListeners.
                Iterator<ResultCallback7<S>> iterator = selectionListeners.iterator();

                while (iterator.hasNext()) {
                    ResultCallback7<S> callback = iterator.next();
                    callback.onStart();
                }

            }

            @Override
            public void onResult(S selection) {
                Iterator<ResultCallback7<S>> iterator = selectionListeners.iterator();

                while (iterator.hasNext()) {
                    ResultCallback7<S> callback = iterator.next();
                    callback.onResult(selection);
                }

            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("THEME_RES_ID_KEY", themeResId);
        outState.putParcelable("DATE_SELECTOR_KEY", dateSelector);
        outState.putParcelable("CALENDAR_CONSTRAINTS_KEY", calendarConstraints);
    }

}
