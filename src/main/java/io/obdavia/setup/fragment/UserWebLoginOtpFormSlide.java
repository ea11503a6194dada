/*
 * One-time-code step of a web login: a six-character entry enables the next button, and submitting
 * by button or by the keyboard's Go action hands the typed token to the OtpFormListener and then
 * asks the navigator to perform an action. The later outcome methods restore the button through
 * showNextButton and show either a retry dialog, which resubmits the current field contents, or a
 * plain message dialog. The instance is retained across recreation, and view setup focuses the
 * field and requests the soft keyboard at once.
 */
package io.obdavia.setup.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import io.obdavia.R;
import io.obdavia.SetupNavigator;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.OtpProgressListener;
import io.obdavia.ErrorDialog;

public class UserWebLoginOtpFormSlide extends BaseSlideFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger( UserWebLoginOtpFormSlide.class,  "ui" );

    public Button nextButton;

    public View showProgressView;
    public View progressView;
    public View checkView;

    /**
     * Receives the typed token on submit; assigned by newInstance.
     */
    public OtpFormListener listener;

    public EditText otpInput;

    @Override
    public void onClick( View v ) {

        if( v.equals( nextButton ) ) {
            submitOtp();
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
        return inflater.inflate( R.layout.setup_slide_user_web_login_otp_form, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {

        super.onViewCreated( view, savedInstanceState );

        otpInput = view.findViewById( R.id.otp_token );

        nextButton = view.findViewById( R.id.next );

        showProgressView = view.findViewById( R.id.show_progress );
        progressView =  view.findViewById( R.id.progress );
        checkView =  view.findViewById( R.id.check );

        // Starts disabled because the field starts empty; only the text watcher below enables it.
        nextButton.setEnabled( false );
        nextButton.setOnClickListener( this );

        otpInput.requestFocus();

        // This manager is captured by the editor-action lambda and reused there to hide the
        // keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.showSoftInput( otpInput, InputMethodManager.SHOW_IMPLICIT );

        otpInput.setOnEditorActionListener( ( ooh, actionId, event ) -> {

            // Go obeys the button's enabled state, so the keyboard cannot submit a code of the
            // wrong length; returning false leaves the event to default handling.
            if( actionId == EditorInfo.IME_ACTION_GO ) {

                if( !nextButton.isEnabled() ) {
                    return false;
                }

                submitOtp();

                // The keyboard is hidden only after submitOtp has run.
                imm.hideSoftInputFromWindow( otpInput.getWindowToken(), 0 );
                return true;
            }

            return false;
        } );

        otpInput.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Enabled only for exactly six characters of raw, untrimmed text: "123456"
                // enables, while "12345" or "1234567" disables.
                nextButton.setEnabled( s.length() == 6 );
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );
    }

    @Override
    public void setUserVisibleHint( boolean visibleToUser ) {

        super.setUserVisibleHint( visibleToUser );

        // Only logs; unlike the address form, nothing is reloaded when the slide appears.
        if( visibleToUser ) {
            if( LOG.isDebugEnabled() ) LOG.debug("otp token form is visible to user" );
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return UserWebLoginPasswordFormSlide.class;
    }

    public void showNextButton() {

        if( getActivity() != null && !getActivity().isFinishing() ) {

            // may be called from a non-UI thread
            getActivity().runOnUiThread( () -> {
                nextButton.setVisibility( View.VISIBLE );
                showProgressView.setVisibility( View.GONE );
            } );
        }
    }

    public void hideNextShowProgress() {
        nextButton.setVisibility( View.GONE );
        showProgressView.setVisibility( View.VISIBLE );
    }

    /**
     * Sends the text exactly as typed, without trimming, and hands it to the listener before
     * asking the navigator to perform the action; retries from both dialogs reuse the current
     * field contents.
     */
    public final void submitOtp() {

        if( LOG.isDebugEnabled() ) LOG.debug( "doLoginWithOtp" );

         listener.submitOtpToken( otpInput.getText().toString() );

        navigator.performAction( UserWebLoginOtpFormSlide.this, 55 );
    }

    public void clearOtpFocus() {

        // Guards for a call before onViewCreated has set the field.
        if( otpInput != null ) {
            otpInput.clearFocus();

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( otpInput.getWindowToken(), 0 );
        }
    }

    /**
     * Fades the spinner over 150 ms and passes this fragment to OtpProgressListener for the
     * animation's end.
     */
    public void hideProgressAnimated() {

        if( getActivity() != null && !getActivity().isFinishing() ) {

            getActivity().runOnUiThread(() -> {
                progressView.animate().alpha( 0f ).setDuration( 150L ).setListener( new OtpProgressListener( UserWebLoginOtpFormSlide.this ) ).start();
            } );
        }
    }

    public void showNoInternetDialog() {

        // The button is restored before the activity check, so the progress is dropped even if no
        // dialog appears.
        showNextButton();

        if( getActivity() != null && !getActivity().isFinishing() ){

            new AlertDialog.Builder( getActivity() )
                    .setMessage( R.string.setup_invitation_no_internet_dialog_message )
                    .setNegativeButton( android.R.string.cancel, null )
                    .setPositiveButton( R.string.text_dialog_retry, ( dialog, which ) -> submitOtp() )
                    .show();
        }
    }

    /**
     * Same retry pattern as the no-internet dialog, plus the numeric error code passed as an
     * Integer.
     */
    public void showGeneralErrorDialog( int error ) {

        showNextButton();

        // show dialog with cancel or retry
        if( getActivity() != null && !getActivity().isFinishing() ){

            ErrorDialog errorDialog = new ErrorDialog( getActivity() );

            errorDialog.setTitle( R.string.setup_invitation_user_web_general_error_dialog_title );
            errorDialog.setErrorCode( Integer.valueOf( error ) );

            errorDialog.setMessage( R.string.setup_invitation_user_web_general_error_dialog_message );

            errorDialog.setNegativeButton( android.R.string.cancel, null );
            errorDialog.setPositiveButton( R.string.text_dialog_retry, ( dialog, which ) -> submitOtp() );

            errorDialog.show();
        }
    }

    /**
     * Uses the plain message dialog with no retry, so the user must edit the code and submit
     * again.
     */
    public void showTooManyAttemptsError() {

        showMessageDialog( R.string.setup_invitation_user_web_login_otp_error_too_many_attempts_dialog_message );
    }

    public void showInvalidTokenError() {

        showMessageDialog( R.string.setup_invitation_user_web_login_otp_error_token_invalid_dialog_message );
    }

    /**
     * Restores the next button first; the dialog's OK only closes it.
     */
    public final void showMessageDialog( int message ) {

        // hide the progress and show the button again
        showNextButton();

        if( getActivity() != null && !getActivity().isFinishing() ){

            new AlertDialog.Builder( getActivity() )
                    .setMessage( getString( message ) )
                    .setPositiveButton( android.R.string.ok, null )
                    .show();
        }
    }

    @Override
    public int getPageType() {
        return 2;
    }

    public interface OtpFormListener {
        void submitOtpToken( String token );
    }

    /**
     * Navigator and listener are assigned to fields directly; setRetainInstance keeps them across
     * configuration changes.
     */
    public static UserWebLoginOtpFormSlide newInstance( SetupNavigator navigator, OtpFormListener listener ) {
        UserWebLoginOtpFormSlide fragment = new UserWebLoginOtpFormSlide();
        fragment.navigator = navigator;
        fragment.listener = listener;

        return fragment;
    }
}
