/*
 * Address-entry step of a setup flow: it loads a UserData record from the AddressFormListener into
 * text fields, rechecks whether the form may be submitted after each edit, terms toggle and
 * country choice, and on submit checks the email format and connectivity before copying trimmed
 * field values back, saving through the listener and asking the navigator to perform an action.
 * One UserData instance is shared by form filling, country selection, terms toggling and saving,
 * so fillFormFromUserData (run when the slide becomes visible) or the restore path in
 * onViewCreated must set it before updateSubmittableState or showCountryDialog run. showNextButton
 * and hideProgressAnimated post their view changes to the UI thread, and only while the activity
 * exists and is not finishing.
 */
package io.obdavia.setup.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.obdavia.R;
import io.obdavia.SetupNavigator;
import org.apache.log4j.Logger;
import io.obdavia.UserData;
import org.apache.log4j.TaggedLogger;
import io.obdavia.HideProgressListener;
import io.obdavia.ErrorDialog;
import io.obdavia.ColorResolver;
import io.obdavia.PasswordValidator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fragment is itself the TextWatcher for its text fields and the click listener for the next
 * button, terms icon and country interceptor.
 */
public class UserDataAddressInputFormSlide extends BaseSlideFragment implements TextWatcher, View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger( UserDataAddressInputFormSlide.class,  "ui" );

    public EditText firstNameView;
    public EditText lastNameView;
    public TextView emailView;
    public EditText postalAddressView;
    public EditText postcodeView;
    public EditText cityView;
    public EditText countryView;
    public ImageView termsReadIcon;

    /**
     * Supplies and persists the UserData and reports connectivity; assigned by newInstance.
     */
    public AddressFormListener listener;

    public Button nextButton;

    public View showProgressView;
    public View progressView;
    public View checkView;

    /**
     * Maps lowercase country codes to display names; the LinkedHashMap keeps insertion order,
     * which showCountryDialog relies on to turn a dialog position back into a code.
     */
    public Map<String, String> countryNames;

    /**
     * Mirrors the terms flag in userData and is kept across recreation under the "termsChecked"
     * key.
     */
    public boolean termsAccepted = false;
    /**
     * True while fillFormFromUserData sets fields programmatically, so each setText does not
     * trigger its own submit check.
     */
    public boolean updatingForm = false;

    public UserData userData;

    public interface AddressFormListener {
        public boolean hasInternetConnection();
        public UserData getUserData();
        public void saveUserData( UserData userData );
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count ) {}

    @Override
    public void afterTextChanged( Editable s ) {
        // Skips the check during a programmatic fill; fillFormFromUserData runs it once at the end
        // instead.
        if( updatingForm ) {
            return;
        }
        updateSubmittableState();
    }
    
    @Override
    public void onClick( View v ) {
        if( v.equals( nextButton ) ) {
            submitRegistration();
        }
        else if( v.equals( termsReadIcon ) ) {
            // The toggle writes the flag into userData straight away, which is why
            // saveFormToUserData does not copy it; then the icon is redrawn and submittability
            // rechecked.
            termsAccepted = !termsAccepted;
            userData.setTermsAccepted( termsAccepted );
            updateTermsCheckbox();
            updateSubmittableState();
        }
        else if( v.equals( countryClickInterceptor ) ) {
            showCountryDialog();
        }
    }

    /**
     * Resets the submit area to its starting state (next button shown, progress container hidden
     * with the spinner visible inside it and the check hidden), so returning to the slide after an
     * earlier submit shows the form fresh.
     */
    public final void fillFormFromUserData() {

        nextButton.setVisibility( View.VISIBLE );
        showProgressView.setVisibility( View.GONE );

        progressView.setVisibility( View.VISIBLE );
        checkView.setVisibility( View.GONE );

        // property animations change the y-position of views, so reset it before the data is reloaded
        checkView.setTranslationY( 0f );

        // Each call takes the record from the listener again and replaces the field contents, so
        // typed but unsaved text is overwritten.
        userData = listener.getUserData();
        updatingForm = true;
        
        firstNameView.setText( userData.getFirstName() );
        lastNameView.setText( userData.getLastName() );
        emailView.setText( userData.getEmail() );
        postalAddressView.setText( userData.getPostalAddress() );
        postcodeView.setText( userData.getPostcode() );
        cityView.setText( userData.getCity() );
        // The field shows the display name while the code stays in userData; a code not among the
        // keys gives null from the lookup.
        countryView.setText( lookupCountryName( userData.getCountryCode() ) );
        termsAccepted = userData.isTermsAccepted();

        updateTermsCheckbox();

        // Cleared before the final check so later user edits trigger checks again.
        updatingForm = false;

        updateSubmittableState();
    }

    /**
     * Exact-key lookup: "at" matches, "AT" does not.
     */
    public final String lookupCountryName( String countryCode ) {

        return countryNames.get( countryCode );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanseState ) {
        return inflater.inflate( R.layout.setup_slide_user_data_address_input_form, container, false );
    }

    /**
     * Taps on this view open the country chooser; countryView has no text watcher, and in this
     * class the country code is set only from that dialog.
     */
    public View countryClickInterceptor;

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {

        super.onViewCreated( view, savedInstanceState );

        firstNameView = view.findViewById( R.id.first_name );
        lastNameView = view.findViewById( R.id.last_name );
        emailView = view.findViewById( R.id.email_address );
        postalAddressView = view.findViewById( R.id.postal_address );
        postcodeView = view.findViewById( R.id.postcode );
        cityView = view.findViewById( R.id.city );
        countryView = view.findViewById( R.id.country );
        countryClickInterceptor = view.findViewById( R.id.country_click_interceptor );
        termsReadIcon = view.findViewById( R.id.choice_terms_read_icon );
        TextView termsReadText = view.findViewById( R.id.choice_terms_read_text );

        nextButton = view.findViewById( R.id.next );

        showProgressView = view.findViewById( R.id.show_progress );
        progressView =  view.findViewById( R.id.progress );
        checkView =  view.findViewById( R.id.check );

        // Every edit in these fields reruns updateSubmittableState through afterTextChanged.
        firstNameView.addTextChangedListener( this );
        lastNameView.addTextChangedListener( this );
        emailView.addTextChangedListener( this );
        postalAddressView.addTextChangedListener( this );
        postcodeView.addTextChangedListener( this );
        cityView.addTextChangedListener( this );

        countryClickInterceptor.setOnClickListener( this );

        lastNameView.addTextChangedListener( this );

        termsReadIcon.setOnClickListener( this );

        nextButton.setOnClickListener( this );

        termsReadText.setText( Html.fromHtml( getString( R.string.setup_invitation_user_data_address_terms_read_text ) ) );
        termsReadText.setMovementMethod( LinkMovementMethod.getInstance() );

        // Built here because getString needs the fragment attached; the put order (at, then de) is
        // the order of the dialog items.
        countryNames = new LinkedHashMap<String, String>() {
            {
                put( "at", getString( R.string. setup_invitation_user_data_address_form_country_at) );
                put( "de", getString( R.string. setup_invitation_user_data_address_form_country_de) );
            }
        };

        cityView.setOnEditorActionListener( ( v, actionId, event ) -> {

           boolean consumed = false;

           // The Done action on the city field toggles the soft keyboard and reports the event as
           // consumed; other actions fall through to default handling.
           if( actionId == EditorInfo.IME_ACTION_DONE ) {
               InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
               inputMethodManager.toggleSoftInput( InputMethodManager.SHOW_FORCED, 0 );

              consumed = true;
           }

           return consumed;
        } );

        // Only the terms flag comes from the bundle; userData is fetched if still missing because
        // updateSubmittableState reads its country code.
        if( savedInstanceState != null ) {

            if( LOG.isDebugEnabled() ) LOG.debug("recreating state from saved state" );

            termsAccepted = savedInstanceState.getBoolean( "termsChecked", false );

            updateTermsCheckbox();

            // user data may not have been loaded yet
            if( userData == null ) {
                userData = listener.getUserData();
            }

            updateSubmittableState();
        }
    }

    @Override
    public void setUserVisibleHint( boolean visibleToUser ) {

        super.setUserVisibleHint(visibleToUser);

        // Becoming visible always reloads the form from the listener and focuses the first name
        // without forcing the keyboard open.
        if( visibleToUser ) {
            if( LOG.isDebugEnabled() ) LOG.debug("user address data form is visible to user" );

            fillFormFromUserData();
            focusAndShowKeyboard( firstNameView, false );
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return InvitationCodeIncludedDevicesSlide.class;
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

    /**
     * Disables the button first and returns at the first failing rule, so it ends enabled only
     * when every rule holds: trimmed first and last name at least 2 chars, email at least 6,
     * address at least 5, postcode at least 4, city at least 3, a non-empty country code in
     * userData and terms accepted. Example: first name " A " trims to length 1, so the button
     * stays disabled. The email is only length-checked here; its format is checked in
     * submitRegistration.
     */
    public final void updateSubmittableState() {

        nextButton.setEnabled( false );

        if( TextUtils.getTrimmedLength(firstNameView.getEditableText()) < 2 ) {
            if( LOG.isDebugEnabled() ) LOG.debug("checkFormSubmittable: first name too short" );
            return;
        }

        if( TextUtils.getTrimmedLength(lastNameView.getEditableText()) < 2 ) {
            if( LOG.isDebugEnabled() ) LOG.debug("checkFormSubmittable: last name too short" );
            return;
        }

       if( TextUtils.getTrimmedLength(emailView.getEditableText()) < 6 ) {
            if (LOG.isDebugEnabled()) LOG.debug("checkFormSubmittable: email too short");
            return;
        }

        if( TextUtils.getTrimmedLength(postalAddressView.getEditableText()) < 5 ) {
            if (LOG.isDebugEnabled()) LOG.debug("checkFormSubmittable: address too short");
            return;
        }

        if( TextUtils.getTrimmedLength(postcodeView.getEditableText()) < 4 ) {
            if (LOG.isDebugEnabled()) LOG.debug("checkFormSubmittable: postcode too short");
            return;
        }

        if( TextUtils.getTrimmedLength(cityView.getEditableText()) < 3 ) {
            if (LOG.isDebugEnabled()) LOG.debug("checkFormSubmittable: city too short");
            return;
        }

        if( TextUtils.isEmpty( userData.getCountryCode() ) ) {
            if (LOG.isDebugEnabled()) LOG.debug("checkFormSubmittable: country wrong");
            return;
        }

        if( !termsAccepted ) {
            if (LOG.isDebugEnabled()) LOG.debug("checkFormSubmittable: terms not accepted");
             return;
        }

        if( LOG.isInfoEnabled() ) LOG.info("checkFormSubmittable: all requirements were met" );

        nextButton.setEnabled( true );
    }

    /**
     * Chooses the checked or empty drawable and its tint from termsAccepted, so it must run after
     * every change to that flag.
     */
    public final void updateTermsCheckbox() {

        termsReadIcon.setImageResource( termsAccepted ? R.drawable.ic_checked : R.drawable.ic_checked_empty );
        termsReadIcon.setColorFilter( ColorResolver.resolveColor( getActivity(), termsAccepted ? R.color.nuki_yellow : R.color.setup_color_control_hint),
                PorterDuff.Mode.SRC_ATOP );
    }

    /**
     * Builds the dialog items from the map values in iteration order and preselects the entry
     * whose key equals the current code ignoring case; -1 leaves nothing checked, e.g. when no
     * country is set yet.
     */
    public final void showCountryDialog() {

        int currentSelection = -1;

        String[] items = new String[countryNames.size()];

        int i = 0;

        for( Map.Entry<String, String> countryName : countryNames.entrySet() ) {
            items[i] = countryName.getValue();

            if( countryName.getKey().equalsIgnoreCase( userData.getCountryCode() ) ) {
                currentSelection = i;
            }

            i++;
        }

        // Walks the map again to the tapped position to recover the key: tapping the second item
        // (which = 1) yields "de" and its display name, which are written to userData and the
        // field before the form is rechecked.
        new AlertDialog.Builder( getActivity() ).setSingleChoiceItems( items, currentSelection, ( dialog, which ) -> {

            String result = null;
            String displayResult = null;
            int position = 0;

            for( Map.Entry<String, String> countryName : countryNames.entrySet() ) {
                if( which == position ) {
                    result = countryName.getKey();
                    displayResult = countryName.getValue();
                    break;
                }

                position++;
            }

            if( LOG.isTraceEnabled() ) LOG.trace( "updating country choice, result = " + result );

            userData.setCountryCode( result );
            countryView.setText( displayResult );
            updateSubmittableState();
            dialog.dismiss();

        }).show();
    }

    /**
     * With forceOpen false the view is only focused; the keyboard is requested only when forceOpen
     * is true.
     */
    public final void focusAndShowKeyboard( View view, boolean forceOpen ) {
        view.requestFocus();

        if( forceOpen ) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Checks run in order (email format, then connectivity) and only when both pass is the form
     * saved and the action performed; the retry buttons of the error and no-internet dialogs call
     * back into this method, so every check repeats.
     */
    public final void submitRegistration() {

        if( LOG.isDebugEnabled() ) LOG.debug( "doSubmitRegistration" );

        if( !PasswordValidator.isValidEmail( emailView.getEditableText().toString().trim() ) ) {

            new AlertDialog.Builder( getActivity() )
                    .setMessage( R.string.setup_invitation_user_data_address_form_email_invalid )
                    .setPositiveButton( android.R.string.ok, (dialog, which) -> {
                        // Returns the user to the email field with the keyboard forced open so the
                        // address can be corrected.
                        focusAndShowKeyboard( emailView, true );
                    } ).show();
        }
        else if( !listener.hasInternetConnection() ) {
            showNoInternetDialog();
        }
        else {
            // The form is saved before performAction is called.
            saveFormToUserData();

            navigator.performAction( UserDataAddressInputFormSlide.this, 51 );
        }
    }

    /**
     * Copies trimmed text into userData and hands it to the listener; the country code and terms
     * flag are not copied here since the dialog and the toggle already wrote them.
     */
    public final void saveFormToUserData() {

        userData.setFirstName( firstNameView.getText().toString().trim() );
        userData.setLastName( lastNameView.getText().toString().trim() );

        userData.setEmail( emailView.getText().toString().trim() );

        userData.setPostalAddress( postalAddressView.getText().toString().trim() );
        userData.setPostcode( postcodeView.getText().toString().trim() );
        userData.setCity( cityView.getText().toString().trim() );

        listener.saveUserData( userData );
    }

    public void showErrorDialog( int error ) {

         // Restores the next button before the activity check, so the progress is dropped even
         // when no dialog can be shown.
         showNextButton();

        if( getActivity() != null && !getActivity().isFinishing() ){

            ErrorDialog errorDialog = new ErrorDialog( getActivity() );
            errorDialog.setErrorCode( Integer.valueOf( error ) );
            errorDialog.setTitle( R.string.setup_invitation_user_web_general_error_dialog_title );

            errorDialog.setMessage( R.string.setup_invitation_user_web_general_error_dialog_message );

            errorDialog.setNegativeButton( android.R.string.cancel, null );
            errorDialog.setPositiveButton( R.string.text_dialog_retry, ( dialog, which ) -> submitRegistration() );

            errorDialog.show();
        }
    }

    /**
     * Touches views directly, so callers must already be on the UI thread.
     */
    public void hideNextShowProgress() {
        nextButton.setVisibility( View.GONE );
        showProgressView.setVisibility( View.VISIBLE );
    }

    /**
     * Fades the spinner to transparent over 150 ms and passes this fragment to
     * HideProgressListener for the animation's end.
     */
    public void hideProgressAnimated() {

        if( getActivity() != null && !getActivity().isFinishing() ){

            getActivity().runOnUiThread(() -> {

                progressView.animate().alpha( 0f ).setDuration( 150L ).setListener( new HideProgressListener( UserDataAddressInputFormSlide.this ) ).start();
            } );
        }
    }

    /**
     * Retry reruns submitRegistration, which checks connectivity again.
     */
    public void showNoInternetDialog() {

        if( getActivity() != null && !getActivity().isFinishing() ){

            new AlertDialog.Builder( getActivity() )
                    .setMessage( R.string.setup_invitation_no_internet_dialog_message )
                    .setPositiveButton( R.string.text_dialog_retry, ( dialog, which ) -> submitRegistration() )
                    .setNegativeButton( R.string.text_dialog_cancel, null )
                    .show();
        }
    }

    @Override
    public void onSaveInstanceState( Bundle saveInstanceState ) {

        super.onSaveInstanceState( saveInstanceState );

        if( LOG.isDebugEnabled() ) {
            LOG.debug("onSaveInstanceState");
        }

        // Read back in onViewCreated under the same key.
        saveInstanceState.putBoolean( "termsChecked", termsAccepted );
    }

    @Override
    public int getPageType() {
        return 2;
    }

    /**
     * Navigator and listener are assigned to fields directly, not passed in an arguments Bundle.
     */
    public static UserDataAddressInputFormSlide newInstance( SetupNavigator navigator,
                                                             AddressFormListener listener ) {
        UserDataAddressInputFormSlide fragment = new UserDataAddressInputFormSlide();
        fragment.navigator = navigator;

        fragment.listener = listener;

        return fragment;
    }
}
