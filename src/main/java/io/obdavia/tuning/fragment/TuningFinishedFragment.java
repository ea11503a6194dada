/*
 * Last screen of the tuning flow: the Done button hands control to the controller's finishTuning,
 * and tapping the administration hint opens administration through the controller. Unlike the
 * other screens, newInstance attaches an empty arguments bundle. The progress and success hooks do
 * nothing, and the title is the app name.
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

public class TuningFinishedFragment extends BaseTuningFragment implements View.OnClickListener {
    public Button doneButton;
    public TextView openAdminView;

    public static TuningFinishedFragment newInstance() {
        TuningFinishedFragment f = new TuningFinishedFragment();

        // An empty bundle is attached, so getArguments returns a bundle rather than null even
        // though nothing is stored in it.
        Bundle args = new Bundle();

        f.setArguments(args);

        return f;
    }

    public void onClick(View v) {
        if(v.equals(doneButton)){
            getController().finishTuning();
            return;
        }
        else if(v.equals(openAdminView)) {
            getController().openAdministration();
        }
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);

        this.setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_tuning_finished, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        doneButton = (Button) view.findViewById(R.id.done);
        openAdminView = (TextView) view.findViewById(R.id.open_admin);

        // The hint is stored as HTML and rendered with Html.fromHtml so its markup shows
        // formatted.
        openAdminView.setText(Html.fromHtml(getString(R.string.tuning_finished_administration_hint)));

        doneButton.setOnClickListener(this);
        openAdminView.setOnClickListener(this);
    }

    public void showProgress() {

    }

    public void hideProgress() {

    }

    public void showSuccess() {

    }

    public String getTitle() {
        return getString(R.string.app_name);
    }
}
