/*
 * Shows a live password-strength rating for the typed text, computed by zxcvbn off the UI thread.
 * On attach it finds the nearest TextInputLayout ancestor, saves the current background, creates
 * the estimator and a worker thread. It then hooks a text watcher, so attaching must happen before
 * any typing is rated. Each non-empty edit is queued to the worker, which measures it and posts
 * the score back to the main thread. There the error text, its style and the background are set,
 * the strong flag is updated and the listener is told.
 */
package io.obdavia.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;

import io.obdavia.AppStyles;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds3;

public class PasswordStrengthEditText extends TextInputEditText implements Handler.Callback {

    /**
     * Called on the main thread after every reset or applied score, with the current value of
     * isStrong().
     */
    public interface OnPasswordStateChangedListener {

        void onPasswordStateChangedListener(PasswordStrengthEditText editText, boolean isStrong);

    }


    /**
     * True only while the last applied score is 2 or more, and false again once the field is
     * emptied.
     */
    public boolean strong;
    public TextInputLayout inputLayout;

    public Zxcvbn strengthEstimator;

    /**
     * workerHandler runs handleMessage on the "zxcvbn" thread, and mainHandler carries results
     * back to the UI thread.
     */
    public Handler workerHandler;
    public Handler mainHandler;

    public OnPasswordStateChangedListener stateListener;

    /**
     * Read through super.getBackground(), because this class's own getBackground() returns null,
     * and restored by resetStrength().
     */
    public Drawable defaultBackground;

    public PasswordStrengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordStrengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = this.getParent();
        if(parent instanceof ViewGroup){

            // The direct parent need not be the layout, so ancestors are climbed until the first
            // TextInputLayout or a non-View parent.
            while(parent instanceof View){
                if(parent instanceof TextInputLayout){
                    inputLayout = (TextInputLayout) parent;
                    break;
                }
                parent = parent.getParent();
            }

            if(inputLayout != null){
                inputLayout.setErrorEnabled(true);
            }

        }

        defaultBackground = super.getBackground();

        strengthEstimator = new Zxcvbn();

        // A new worker thread is started on each attach and its looper is quit in
        // onDetachedFromWindow.
        HandlerThread workerThread = new HandlerThread("zxcvbn");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper());

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field resets at once on the UI thread, with no work sent to the
                // worker.
                if(s.length() == 0){
                    resetStrength();
                }else {
                    // A queued, not yet measured text is dropped so only the newest is rated:
                    // typing "a" then "ab" quickly may measure only "ab".
                    workerHandler.removeMessages(1);
                    workerHandler.obtainMessage(1, s.toString()).sendToTarget();
                }
            }

             @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        workerHandler.getLooper().quit();
        super.onDetachedFromWindow();
    }

    public void setOnPasswordStateChangedListener(OnPasswordStateChangedListener listener){
        stateListener = listener;
    }

    private void resetStrength(){
        setBackground(defaultBackground);

        if(inputLayout != null){
            inputLayout.setError(null);
        }

        strong = false;

        notifyStateChanged();
    }

    /**
     * Scores 0 to 4 are expected. A score of 2 picks the medium style, the score-2 message and
     * drawable, and sets strong to true, while 1 gives the low style and false. A negative score
     * gives a null message, appearance 0 and a null drawable.
     */
    public final void updateStrength(int strengthScore){
        if(inputLayout != null){
            inputLayout.setError(getStrengthMessage(strengthScore));
            inputLayout.setErrorTextAppearance(getStrengthTextAppearance(strengthScore));
        }

        setBackground(getStrengthDrawable(strengthScore));

        strong = strengthScore >= 2;

        notifyStateChanged();
    }

    public final void applyStrength(Strength strength){
        updateStrength(strength.getScore());
    }

    /**
     * Scores 3 and 4 map to high, 2 to medium, 0 and 1 to low, and any negative score returns 0.
     */
    public final int getStrengthTextAppearance(int strengthScore){
        if(strengthScore >= 3){
            return AppStyles.passwordScoreHigh;
        } else if (strengthScore == 2){
            return AppStyles.passwordScoreMedium;
        } else if (strengthScore >= 0){
            return AppStyles.passwordScoreLow;
        } else {
            return 0;
        }
    }

    /**
     * Any score outside 0 to 4 returns null, which clears the layout's error text.
     */
    public final String getStrengthMessage(int strengthScore){
        Resources resources = getResources();
        if(strengthScore == 4){
            return resources.getString(ResourceIds14.passwordScore4);
        } else if(strengthScore == 3){
            return resources.getString(ResourceIds14.passwordScore3);
        } else if(strengthScore == 2){
            return resources.getString(ResourceIds14.passwordScore2);
        } else if(strengthScore == 1){
            return resources.getString(ResourceIds14.passwordScore1);
        } else if(strengthScore == 0){
            return resources.getString(ResourceIds14.passwordScore0);
        }else{
            return null;
        }
    }

    /**
     * Any score outside 0 to 4 returns null, so setBackground removes the background.
     */
    public final Drawable getStrengthDrawable(int strengthScore){
        Resources resources = getResources();
        if(strengthScore == 4){
            return resources.getDrawable(ResourceIds3.passwordScore4);
        } else if(strengthScore == 3){
            return resources.getDrawable(ResourceIds3.passwordScore3);
        } else if(strengthScore == 2){
            return resources.getDrawable(ResourceIds3.passwordScore2);
        } else if(strengthScore == 1){
            return resources.getDrawable(ResourceIds3.passwordScore1);
        } else if(strengthScore == 0){
            return resources.getDrawable(ResourceIds3.passwordScore0);
        }else{
            return null;
        }
    }

    public final void notifyStateChanged(){
        if(stateListener != null){
            stateListener.onPasswordStateChangedListener(this, isStrong());
        }
    }

    public boolean isStrong(){
        return strong;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    public final int state = 1;

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 1){
            // Runs on the worker thread, and msg.obj is the String captured when the text changed.
            final Strength strength = strengthEstimator.measure((String)msg.obj);
            // A result arriving after the field was cleared is dropped, so the cleared state stays.
            mainHandler.post(() -> {
                if(length() > 0){
                    applyStrength(strength);
                }
            });
        }
        // Every message is reported as handled, whatever its what value.
        return true;
    }

}
