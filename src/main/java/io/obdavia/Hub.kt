package io.obdavia

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Enum class representing various hubs.
 *
 * @property vendorString The string representation of the vendor.
 * @property iconRes The resource ID of the hub icon.
 * @property nameRes The resource ID of the hub name.
 */
enum class Hub(val vendorString: String, @DrawableRes val iconRes: Int, @StringRes val nameRes: Int) {
   /**
    * vendorString values must stay unique and spelled exactly as matched, because fromVendor
    * returns the first constant whose string is equal.
    */
   GOOGLE_HOME("Google Home", R.drawable.bbreadcrumbs_google_home, R.string.smart_action_hub_google_home),
   SAMSUNG_SMARTTHINGS("Samsung SmartThings", R.drawable.bbreadcrumbs_samsung_smartthings, R.string.smart_action_hub_samsung_smartthings),
   AMAZON_ALEXA("Amazon Alexa", R.drawable.bbreadcrumbs_amazon_alexa, R.string.smart_action_hub_amazon_alexa),
   HOME_ASSISTANT("Home Assistant", R.drawable.bbreadcrumbs_home_assistant, R.string.smart_action_hub_home_assistant),
   HOMEY("Homey", R.drawable.bbreadcrumbs_homey, R.string.smart_action_hub_homey);

   companion object {
      /**
       * Retrieves the [Hub] object associated with the specified vendor string.
       * @param vendor The vendor string.
       * @return The [Hub] object associated with the vendor, or null if not found.
       */
      fun fromVendor(vendor: String): Hub? {
         // Exact, case-sensitive comparison; a vendor string with different case or spacing, or an
         // unknown vendor, yields null.
         return values().find { it.vendorString == vendor }
      }
   }
}
