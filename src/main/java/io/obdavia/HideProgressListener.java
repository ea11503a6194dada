package io.obdavia;

import io.obdavia.setup.fragment.UserDataAddressInputFormSlide;

/** The progress fade-out of the address input slide: its spinner gives way to its check mark. */
public class HideProgressListener extends ProgressToCheckListener {

    public HideProgressListener(UserDataAddressInputFormSlide slide) {
        super(slide.progressView, slide.checkView);
    }
}
