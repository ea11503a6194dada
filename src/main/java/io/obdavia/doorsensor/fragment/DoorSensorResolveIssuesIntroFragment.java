/*
 * Intro screen of the resolve-issues flow, with a continue button and a tinted help item in the
 * options menu. Clicks on either control, and back presses, are forwarded to a fragment-scoped
 * ResolveIssuesIntroViewModel. Its navigation events come back to handleNavigation. There they
 * move to the next destination, open a help center article, pass the back press to the base class,
 * or finish the activity. The shared view model's finish request is copied into the view model
 * before navigation is observed.
 */
package io.obdavia.doorsensor.fragment;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.DoorSensorSharedViewModel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.ResolveIssuesIntroViewModel;
import io.obdavia.StringResourceIds2;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSensorResolveIssuesIntroFragment extends DoorSensorResolveIssuesIntroFragmentBase implements View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(DoorSensorResolveIssuesIntroFragment.class, "ui");

    public Button continueButton;
    public ResolveIssuesIntroViewModel viewModel;

    public DoorSensorResolveIssuesIntroFragment()
    {
        // Required empty public constructor
    }

    @Override
    public String getTitle()
    {
        return getString(ResourceIds14.resolveIssuesTitle);
    }

    @Override
    public void navigateBack()
    {
        // Overrides the base delegate post, so a back press first goes through the view model; the
        // GO_BACK action later calls super.navigateBack to post it.
        viewModel.onBackClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.fragmentResolveIssuesIntro, container, false);
        // The same ResourceIds9.next constant is used here as a view id and in handleNavigation as
        // a navigation id.
        continueButton = view.findViewById(ResourceIds9.next);
        continueButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        DoorSensorSharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(DoorSensorSharedViewModel.class);
        viewModel = new ViewModelProvider(this).get(ResolveIssuesIntroViewModel.class);
        // The finish flag is copied in before the observer is registered.
        viewModel.setFinish(sharedViewModel.isFinishRequested());
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    private void handleNavigation(Event2<ResolveIssuesIntroViewModel.IntroNavigationAction> navigation)
    {
        // A null event is ignored, and an action matching none of the branches below does nothing.
        if (navigation == null)
        {
            return;
        }
        ResolveIssuesIntroViewModel.IntroNavigationAction action = navigation.getContent();
        if (logger.isDebugEnabled())
        {
            logger.debug("navigation action = " + action);
        }
        if (action == ResolveIssuesIntroViewModel.IntroNavigationAction.NEXT)
        {
            getNavController().navigate(ResourceIds9.next);
        }
        else if (action == ResolveIssuesIntroViewModel.IntroNavigationAction.HELP)
        {
            // Opens the help center activity for a fixed article id, started from this fragment's
            // activity.
            ZendeskHelpCenterActivity.launchArticle(getActivity(), 360015891878L, false);
        }
        else if (action == ResolveIssuesIntroViewModel.IntroNavigationAction.GO_BACK)
        {
            // super is called because this class's own navigateBack would send the press back to
            // the view model instead of the shared delegate.
            super.navigateBack();
        }
        else if (action == ResolveIssuesIntroViewModel.IntroNavigationAction.FINISH)
        {
            Activity activity = getActivity();
            activity.finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(StringResourceIds2.helpMenu, menu);
        MenuItem helpItem = menu.findItem(ResourceIds9.helpMenuItem);
        // mutate gives this icon its own drawable state, so the tint does not spread to other
        // users of the same drawable resource.
        Drawable d = helpItem.getIcon().mutate();
        // SRC_ATOP draws the tint colour only over the icon's opaque pixels, keeping its shape.
        d.setColorFilter(getResources().getColor(ResourceIds13.menuIconTint), PorterDuff.Mode.SRC_ATOP);
        helpItem.setIcon(d);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        boolean handled;
        if (id == ResourceIds9.helpMenuItem)
        {
            // Help clicks are not acted on here; the view model's response arrives through
            // handleNavigation.
            viewModel.onHelpClicked();
            handled = true;
        }
        else
        {
            // Any other item falls back to the superclass handling and its result.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onClick(View v)
    {
        // Only the continue button is wired to this listener; clicks from any other view are
        // ignored.
        if (v.equals(continueButton))
        {
            viewModel.onDoneClicked();
        }
    }
}
