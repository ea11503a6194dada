/*
 * Gathers a support ticket's contact details, product, text and files, then turns them into a
 * Zendesk CreateRequest. Callers set the mutable fields first. createRequest reads them, sets the
 * Zendesk identity and fills the custom fields and tags, and buildCreateRequest wraps it to apply
 * the customer type and device id. attachImage rotates images chosen by uri per EXIF, shrinks them
 * to at most 1000 pixels on the longer side and keeps them as temporary JPEG files in
 * convertedImages, while attachments holds other files. Both lists point at files on disk that
 * removeConvertedImage and deleteAttachments delete.
 */
package io.obdavia

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.util.Locale
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.CreateRequest
import zendesk.support.CustomField

/**
 * ticketLanguage is only exposed as locale. languageTag fills the language custom field, and
 * additionalTags follow the platform tag.
 */
class SupportTicketBuilder(
        ticketLanguage: Locale,
        private val languageTag: String,
        private val additionalTags: List<String>?
) {

    val locale = ticketLanguage
    private val logger: Logger = TaggedLogger.getLogger(SupportTicketBuilder::class.java, "ui")

    /**
     * Chooses the customer type written to CUSTOMER_FIELD, and whether buildCreateRequest may
     * combine two ids in NUKI_ID_FIELD.
     */
    enum class PremiumStatus {
        NONE,
        SHS_PREMIUM
    }

    /**
     * Zendesk custom field ids. createRequest also writes two further ids inline, for the language
     * tag and the fixed app value.
     */
    companion object {
        private const val CUSTOMER_FIELD = 360004019457L
        private const val NUKI_ID_FIELD = 360004161958L
        private const val DEVICE_FIELD = 25073766667281L
        private const val SERIAL_NUMBER_FIELD = 360010673438L
    }
    // apps 360004019157
    // lang 360004077518
    // product 25073766667281
    // customer 360004019457
    // id 360004161958

    val convertedImages = mutableListOf<File>()
    /**
     * Files added as they are. Entries are unique by File equality, and deleteAttachments removes
     * them from disk.
     */
    val attachments = mutableListOf<File>()

    /**
     * createRequest reads this as the identity's name identifier, and email below as its email
     * identifier.
     */
    var name: String? = null
    var email: String? = null
    /**
     * Authorization2.create maps this to the product label and device name, and its nukiId fills
     * NUKI_ID_FIELD.
     */
    var product: Authorization? = null
    val deviceStub: ProductEntry? = null
    /**
     * When set, its label() replaces the product label in DEVICE_FIELD.
     */
    var device: ProductEntry? = null
    var subject: String? = null
    var description: String? = null
    private val serialNumber: String? = null

    /**
     * File equality compares paths, so the same path added twice keeps one entry.
     */
    fun addAttachment(file: File) {
        if (!attachments.contains(file))
            attachments.add(file)
    }

    /**
     * Runs the same check for each file, so repeats within files keep only their first entry.
     */
    fun addAttachments(files: List<File>) {
        files.forEach { fl ->
            if (!attachments.contains(fl))
                attachments.add(fl)
        }
    }

    /**
     * Decodes the image behind uri, applies the EXIF rotation and writes a JPEG temp file at
     * quality 85 into convertedImages, not attachments. If no descriptor can be obtained, the uri
     * is only logged. An image that does not decode adds nothing.
     */
    fun attachImage(uri: Uri) {
        // Downsize images if necessary...
        val parcelFileDescriptor = openDescriptor(uri)
        val fileDescriptor = parcelFileDescriptor?.fileDescriptor
        if (fileDescriptor != null) {
            var bitmap: Bitmap? = BitmapFactory.decodeFileDescriptor(fileDescriptor)

            if (bitmap != null) {
                logger.debug("Found bitmap in location")

                // Rotation runs before the size check, so the resize sees the final width and
                // height. rotateBitmap recycles the old bitmap, so only the returned one may be
                // used.
                val rotation = readExifRotation(fileDescriptor)
                bitmap = rotateBitmap(bitmap, rotation)

                var scaledTempFile: File? = null
                var scaledOutputStream: FileOutputStream? = null
                var scaledBitmap: Bitmap? = null
                var h = bitmap.height
                var w = bitmap.width

                // Scales the longer side down to 1000 and truncates the other in proportion. For
                // example, 4000 wide and 3000 high gives ratio 4, so w 1000 and h 750. A square
                // image takes the else branch with the same result.
                if (h > 1000F || w > 1000F) {
                    logger.debug("Image resize required")
                    // Resize
                    if (h > w) {
                        val ratio = h / 1000F
                        h = (h / ratio).toInt()
                        w = (w / ratio).toInt()
                    } else {
                        val ratio = w / 1000F
                        h = (h / ratio).toInt()
                        w = (w / ratio).toInt()
                    }

                    logger.debug("Resizing to: H" + h + " x W" + w)
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false)

                    logger.debug("Writing temporary output file")
                    scaledTempFile = File.createTempFile("nuki_supportticket_", ".jpg")
                    scaledOutputStream = FileOutputStream(scaledTempFile)
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, scaledOutputStream)
                    scaledOutputStream.close()

                    logger.debug("Adding image file to ticket")
                    convertedImages.add(scaledTempFile)
                } else {
                    // Just copy the file to a temporary output file and add that...
                    logger.debug("Copy file to temporary output file")
                    // Images within 1000 on both sides are still re-encoded, so attachImage adds a
                    // JPEG temp file in both branches.
                    scaledTempFile = File.createTempFile("nuki_supportticket_,", ".jpg")
                    scaledOutputStream = FileOutputStream(scaledTempFile)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, scaledOutputStream)
                    scaledOutputStream.close()

                    logger.debug("Adding image file to ticket")
                    convertedImages.add(scaledTempFile)
                }
            }
            // Closed only after decoding and EXIF reading, since both use its file descriptor.
            parcelFileDescriptor?.close()
        } else {
            logger.error("Error getting fileDescriptor for uri: " + uri)
        }
    }

    /**
     * Deletes each existing attachment file unless its absolute path starts with ignorePathPrefix,
     * then empties the list either way. Skipped files therefore stay on disk but leave the list.
     * convertedImages is not touched.
     */
    fun deleteAttachments(ignorePathPrefix: String? = null) {
        attachments.forEach {
            if (it.exists()) {
                if (ignorePathPrefix != null) {
                    if (!it.absolutePath.startsWith(ignorePathPrefix)) {
                        it.delete()
                    }
                } else {
                    it.delete()
                }
            }
        }

        // Clear attachment list
        attachments.clear()
    }

    /**
     * Builds the base request through createRequest. It then replaces the CUSTOMER_FIELD value
     * with the type for userPremiumStatus and, when an id postfix is computed, replaces
     * NUKI_ID_FIELD with it in upper-case hex.
     */
    fun buildCreateRequest(userPremiumStatus: SupportTicketBuilder.PremiumStatus, nukiIdOfTicket: Int, nukiIdOfPremium: Int?): CreateRequest {
        // Build the request...
        val createRequest = createRequest()
        val customerType: String = when (userPremiumStatus) {
            PremiumStatus.NONE -> {
                "nuki_customer"
            }
            PremiumStatus.SHS_PREMIUM -> {
                "shs_ots_support"
            }
        }

        // With a premium status and a premium id that is null or differs, the value is the ticket
        // id then the premium id in hex, with the ticket id standing in for a null premium id. If
        // the ticket id is -1, only the premium id is used. For example, ticket 255 and premium 16
        // give "ff, 10", stored as "FF, 10". In every other case, -1 and 0 give null, and ticket
        // 255 gives "ff".
        val postFixNukiId: String?
        if (userPremiumStatus != PremiumStatus.NONE &&
                (nukiIdOfPremium == null || nukiIdOfTicket != nukiIdOfPremium)) {
            if (nukiIdOfTicket == -1) {
                postFixNukiId = Integer.toHexString(nukiIdOfPremium ?: nukiIdOfTicket)
            } else {
                postFixNukiId = Integer.toHexString(nukiIdOfTicket) + ", " + Integer.toHexString(nukiIdOfPremium ?: nukiIdOfTicket)
            }
        } else if (nukiIdOfTicket == -1 || nukiIdOfTicket == 0) {
            postFixNukiId = null
        } else {
            postFixNukiId = Integer.toHexString(nukiIdOfTicket)
        }

        // Replace the default customer field with the one matching the premium status
        val isCustomerField: (CustomField) -> Boolean = { it.id == CUSTOMER_FIELD }
        // removeIf drops the default entry createRequest added, so the field appears once with the
        // new value.
        createRequest.customFields.removeIf(isCustomerField)
        createRequest.customFields.add(
                CustomField(
                        CUSTOMER_FIELD,
                        customerType
                )
        )

        // A null postfix leaves the id from createRequest, product?.nukiId or 0, in place.
        if (postFixNukiId != null && postFixNukiId.length > 0) {
            val isNukiIdField: (CustomField) -> Boolean = { it.id == NUKI_ID_FIELD }
            createRequest.customFields.removeIf(isNukiIdField)
            createRequest.customFields.add(
                    CustomField(
                            NUKI_ID_FIELD,
                            postFixNukiId.uppercase()
                    )
            )
        }

        // createRequest always sets a tag list, so the customer type joins the platform and
        // additional tags.
        if (createRequest.tags != null) {
            createRequest.tags.add(customerType)
        }

        return createRequest
    }

    /**
     * As a side effect, sets the global Zendesk identity from email and name, so those fields must
     * be set before calling. add(size, x) appends, so the custom fields keep this order: serial
     * number when present, language, customer, app value, device, id.
     */
    fun createRequest(): CreateRequest {
        val ident = AnonymousIdentity.Builder()
                .withEmailIdentifier(email)
                .withNameIdentifier(name)
                .build()

        Zendesk.INSTANCE.setIdentity(ident)

        val request = CreateRequest()
        request.customFields = ArrayList()
        request.subject = subject

        if (serialNumber != null) {
            val serialNumberField = CustomField(SERIAL_NUMBER_FIELD, serialNumber)
            request.customFields.add(request.customFields.size, serialNumberField)
        }

        val languageField = CustomField(360004077518L, languageTag)
        request.customFields.add(request.customFields.size, languageField)

        val customerField = CustomField(CUSTOMER_FIELD, "nuki_customer")
        request.customFields.add(request.customFields.size, customerField)

        val apps360004019157 = CustomField(360004019157L, "channel_nukiapp")
        request.customFields.add(request.customFields.size, apps360004019157)

        // Product label derived from the authorization type; empty if none matches
        var productValue: String = ""
        product?.let {
            // Branches are tried in order, so an authorization matching several types gets the
            // first label. DoorSensorAuthorizationAlt picks a separate label for the AMERICAS
            // region.
            val ezAuth = Authorization2.create(it)
            when (ezAuth) {
                is Authorization2.ModernOpenAuthorization -> productValue = AppContext.getContext().getString(LabelRes.productLabelModernOpen)
                is Authorization2.ModernPairedAuthorization -> productValue = AppContext.getContext().getString(LabelRes.productLabelModernPaired)
                is Authorization2.ModernHandleBaseAuthorization -> productValue = AppContext.getContext().getString(
                    LabelRes.productLabelModernHandleBase)
                is Authorization2.ModernLockAuthorization -> productValue = AppContext.getContext().getString(
                    LabelRes.productLabelModernLock)
                is Authorization2.ModernTrackedAuthorization -> productValue = AppContext.getContext().getString(LabelRes.productLabelModernTracked)
                is Authorization2.RegionalAuthorizationEu   -> productValue = AppContext.getContext().getString(LabelRes.productLabelRegionalEu)
                is Authorization2.DoorSensorAuthorization   -> productValue = AppContext.getContext().getString(LabelRes.productLabelDoorSensor)
                is Authorization2.DoorSensorAuthorizationAlt -> productValue = when (ezAuth.region) {
                    Authorization2.RegionalAuthorization.Region.AMERICAS -> AppContext.getContext().getString(LabelRes.productLabelDoorSensorAltAmericas)
                    else -> AppContext.getContext().getString(LabelRes.productLabelDoorSensorAlt)
                }
                is Authorization2.LockAuthorization        -> productValue = AppContext.getContext().getString(LabelRes.productLabelLock)
                is Authorization2.TimedBaseAuthorization       -> productValue = AppContext.getContext().getString(LabelRes.productLabelTimedBase)
                is Authorization2.ConfigurableAuthorization -> productValue = AppContext.getContext().getString(LabelRes.productLabelConfigurable)
                else -> {
                }
            }
        }

        // device wins over product. Its label() fills DEVICE_FIELD, and otherwise productValue
        // does, which may be empty.
        device?.let {
            val deviceField = CustomField(DEVICE_FIELD, it.label())
            request.customFields.add(request.customFields.size, deviceField)
        } ?: run {
            val deviceField = CustomField(DEVICE_FIELD, productValue)
            request.customFields.add(request.customFields.size, deviceField)
        }

        // Without product the id field holds 0, which buildCreateRequest may overwrite.
        val idField = CustomField(NUKI_ID_FIELD, product?.nukiId ?: 0)
        request.customFields.add(request.customFields.size, idField)

        request.description = description

        val tags = mutableListOf<String>()
        tags.add("platform_android")

        // Only set if not null
        additionalTags?.let {
            tags.addAll(it)
        }

        request.tags = tags

        return request
    }

    /**
     * Opens the uri for reading; the caller closes the returned descriptor.
     */
    fun openDescriptor(uri: Uri): ParcelFileDescriptor? {
        return AppContext.getContext().contentResolver.openFileDescriptor(uri, "r")
    }

    /**
     * Returns a string resource id for the product's device name. It falls back to
     * deviceNameDefault when there is no product or no type matches, and branch order decides for
     * authorizations matching several types.
     */
    fun deviceNameRes(): Int {
        product?.let {
            val ezAuth = Authorization2.create(it)
            return when (ezAuth) {
                is Authorization2.ModernOpenAuthorization -> LabelRes.deviceNameModernOpen
                is Authorization2.ModernPairedAuthorization -> LabelRes.deviceNameModernPaired
                is Authorization2.ModernHandleBaseAuthorization -> LabelRes.deviceNameModernHandleBase
                is Authorization2.RegionalAuthorizationEu -> LabelRes.deviceNameRegionalEu
                is Authorization2.DoorSensorAuthorization -> LabelRes.deviceNameDoorSensor
                is Authorization2.DoorSensorAuthorizationAlt -> when (ezAuth.region) {
                    Authorization2.RegionalAuthorization.Region.AMERICAS -> LabelRes.deviceNameDoorSensorAltAmericas
                    else -> LabelRes.deviceNameDoorSensorAlt
                }
                is Authorization2.ModernLockAuthorization -> LabelRes.deviceNameModernLock
                is Authorization2.ModernTrackedAuthorization -> LabelRes.deviceNameModernTracked
                is Authorization2.ConfigurableAuthorization -> LabelRes.deviceNameConfigurable
                is Authorization2.LockAuthorization -> LabelRes.deviceNameLock
                is Authorization2.TimedBaseAuthorization -> LabelRes.deviceNameTimedBase
                else -> LabelRes.deviceNameDefault
            }
        }
        return LabelRes.deviceNameDefault
    }

    // Short device type code, "??" if there is no product or the type is not known
    fun deviceTypeCode(): String {
        // ModernAuthorization is checked first, so any authorization that is one returns SL before
        // the later checks.
        product?.let {
            when (Authorization2.create(it)) {
                is Authorization2.ModernAuthorization -> return "SL"
                is Authorization2.ConfigurableAuthorization -> return "BX"
                is Authorization2.TimedBaseAuthorization -> return "SD"
                is Authorization2.LockAuthorization -> return "OP"
                else -> {
                }
            }
        }
        return "??"
    }

    /**
     * Positions outside the list are ignored. The file is dropped from attachments, deleted from
     * disk and then removed from convertedImages. removeAt comes last because the earlier steps
     * read the entry at position.
     */
    fun removeConvertedImage(position: Int) {
        if (position >= 0 && position < convertedImages.size) {

            // Remove it from the list of attachments
            if (attachments.contains(convertedImages[position])) {
                attachments.remove(convertedImages[position])
            }

            // Delete the file
            convertedImages[position].delete()

            // Remove it from the list of converted files
            convertedImages.removeAt(position)
        }
    }

    /**
     * Maps EXIF orientation to degrees for rotateBitmap. A null descriptor, a missing tag and the
     * mirrored or transposed orientations all give 0.
     */
    fun readExifRotation(fileDescriptor: FileDescriptor?): Float {
        var rotation = 0f
        if (fileDescriptor != null) {
            val exifInterface = ExifInterface(fileDescriptor)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180f
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90f
                ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270f
                else -> rotation = 0f
            }
            logger.debug("Read required image rotation from EXIF information: " + rotation)
        }
        return rotation
    }

    /**
     * Returns image itself when degree is 0. Otherwise it returns a new filtered bitmap and
     * recycles image, so the caller must switch to the result.
     */
    fun rotateBitmap(image: Bitmap, degree: Float): Bitmap {
        if (degree != 0f) {
            logger.debug("Rotating image")
            val matrix = Matrix()
            matrix.postRotate(degree)
            val rotatedBitmap = Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
            image.recycle()
            logger.debug("Returning rotated image")
            return rotatedBitmap
        } else {
            logger.debug("No image rotation required, skipping")
            return image
        }
    }

    /** The topic or problem category the ticket is about, as the category screens chose it. */
    var category: String? = null

    /** The misbehaviours of the device the user reports with the ticket. */
    val misbehaviors: MutableList<String> = ArrayList()
}
