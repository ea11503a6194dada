/*
 * Holds typed references to the 25 child views of the scroll_view_screen layout plus its
 * ScrollView root. inflate builds the layout and hands its root to bind, which looks up each child
 * by id in a fixed order and constructs the binding only after every lookup returns non-null. On
 * the first lookup that returns null, bind records that view's id and throws a
 * NullPointerException naming the resource, so one call reports one missing view even when several
 * are absent. getRoot returns the ScrollView that bind was given.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import io.obdavia.ui.view.TimeMillisChronometer;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set once by the constructor; bind supplies the views in the
 * constructor's parameter order, which differs from the field order below.
 */
public final class ScrollViewBinding implements ViewBinding {
    public final Button actionButton;
    public final LinearLayoutCompat actionRow;
    public final ConstraintLayout contentLayout;
    public final ComposeView composeBottom;
    public final ComposeView composeExtra;
    public final ComposeView composeTop;
    public final LinearLayoutCompat headerRow;
    public final AppCompatTextView headerTitle;
    /**
     * Typed as plain View, so bind accepts any view class under scroll_divider_view without a
     * cast.
     */
    public final View dividerView;
    public final RecyclerView recyclerView;
    public final ConstraintLayout footerLayout;
    public final LinearLayoutCompat footerRow;
    public final MaterialButton footerButton;
    public final AppCompatTextView footerTitle;
    public final ConstraintLayout detailLayout;
    public final AppCompatImageView footerIcon;
    public final AppCompatTextView detailLabel1;
    /**
     * The layout root itself rather than a looked-up child; getRoot returns it.
     */
    public final ScrollView scrollRoot;
    public final AppCompatTextView detailLabel2;
    public final AppCompatTextView detailLabel3;
    public final LinearLayout detailRow;
    public final AppCompatTextView footerSubtitle;
    /**
     * Custom view type; bind casts the view under scroll_timer_view to it, so a view of another
     * class there throws ClassCastException.
     */
    public final TimeMillisChronometer timerView;
    public final LinearLayout infoRow;
    public final AppCompatTextView valueText1;
    public final AppCompatTextView valueText2;

    /**
     * Arguments are positional and many share a type (eight AppCompatTextView, three ComposeView,
     * three LinearLayoutCompat, three ConstraintLayout), so swapping two of the same type at a
     * call site compiles but wires the wrong views.
     */
    public ScrollViewBinding(ScrollView scrollView, ConstraintLayout constraintLayout, RecyclerView recyclerView, ComposeView composeTop, LinearLayoutCompat headerRow, AppCompatTextView headerTitle, LinearLayout infoRow, ComposeView composeBottom, ComposeView composeExtra, ConstraintLayout footerLayout, LinearLayoutCompat footerRow, MaterialButton footerButton, AppCompatTextView footerTitle, AppCompatTextView footerSubtitle, AppCompatImageView footerIcon, AppCompatTextView detailLabel1, AppCompatTextView detailLabel2, AppCompatTextView detailLabel3, LinearLayout detailRow, ConstraintLayout detailLayout, AppCompatTextView valueText1, AppCompatTextView valueText2, View dividerView, Button actionButton, TimeMillisChronometer timerView, LinearLayoutCompat actionRow) {
        // The first parameter becomes the root; the ConstraintLayout that follows is a looked-up
        // child, not the root.
        this.scrollRoot = scrollView;
        this.contentLayout = constraintLayout;
        this.recyclerView = recyclerView;
        this.composeTop = composeTop;
        this.headerRow = headerRow;
        this.headerTitle = headerTitle;
        this.infoRow = infoRow;
        this.composeBottom = composeBottom;
        this.composeExtra = composeExtra;
        this.footerLayout = footerLayout;
        this.footerRow = footerRow;
        this.footerButton = footerButton;
        this.footerTitle = footerTitle;
        this.footerSubtitle = footerSubtitle;
        this.footerIcon = footerIcon;
        this.detailLabel1 = detailLabel1;
        this.detailLabel2 = detailLabel2;
        this.detailLabel3 = detailLabel3;
        this.detailRow = detailRow;
        this.detailLayout = detailLayout;
        this.valueText1 = valueText1;
        this.valueText2 = valueText2;
        this.dividerView = dividerView;
        this.actionButton = actionButton;
        this.timerView = timerView;
        this.actionRow = actionRow;
    }

