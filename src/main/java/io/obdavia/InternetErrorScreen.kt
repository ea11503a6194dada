/*
 * Error screen state for a missing connection. It passes its title, description, animation and
 * button to ErrorScreenState and keeps them as private properties for its own equality.
 */
package io.obdavia

class InternetErrorScreen(private val errorTitle: TextResource, private val errorDescription: TextResource, private val lottieData: LottieAnimationData, private val bottomButton: ButtonData) :
    ErrorScreenState(errorTitle, errorDescription, lottieData, bottomButton) {

    /**
     * Only another InternetErrorScreen can be equal; the four fields are compared in order, with
     * the button checked last.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other !is InternetErrorScreen) {
                return false
            }
            if (errorTitle != other.errorTitle) {
                return false
            }
            if (errorDescription != other.errorDescription) {
                return false
            }
            return if (lottieData != other.lottieData) { false } else (bottomButton == other.bottomButton)
        }
        return true
    }

    /**
     * Uses a 31-multiplier fold over the same four fields that equals compares, so equal instances
     * get equal hashes.
     */
    override fun hashCode(): Int {
        return ((errorTitle.hashCode() * 31 + errorDescription.hashCode()) * 31 + lottieData.hashCode()) * 31 + bottomButton.hashCode();
    }

    override fun toString(): String {
        return "ErrorInternetConnectionNeeded(errorTitle=" + errorTitle + ", errorDescription=" + errorDescription + ", lottieData=" + lottieData + ", bottomButton=" + bottomButton + ")"
    }

}
