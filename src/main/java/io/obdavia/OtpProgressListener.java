package io.obdavia;

import io.obdavia.setup.fragment.UserWebLoginOtpFormSlide;

/** The progress fade-out of the web login one-time code slide: its spinner gives way to its check mark. */
public class OtpProgressListener extends ProgressToCheckListener {

    public OtpProgressListener(UserWebLoginOtpFormSlide slide) {
        super(slide.progressView, slide.checkView);
    }
}
