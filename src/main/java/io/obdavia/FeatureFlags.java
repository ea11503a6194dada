package io.obdavia;

/**
 * Switches of the app's features. The tree holds no remote configuration that sets them, so each is on (the
 * plainest working form: the feature is shipped and runs); a field may be cleared to switch its feature off.
 */
public final class FeatureFlags {

    public static volatile boolean enabled = true;
    public static volatile boolean apiEnabled = true;
    public static volatile boolean inviteAvailable = true;
    public static volatile boolean firmwareCheckEnabled = true;
    public static volatile boolean keyturnerConfigurationEnabled = true;
    public static volatile boolean matterSupportEnabled = true;
    public static volatile boolean newsletterEnabled = true;
    public static volatile boolean customMulticodeLogicEnabled = true;

    private FeatureFlags() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isApiEnabled() {
        return apiEnabled;
    }

    public static boolean isInviteAvailable() {
        return inviteAvailable;
    }

    public static boolean isFirmwareCheckEnabled() {
        return firmwareCheckEnabled;
    }

    public static boolean isKeyturnerConfigurationEnabled() {
        return keyturnerConfigurationEnabled;
    }

    public static boolean isMatterSupportEnabled() {
        return matterSupportEnabled;
    }

    public static boolean isNewsletterEnabled() {
        return newsletterEnabled;
    }

    public static boolean isCustomMulticodeLogicEnabled() {
        return customMulticodeLogicEnabled;
    }

    /** The club (joining it is a checklist item of the smart lock setup). */
    public static volatile boolean nukiClubEnabled = true;
    /** The Gemini smart lock's own texts in the setup (its checklist page shows them). */
    public static volatile boolean geminiVisible = true;

    public static boolean isNukiClubEnabled() {
        return nukiClubEnabled;
    }

    public static boolean isGeminiVisible() {
        return geminiVisible;
    }
}
