package io.obdavia;

/**
 * Returns the fully qualified class name of the web activity view model.
 */
public final class WebViewModelClassName {

	/**
	 * A literal; renaming that class does not update this string.
	 */
	public static String getViewModelClassName() {
		return "io.obdavia.web.viewmodel.NukiWebActivityViewModel";
	}
}
