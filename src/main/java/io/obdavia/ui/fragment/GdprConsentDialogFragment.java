/*
 * Shows a consent dialog that back press and outside touches don't close, holding two HTML texts
 * with links, a checkbox for each, and an accept button. Accept saves the consent in the app
 * settings and closes the dialog only when both boxes are checked. Otherwise an error text is
 * shown and announced, and the checkboxes are tinted to mark the missing one. A long press on
 * either text runs its first link.
 */
package io.obdavia.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import io.obdavia.App;
import io.obdavia.R;
import org.apache.log4j.Logger;
import androidx.core.widget.CompoundButtonCompat;
import org.apache.log4j.TaggedLogger;
import io.obdavia.Dismissible;

@SuppressWarnings("deprecation")
public class GdprConsentDialogFragment extends DialogFragment implements View.OnClickListener, Dismissible, View.OnLongClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(GdprConsentDialogFragment.class, "ui");

    public TextView termsText;
    public TextView privacyText;
    public CheckBox privacyCheckBox;
    public CheckBox termsCheckBox;
    public Button acceptButton;
    public TextView errorView;
    public ColorStateList checkboxColors;
    public ColorStateList pressedColors;

    public static GdprConsentDialogFragment newInstance() {
        return new GdprConsentDialogFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With cancelable false, neither back press nor a touch outside closes the dialog.
        setCancelable(false);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(acceptButton)) {
            // One unchecked box is enough to show the error instead of accepting.
            if (termsCheckBox.isChecked() && privacyCheckBox.isChecked()) {
                acceptConsent();
            }
            else {
                showNotChecked();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gpdr_consent_dialog, container);
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.equals(termsText) || v.equals(privacyText)) {
            TextView textView = (TextView) v;
            if (textView.getText() instanceof Spanned) {
                // Spans are searched over the whole text, and only the first ClickableSpan runs,
                // given the long-pressed view.
                ClickableSpan[] clickableSpans = ((Spanned) textView.getText()).getSpans(0, textView.length(), ClickableSpan.class);
                if (clickableSpans.length > 0) {
                    clickableSpans[0].onClick(v);
                }
            }
        }
        // Returns true for every long click, even on a text without links, so the long click is
        // always consumed.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        privacyText = (TextView) view.findViewById(R.id.text_privacy);
        // Html.fromHtml turns the string's markup into spans, and LinkMovementMethod makes those
        // links respond to taps.
        privacyText.setText(Html.fromHtml(getString(R.string.gdpr_consent_dialog_accept_privacy)));
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setOnLongClickListener(this);
        termsText = (TextView) view.findViewById(R.id.text_terms);
        termsText.setText(Html.fromHtml(getString(R.string.gdpr_consent_dialog_accept_terms)));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setOnLongClickListener(this);
        termsCheckBox = (CheckBox) view.findViewById(R.id.check_terms);
        privacyCheckBox = (CheckBox) view.findViewById(R.id.check_privacy);
        errorView = (TextView) view.findViewById(R.id.error_not_checked);
        acceptButton = (Button) view.findViewById(R.id.accept);
        acceptButton.setOnClickListener(this);

        // Both states map to yellow, so a box already checked when the error appears stays yellow
        // in any state.
        pressedColors = new ColorStateList(
                new int[][]{
                        new int[]{ android.R.attr.state_pressed },
                        new int[]{ }
                },
                new int[]{
                        getResources().getColor(R.color.nuki_yellow),
                        getResources().getColor(R.color.nuki_yellow),
                }
        );

        // The first matching state wins: checked gives yellow, pressed and default give the
        // warning color. The empty set matches any state, so it must come last.
        checkboxColors = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        getResources().getColor(R.color.nuki_yellow),
                        getResources().getColor(R.color.warning_icon_color),
                        getResources().getColor(R.color.warning_icon_color),
                }
        );
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    public final void acceptConsent() {
        LOG.info("user consented to EU-GDPR");
        // The flag is written to the app settings before the dialog closes.
        App.getSettings().setGdprConsented(true);
        dismiss();
    }

    public final void showNotChecked() {
        errorView.setVisibility(View.VISIBLE);
        errorView.announceForAccessibility(errorView.getText());
        // Trace: terms checked, privacy not. Terms gets pressedColors and stays yellow; privacy
        // gets checkboxColors and shows the warning color until it is checked, then turns yellow.
        // The tint is not reset afterwards.
        CompoundButtonCompat.setButtonTintList(privacyCheckBox, privacyCheckBox.isChecked() ? pressedColors : checkboxColors);
        CompoundButtonCompat.setButtonTintList(termsCheckBox, termsCheckBox.isChecked() ? pressedColors : checkboxColors);
    }

}
