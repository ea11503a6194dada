/*
 * Builds launcher shortcuts that open the main screen for one device, each with an icon showing
 * the initials of the device's name. updateShortcuts refreshes everything: it replaces the dynamic
 * shortcuts with at most four favorites ordered by sort order, then rebuilds pinned shortcuts
 * whose ids contain a known device id so they show current names. pinShortcut requests a new
 * pinned shortcut, and createShortcut and createIconBitmap serve both pinned paths.
 */
package io.obdavia

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Icon

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import io.obdavia.main.MainActivity

import java.util.Comparator
import java.util.NoSuchElementException

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FenceScheduling {
    companion object {
        private val logger: Logger = TaggedLogger.getLogger(FenceScheduling::class.java, "ui")

        fun createIconBitmap(context: Context, name: String): Bitmap {
            val iconSize = context.resources.getDimension(android.R.dimen.app_icon_size).toInt()
            val icon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
            val textPaint = Paint()
            textPaint.color = context.resources.getColor(R.color.shortcut_icon_text)
            textPaint.textAlign = Paint.Align.CENTER
            val canvas = Canvas(icon)
            // Text is 54% of the icon edge, centered horizontally with its baseline three quarters
            // down; e.g. a 48 px icon gets 25.92 px text at x 24, baseline y 36.
            textPaint.textSize = (0.54 * iconSize).toFloat()
            textPaint.isFakeBoldText = true
            textPaint.isAntiAlias = true
            canvas.drawText(FormatUtil.initials(name), (iconSize / 2).toFloat(), (iconSize * 0.75).toFloat(), textPaint)
            return icon
        }

        fun pinShortcut(nukiId: Int, name: String) {
            // Throws if AppContext has no context yet; the null callback means no result of the
            // pin request comes back.
            val context = AppContext.getContext()!!
            val shortcutInfo = createShortcut(context, nukiId, name)
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null)
        }

        fun createShortcut(context: Context, nukiId: Int, name: String, id: String? = null): ShortcutInfoCompat {
            val intent = MainActivity.createIntent(context, nukiId,)
            intent.action = Intent.ACTION_VIEW
            // Without an id the shortcut is "pinned_shortcut_<nukiId>"; updatePinnedShortcuts
            // passes the existing id so the launcher updates that same shortcut.
            return ShortcutInfoCompat.Builder(context, id ?: "pinned_shortcut_$nukiId")
                .setShortLabel(name)
                .setIcon(IconCompat.createWithBitmap(createIconBitmap(context, name)))
                .setIntent(intent)
                .build()
        }

        @JvmStatic
        fun updateShortcuts(context: Context) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            if (null != shortcutManager) {
                // The list read with false serves pinned lookups and the one read with true
                // becomes the dynamic shortcuts; a null from either throws below.
                val recent = AuthorizationStore.getAll(false)
                val favorites = AuthorizationStore.getAll(true)
                // Dynamic shortcuts
                pushDynamicShortcuts(favorites!!, shortcutManager, context)
                // Updates pinned
                updatePinnedShortcuts(recent!!, shortcutManager, context)
            } else {
                logger.warn("No ShortcutManager available")
            }
        }

        fun pushDynamicShortcuts(favorites: MutableList<Authorization>, shortcutManager: ShortcutManager, context: Context) {
            // Clearing first means an empty favorites list leaves no dynamic shortcuts.
            shortcutManager.removeAllDynamicShortcuts()
            if (favorites.isEmpty()) {
                return
            }
            // sort devices in authorization based on rank:
            favorites.sortWith(Comparator.comparingInt(RankSelector))
            val shortcuts = mutableListOf<ShortcutInfo>()
            for (device in favorites) {
                val deviceId = device.nukiId
                val intent = MainActivity.createIntent(context, deviceId)
                intent.action = Intent.ACTION_VIEW
                val shortcutInfo = ShortcutInfo.Builder(context, "shortcut_${device.nukiId}")
                    .setShortLabel(device.localNameOrNameIfNull)
                    .setIcon(Icon.createWithBitmap(createIconBitmap(context, device.localNameOrNameIfNull)))
                    .setIntent(intent)
                    .setRank(device.sortOrder)
                    .build()
                shortcuts.add(shortcutInfo)
                // Stops at four, so e.g. six favorites publish only the four with the smallest
                // sort orders.
                if (shortcuts.size == 4) {
                    logger.warn("Max number of dynamic shortcuts (4) reached")
                    break
                }
            }
            shortcutManager.dynamicShortcuts = shortcuts
        }

        fun updatePinnedShortcuts(authorizations: MutableList<Authorization>, shortcutManager: ShortcutManager, context: Context) {
            val pinned = shortcutManager.pinnedShortcuts
            val updatedShortcuts = mutableListOf<ShortcutInfoCompat>()
            l@ for (shortcut in pinned) {
                // All digits in the id together form the device id, so "shortcut_12" and
                // "pinned_shortcut_12" both give 12; an id without digits gives -1 and is skipped.
                val deviceId = shortcut.id.filter { it.isDigit() }.ifBlank { "-1" }.toInt()
                if (deviceId != -1) {
                    try {
                        val device = authorizations.first { it.nukiId == deviceId }
                        val updated = createShortcut(context, deviceId, device.localNameOrNameIfNull, shortcut.id)
                        updatedShortcuts.add(updated)
                    } catch (ex: NoSuchElementException) {
                        logger.error("Could not update shortcut with id ${shortcut.id}, device not found")
                        continue@l
                    }
                }
            }
            // Only shortcuts rebuilt above are sent, matched to existing ones by id.
            ShortcutManagerCompat.updateShortcuts(context, updatedShortcuts)
        }
    }
}
