package io.obdavia;

import io.obdavia.setup.fragment.UserWebLoginPasswordFormSlide;

/** The progress fade-out of the web login password slide: its spinner gives way to its check mark. */
public class ProgressFadeOutListener extends ProgressToCheckListener {

    public ProgressFadeOutListener(UserWebLoginPasswordFormSlide slide) {
        super(slide.progressBar, slide.checkView);
    }
}
