/*
 * Shows a static suggestion screen whose three tap targets all route through onClick to a
 * controller action: continue, show further information, or open the purchase option. The layout
 * is inflated in onCreateView, and its views are looked up and wired in onViewCreated. No work
 * starts from this screen, so the progress and success hooks do nothing. setRetainInstance keeps
 * the same instance when the activity is recreated, and the view fields are reassigned each time
 * the view is rebuilt.
 */
package io.obdavia.tuning.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.R;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class TuningBatterySuggestionFragment extends BaseTuningFragment implements View.OnClickListener {
    public static final Logger log = TaggedLogger.getLogger(TuningBatterySuggestionFragment.class, "ui");

    public Button nextButton;
    public TextView furtherInfoView;
    public TextView buyNowView;

    public static TuningBatterySuggestionFragment newInstance() {
        TuningBatterySuggestionFragment f = new TuningBatterySuggestionFragment();
        return f;
    }

    public void onClick(View v) {
        // Views are matched by equality with the stored fields, so a click from any view other
        // than these three does nothing.
        if(v.equals(nextButton)){
            getController().proceedFromBatterySuggestion();
            return;
        }
        else if(v.equals(furtherInfoView)) {
            getController().showBatteryFurtherInfo();
        }
        else if(v.equals(buyNowView)) {
            getController().openBatteryBuyNow();
        }
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);

        // The retained instance outlives the activity, which is why views are looked up again in
        // onViewCreated rather than cached once.
        this.setRetainInstance(true);

        if(log.isInfoEnabled()) {
            log.info("onCreate");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_tuning_battery_suggestion, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = (Button) view.findViewById(R.id.next);
        furtherInfoView = (TextView) view.findViewById(R.id.further_info);
        buyNowView = (TextView) view.findViewById(R.id.buy_now);

        // The string resource holds HTML, so it is rendered with Html.fromHtml to show its markup
        // as formatted text rather than raw tags.
        furtherInfoView.setText(Html.fromHtml(getString(R.string.tuning_battery_suggestion_more_information)));

        nextButton.setOnClickListener(this);
        furtherInfoView.setOnClickListener(this);
        buyNowView.setOnClickListener(this);
    }

    public void showProgress() {

    }

    public void hideProgress() {

    }

    public void showSuccess() {

    }

    public String getTitle() {
        return getString(R.string.tuning_battery_suggestion_title);
    }
}
