package io.obdavia;

import io.obdavia.setup.fragment.UserWebRegisterPasswordFormSlide;

/** The progress fade-out of the web register password slide: its spinner gives way to its check mark. */
public class RegisterProgressFadeOutListener extends ProgressToCheckListener {

    public RegisterProgressFadeOutListener(UserWebRegisterPasswordFormSlide slide) {
        super(slide.progressBar, slide.checkView);
    }
}
