/*
 * Configures the white widget by clearing darkLayout before the base onCreate, which with zero or
 * one stored device already builds and binds the widget views.
 */
package io.obdavia.widget;

import android.os.Bundle;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class WhiteNukiAppWidgetConfigurationActivity extends WidgetConfigurationActivity {
    public static Logger logger = TaggedLogger.getLogger(WhiteNukiAppWidgetConfigurationActivity.class, "ui");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (logger.isDebugEnabled()) {
            logger.debug("Requesting configuration activity for white widget");
        }
        darkLayout = false;

        super.onCreate(savedInstanceState);
    }
}
