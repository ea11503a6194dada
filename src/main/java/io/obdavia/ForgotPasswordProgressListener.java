package io.obdavia;

import io.obdavia.setup.fragment.UserWebForgotPasswordSlide;

/** The progress fade-out of the forgot password slide: its spinner gives way to its check mark. */
public class ForgotPasswordProgressListener extends ProgressToCheckListener {

    public ForgotPasswordProgressListener(UserWebForgotPasswordSlide slide) {
        super(slide.progressView, slide.checkView);
    }
}