    /**
     * Returns the ScrollView type rather than View, narrowing the return type declared by
     * ViewBinding.
     */
    @Override
    public ScrollView getRoot() {
        return this.scrollRoot;
    }

    /**
     * Inflates with attachToParent false and adds the root by hand when asked, so bind always
     * receives the layout's own root rather than the parent; with attachToParent true, parent must
     * be non-null or addView throws.
     */
    public static ScrollViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.scroll_view_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated view, not only one from inflate; rootView must be the
     * ScrollView at the layout root, because it is cast when the binding is constructed.
     */
    public static ScrollViewBinding bind(View rootView) {
        // When control reaches the throw, id holds the id of the lookup that failed; starting it
        // at the first id covers the case where scroll_content_layout itself is missing.
        int id = ResourceIds9.scroll_content_layout;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
        if (constraintLayout != null) {
            int id2 = ResourceIds9.scroll_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id2);
            if (recyclerView != null) {
                int id3 = ResourceIds9.scroll_compose_top;
                // The lookup order decides which id is reported: if both scroll_compose_top and
                // scroll_footer_icon are missing, only scroll_compose_top is named, because the
                // chain stops at the first null.
                ComposeView composeView = (ComposeView) ViewFinder.findChildViewById(rootView, id3);
                if (composeView != null) {
                    int id4 = ResourceIds9.scroll_header_row;
                    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, id4);
                    if (linearLayoutCompat != null) {
                        int id5 = ResourceIds9.scroll_header_title;
                        // Each cast is applied to the returned view before the null check, so a
                        // view of another class under this id throws ClassCastException rather
                        // than the missing-view error.
                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id5);
                        if (appCompatTextView != null) {
                            int id6 = ResourceIds9.scroll_info_row;
                            LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id6);
                            if (linearLayout != null) {
                                int id7 = ResourceIds9.scroll_compose_bottom;
                                ComposeView composeView2 = (ComposeView) ViewFinder.findChildViewById(rootView, id7);
                                if (composeView2 != null) {
                                    int id8 = ResourceIds9.scroll_compose_extra;
                                    ComposeView composeView3 = (ComposeView) ViewFinder.findChildViewById(rootView, id8);
                                    if (composeView3 != null) {
                                        int id9 = ResourceIds9.scroll_footer_layout;
                                        // Three ConstraintLayout children are looked up in total
                                        // (content, footer and detail); each cast depends on the
                                        // view under its own id, not on its position in the
                                        // layout.
                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id9);
                                        if (constraintLayout2 != null) {
                                            int id10 = ResourceIds9.scroll_footer_row;
                                            LinearLayoutCompat linearLayoutCompat2 = (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, id10);
                                            if (linearLayoutCompat2 != null) {
                                                int id11 = ResourceIds9.scroll_footer_button;
                                                MaterialButton materialButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id11);
                                                if (materialButton != null) {
                                                    int id12 = ResourceIds9.scroll_footer_title;
                                                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id12);
                                                    if (appCompatTextView2 != null) {
                                                        int id13 = ResourceIds9.scroll_footer_subtitle;
                                                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id13);
                                                        if (appCompatTextView3 != null) {
                                                            int id14 = ResourceIds9.scroll_footer_icon;
                                                            // The only image view in the binding; the same cast
                                                            // rule applies, so a plain ImageView under
                                                            // scroll_footer_icon fails the cast because it is
                                                            // not an AppCompatImageView.
                                                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id14);
                                                            if (appCompatImageView != null) {
                                                                int id15 = ResourceIds9.scroll_detail_label1;
                                                                AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id15);
                                                                if (appCompatTextView4 != null) {
                                                                    int id16 = ResourceIds9.scroll_detail_label2;
                                                                    AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id16);
                                                                    if (appCompatTextView5 != null) {
                                                                        int id17 = ResourceIds9.scroll_detail_label3;
                                                                        AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id17);
                                                                        if (appCompatTextView6 != null) {
                                                                            int id18 = ResourceIds9.scroll_detail_row;
                                                                            LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(rootView, id18);
                                                                            if (linearLayout2 != null) {
                                                                                int id19 = ResourceIds9.scroll_detail_layout;
                                                                                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id19);
                                                                                if (constraintLayout3 != null) {
                                                                                    int id20 = ResourceIds9.scroll_value_text1;
                                                                                    AppCompatTextView appCompatTextView7 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id20);
                                                                                    if (appCompatTextView7 != null) {
                                                                                        int id21 = ResourceIds9.scroll_value_text2;
                                                                                        AppCompatTextView appCompatTextView8 = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id21);
                                                                                        if (appCompatTextView8 != null) {
                                                                                            int id22 = ResourceIds9.scroll_divider_view;
                                                                                            // No cast here: the divider may be any View
                                                                                            // subclass, and only null is rejected.
                                                                                            View viewA = ViewFinder.findChildViewById(rootView, id22);
                                                                                            if (viewA != null) {
                                                                                                int id23 = ResourceIds9.scroll_action_button;
                                                                                                Button button = (Button) ViewFinder.findChildViewById(rootView, id23);
                                                                                                if (button != null) {
                                                                                                    int id24 = ResourceIds9.scroll_timer_view;
                                                                                                    // The 24th lookup; reaching it means all earlier
                                                                                                    // lookups have already returned non-null views.
                                                                                                    TimeMillisChronometer timeMillisChronometer = (TimeMillisChronometer) ViewFinder.findChildViewById(rootView, id24);
                                                                                                    if (timeMillisChronometer != null) {
                                                                                                        int id25 = ResourceIds9.scroll_action_row;
                                                                                                        LinearLayoutCompat linearLayoutCompat3 = (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, id25);
                                                                                                        if (linearLayoutCompat3 != null) {
                                                                                                            // The ScrollView cast happens only here, after all
                                                                                                            // 25 lookups succeed, so a root of another type is
                                                                                                            // detected last, unlike bindings that cast the root
                                                                                                            // first.
                                                                                                            return new ScrollViewBinding((ScrollView) rootView, constraintLayout, recyclerView, composeView, linearLayoutCompat, appCompatTextView, linearLayout, composeView2, composeView3, constraintLayout2, linearLayoutCompat2, materialButton, appCompatTextView2, appCompatTextView3, appCompatImageView, appCompatTextView4, appCompatTextView5, appCompatTextView6, linearLayout2, constraintLayout3, appCompatTextView7, appCompatTextView8, viewA, button, timeMillisChronometer, linearLayoutCompat3);
                                                                                                        }
                                                                                                        // From here outward every else branch only copies
                                                                                                        // the failing id into id and falls through to the
                                                                                                        // single throw after the chain; no branch returns.
                                                                                                        id = id25;
                                                                                                    } else {
                                                                                                        id = id24;
                                                                                                    }
                                                                                                } else {
                                                                                                    id = id23;
                                                                                                }
                                                                                            } else {
                                                                                                id = id22;
                                                                                            }
                                                                                        } else {
                                                                                            id = id21;
                                                                                        }
                                                                                    } else {
                                                                                        id = id20;
                                                                                    }
                                                                                } else {
                                                                                    id = id19;
                                                                                }
                                                                            } else {
                                                                                id = id18;
                                                                            }
                                                                        } else {
                                                                            id = id17;
                                                                        }
                                                                    } else {
                                                                        id = id16;
                                                                    }
                                                                } else {
                                                                    id = id15;
                                                                }
                                                            } else {
                                                                id = id14;
                                                            }
                                                        } else {
                                                            id = id13;
                                                        }
                                                    } else {
                                                        id = id12;
                                                    }
                                                } else {
                                                    // Worked case: with scroll_footer_button absent,
                                                    // lookups 1 to 10 succeed, lookup 11 returns null,
                                                    // control lands here, id becomes id11, and the
                                                    // message names scroll_footer_button.
                                                    id = id11;
                                                }
                                            } else {
                                                id = id10;
                                            }
                                        } else {
                                            id = id9;
                                        }
                                    } else {
                                        id = id8;
                                    }
                                } else {
                                    id = id7;
                                }
                            } else {
                                id = id6;
                            }
                        } else {
                            id = id5;
                        }
                    } else {
                        id = id4;
                    }
                } else {
                    id = id3;
                }
            } else {
                // Reached when scroll_recycler_view is null; the outermost failure
                // (scroll_content_layout) skips every branch and keeps the first id set at the
                // top.
                id = id2;
            }
        }
        // getResourceName turns the int id into its full resource name for the message; an id
        // unknown to the resources throws Resources.NotFoundException instead of this
        // NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
