/*
 * Password-reset step of the setup flow: tapping the reset button asks the navigator to perform an
 * action, and the progress and error methods swap that button for a progress view and back.
 * showResetButton and hideProgressAnimated post to the UI thread, and only while the activity
 * exists and is not finishing. The no-internet and error dialogs first restore the button, then
 * offer a retry that calls resetPassword again. The instance is retained across activity
 * recreation, so the navigator set by newInstance stays in place after a configuration change.
 */
package io.obdavia.setup.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.R;
import io.obdavia.SetupNavigator;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ForgotPasswordProgressListener;
import io.obdavia.ErrorDialog;

public class UserWebForgotPasswordSlide extends BaseSlideFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger( UserWebForgotPasswordSlide.class,  "ui" );

    public Button resetButton;

    public View showProgressView;
    public View progressView;
    public View checkView;

    @Override
    public void onClick( View v ) {

        // Only the reset button registers this listener, so other views never reach here.
        if( v.equals( resetButton ) ) {
            resetPassword();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // retain instance across activity recreation
        setRetainInstance( true );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate(R.layout.setup_slide_user_web_forgot_password, container, false);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {

        super.onViewCreated( view, savedInstanceState );


        resetButton = view.findViewById( R.id.reset_pwd );
        showProgressView = view.findViewById( R.id.show_progress );
        progressView =  view.findViewById( R.id.progress );
        checkView =  view.findViewById( R.id.check );

        // The view lookups above must come first; the listener is attached to the freshly found
        // button.
        resetButton.setOnClickListener( this );
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return UserWebLoginPasswordFormSlide.class;
    }

    /**
     * Reverses hideResetShowProgress; posted to the UI thread because result callbacks may arrive
     * on other threads.
     */
    public void showResetButton() {

        if( getActivity() != null && !getActivity().isFinishing() ) {

            // may be called from a non-UI thread
            getActivity().runOnUiThread( () -> {
                resetButton.setVisibility( View.VISIBLE );
                showProgressView.setVisibility( View.GONE );
            } );
        }
    }

    /**
     * Unlike showResetButton it touches views directly, so it must be called on the UI thread.
     */
    public void hideResetShowProgress() {
        resetButton.setVisibility( View.GONE );
        showProgressView.setVisibility( View.VISIBLE );
    }

    public void hideProgressAnimated() {

        if( getActivity() != null && !getActivity().isFinishing() ) {

            getActivity().runOnUiThread(() -> {

                // Fades the spinner over 150 ms and passes this fragment to
                // ForgotPasswordProgressListener for the animation's end.
                progressView.animate().alpha( 0f ).setDuration( 150L ).setListener( new ForgotPasswordProgressListener( UserWebForgotPasswordSlide.this ) ).start();
            } );
        }
    }

    /**
     * Does not change the button or progress itself; it only delegates to the navigator, and both
     * retry buttons come back here.
     */
    public final void resetPassword() {

        if( LOG.isDebugEnabled() ) LOG.debug( "resetPassword" );

        navigator.performAction( UserWebForgotPasswordSlide.this, 58 );
    }

    public void showNoInternetDialog() {

        // hide the progress and show the button again
        showResetButton();

        // The button is restored even when the activity is gone and no dialog can be shown.
        if( getActivity() != null && !getActivity().isFinishing() ){

            new AlertDialog.Builder( getActivity() )
                    .setMessage( R.string.setup_invitation_no_internet_dialog_message )
                    .setNegativeButton( android.R.string.cancel, null )
                    .setPositiveButton( R.string.text_dialog_retry, ( dialog, which ) -> resetPassword() )
                    .show();
        }
    }

    public void showErrorDialog( int error ) {

        // hide the progress and show the button again
        showResetButton();

        // show dialog with cancel or retry
        if( getActivity() != null && !getActivity().isFinishing() ){

            ErrorDialog errorDialog = new ErrorDialog( getActivity() );
            // The numeric error is handed to the dialog as an Integer alongside the generic title
            // and message.
            errorDialog.setErrorCode( Integer.valueOf( error ) );
            errorDialog.setTitle( R.string.setup_invitation_user_web_general_error_dialog_title );

            errorDialog.setMessage( R.string.setup_invitation_user_web_general_error_dialog_message );

            errorDialog.setNegativeButton( android.R.string.cancel, null );
            errorDialog.setPositiveButton( R.string.text_dialog_retry, ( dialog, which ) -> resetPassword() );

            errorDialog.show();
        }
    }

    @Override
    public int getPageType() {
        return 2;
    }

    /**
     * The navigator is assigned to a field directly; with the retained instance it stays set
     * across configuration changes.
     */
    public static UserWebForgotPasswordSlide newInstance( SetupNavigator navigator ) {
        UserWebForgotPasswordSlide fragment = new UserWebForgotPasswordSlide();
        fragment.navigator = navigator;

        return fragment;
    }
}
