/*
 * Gives typed access to the ten child views of the settings scroll layout under a ScrollView root.
 * inflate builds the tree from LayoutIds.settingsScroll and always hands it to bind; bind can also
 * wrap a tree inflated elsewhere. bind fetches each child by its ResourceIds9 id in a fixed order
 * and throws at the first one missing. Otherwise it returns a binding in which no field is null.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import io.obdavia.ui.view.settings.CategoryTitleSettingView;
import io.obdavia.ui.view.settings.IconTextCheckView;
import io.obdavia.ui.view.settings.InfoBoxView;
import androidx.viewbinding.ViewBinding;

public final class SettingsScrollBinding2 implements ViewBinding {
    /**
     * Root of the layout. bind casts its argument to ScrollView once all lookups succeed, so a
     * root of another class throws ClassCastException at that point.
     */
    public final ScrollView rootView;
    public final InfoBoxView infoBox;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout bottomLayout;
    public final AppCompatTextView itemTwo;
    public final CategoryTitleSettingView categoryTitle;
    public final IconTextCheckView checkFirst;
    public final IconTextCheckView checkSecond;
    public final IconTextCheckView checkThird;
    public final FrameLayout frameContainer;
    public final MaterialCardView bottomCard;

    public SettingsScrollBinding2(
            ScrollView rootView,
            InfoBoxView infoBox,
            ConstraintLayout contentLayout,
            ConstraintLayout bottomLayout,
            AppCompatTextView itemTwo,
            CategoryTitleSettingView categoryTitle,
            IconTextCheckView checkFirst,
            IconTextCheckView checkSecond,
            IconTextCheckView checkThird,
            FrameLayout frameContainer,
            MaterialCardView bottomCard) {
        this.rootView = rootView;
        this.infoBox = infoBox;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.itemTwo = itemTwo;
        this.categoryTitle = categoryTitle;
        this.checkFirst = checkFirst;
        this.checkSecond = checkSecond;
        this.checkThird = checkThird;
        this.frameContainer = frameContainer;
        this.bottomCard = bottomCard;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ScrollView type, so callers can use scroll
     * methods without a cast.
     */
    @Override public ScrollView getRoot() {
        return rootView;
    }

    public static SettingsScrollBinding2 inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root rather than parent, while
        // parent still supplies layout params. With attachToParent true the root is added by hand,
        // which throws NullPointerException if parent is null.
        View root = inflater.inflate(LayoutIds.settingsScroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsScrollBinding2 bind(View rootView) {

        // Updated before every lookup so that, on failure, it holds the id of the first view not
        // found. For example, if the first five views resolve and checkFirst is missing, id equals
        // ResourceIds9.checkFirst and the later lookups never run.
        int id;

        // The lookup order matches the constructor's parameter order, and each nested check runs
        // only once the view before it was found.
        id = ResourceIds9.infoBox;
        InfoBoxView infoBox = ViewFinder.findChildViewById(rootView, id);
        if (infoBox != null) {
            id = ResourceIds9.contentLayout;
            ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ResourceIds9.bottomLayout;
                ConstraintLayout bottomLayout = ViewFinder.findChildViewById(rootView, id);
                if (bottomLayout != null) {
                    id = ResourceIds9.itemTwo;
                    AppCompatTextView itemTwo = ViewFinder.findChildViewById(rootView, id);
                    if (itemTwo != null) {
                        id = ResourceIds9.categoryTitle;
                        CategoryTitleSettingView categoryTitle = ViewFinder.findChildViewById(rootView, id);
                        if (categoryTitle != null) {
                            id = ResourceIds9.checkFirst;
                            IconTextCheckView checkFirst = ViewFinder.findChildViewById(rootView, id);
                            if (checkFirst != null) {
                                id = ResourceIds9.checkSecond;
                                IconTextCheckView checkSecond = ViewFinder.findChildViewById(rootView, id);
                                if (checkSecond != null) {
                                    id = ResourceIds9.checkThird;
                                    IconTextCheckView checkThird = ViewFinder.findChildViewById(rootView, id);
                                    if (checkThird != null) {
                                        id = ResourceIds9.frameContainer;
                                        FrameLayout frameContainer = ViewFinder.findChildViewById(rootView, id);
                                        if (frameContainer != null) {
                                            id = ResourceIds9.bottomCard;
                                            MaterialCardView bottomCard = ViewFinder.findChildViewById(rootView, id);
                                            if (bottomCard != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null views; the root cast happens here.
                                                return new SettingsScrollBinding2(
                                                        (ScrollView) rootView,
                                                        infoBox,
                                                        contentLayout,
                                                        bottomLayout,
                                                        itemTwo,
                                                        categoryTitle,
                                                        checkFirst,
                                                        checkSecond,
                                                        checkThird,
                                                        frameContainer,
                                                        bottomCard);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup falls through to here. The resource name of the failing id goes into the
        // message, and a NullPointerException is thrown instead of returning a binding with empty
        // fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
