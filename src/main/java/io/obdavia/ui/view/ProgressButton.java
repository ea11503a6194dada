/*
 * Provides a button that can switch to a spinner and then to an animated checkmark. It inflates a
 * layout holding a Button and a content view that contains a progress bar and a checkmark.
 * showButton, showProgress and showDone move between these states. Clicks on the inner button go
 * to a listener stored here, with this view as the source. showDone ends by calling the done
 * listener once its animations finish.
 */
package io.obdavia.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds9;
import io.obdavia.StyleableAttrs;

public class ProgressButton extends FrameLayout implements View.OnClickListener {


    /**
     * Notified 250 ms after the checkmark slide in showDone ends.
     */
    public interface OnDoneListener {

        void onDoneShownListener(View view);

    }


    /**
     * Kept here rather than passed to FrameLayout, which is why hasOnClickListeners is overridden
     * to report it.
     */
    public View.OnClickListener clickListener;
    public Button button;
    public View contentView;
    public ProgressBar progressBar;
    public View checkmarkView;

    public OnDoneListener doneListener;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Used by both constructors. The child views must be found before setText and setEnabled run,
     * since both forward to the inner button. When the attribute is absent, enabled defaults to
     * true.
     */
    public final void init(AttributeSet attrs, int defStyleAttr){
        // Inflate the layout and load attributes
        inflate(getContext(), LayoutIds.progressButton, this);
        button = findViewById(ResourceIds9.progressButtonButton);
        contentView = findViewById(ResourceIds9.progressButtonContent);
        progressBar = findViewById(ResourceIds9.progressButtonProgress);
        checkmarkView = findViewById(ResourceIds9.progressButtonCheckmark);

        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                StyleableAttrs.progressButton, defStyleAttr, 0);

        if (a.hasValue( StyleableAttrs.progressButtonText)) {
            setText(a.getString( StyleableAttrs.progressButtonText));
        }
        setEnabled(a.getBoolean( StyleableAttrs.progressButtonEnabled, true));
        a.recycle();

        button.setOnClickListener(this);

    }

    /**
     * Not called by init, so the caller must invoke it to apply these colour resources.
     */
    @SuppressLint("ResourceAsColor")
    public void applyThemeColors(){
        button.setTextColor(getResources().getColor(ResourceIds13.progressButtonText));
        button.setBackgroundTintList(getResources().getColorStateList( ResourceIds13.progressButtonTint));
        contentView.setBackgroundTintList(getResources().getColorStateList(ResourceIds13.progressButtonTint));
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(ResourceIds13.progressButtonText)));
    }

    public void showButton(){
        button.setVisibility(View.VISIBLE);

        contentView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        checkmarkView.setVisibility(View.GONE);
        // Clears any offset left by the slide in showDone.
        checkmarkView.setTranslationY(0);

        invalidate();
    }

    public void showProgress(){
        checkmarkView.setVisibility(View.GONE);
        checkmarkView.setTranslationY(0);

        contentView.setVisibility(View.VISIBLE);
        // Restores the opacity that showDone fades to 0, so the spinner is visible on a repeat
        // run.
        progressBar.setAlpha(1f);
        progressBar.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);

        invalidate();
    }

    /**
     * The spinner fades over 150 ms and is hidden. The checkmark then starts one button height
     * lower and slides up over 300 ms. The done listener is posted 250 ms after that.
     */
    public void showDone(){
        progressBar.animate()
                .alpha(0f)
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressBar.setVisibility(View.GONE);

                        checkmarkView.setTranslationY(button.getHeight());

                        checkmarkView.setVisibility(View.VISIBLE);
                        checkmarkView.animate()
                                .translationY(0)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                        ProgressButton.this.postDelayed(()->{
                                            if(doneListener != null){
                                                doneListener.onDoneShownListener(ProgressButton.this);
                                            }
                                        }, 250L);
                                    }
                                }).start();
                    }
                }).start();
    }

    public void reset(){
        showButton();
    }

    @Override
    public boolean hasOnClickListeners() {
        return clickListener != null;
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    public void setText(int resid){
        button.setText(resid);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * Mirrors the state onto the inner button, which is the view that receives the clicks.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the inner button are forwarded, and the listener gets this
        // ProgressButton, not the Button.
        if(v.equals(button)){
            if(clickListener != null) {
                clickListener.onClick(this);
            }
        }
    }

    public void setOnDoneListener(OnDoneListener listener){
        doneListener = listener;
    }

}
