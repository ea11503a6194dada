package io.obdavia

/**
 * The restriction of a settings row that is a group title marked with a badge (see
 * SettingItem.restriction); such a row opens nothing.
 */
class ItemBadge
