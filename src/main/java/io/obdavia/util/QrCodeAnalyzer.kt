/*
 * Scans camera frames for QR codes with ML Kit and passes their text to a Callback. analyze
 * converts each CameraX frame to an InputImage and runs the shared scanner. It closes the frame
 * once the scan completes and sends any results to handleBarcodes. There a value equal to the
 * previous one is skipped. An optional ScanResultMatcher can then filter values and rewrite them
 * before the callback receives them.
 */
package io.obdavia.util

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import org.apache.log4j.TaggedLogger

class QrCodeAnalyzer(
    val callback: Callback,
    private val scanResultMatcher: ScanResultMatcher?
) : ImageAnalysis.Analyzer {
    interface Callback {
        fun onResult(result: String)
    }

    /**
     * Parcelable so a matcher can travel in an Intent or Bundle; writeToParcel writes nothing, so
     * a subclass holding state must write that state itself.
     */
    abstract class ScanResultMatcher : Parcelable {
        abstract fun matches(result: String): Boolean
        /**
         * Returning null drops the value, and the callback is not called.
         */
        open fun transform(result: String): String? = result
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {}
    }

    /**
     * Only the previous value is remembered: codes seen in the order A, A, B, A reach the matcher
     * as A, B, A.
     */
    private var lastResult: String? = null

    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
    )

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) {
        val mediaImage = image.image
        // Frames without a media image are closed right away.
        if (mediaImage != null) {
            // The rotation lets ML Kit read the frame upright; the complete listener closes the
            // frame after either success or failure.
            val inputImage = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)

            // One client is reused for every frame.
            scanner.process(inputImage)
                .addOnSuccessListener(::handleBarcodes)
                .addOnCompleteListener { image.close() }
                .addOnFailureListener { /* ignore */ }
        } else {
            // An ImageProxy left open keeps CameraX from delivering the next frame for analysis.
            image.close()
        }
    }

    /**
     * Several distinct codes in one frame can each trigger their own callback.
     */
    private fun handleBarcodes(barcodes: List<Barcode>) {
        if (barcodes.isNotEmpty()) {
            barcodes.forEach {
                val rawValue = it.rawValue
                if (rawValue != null) {
                    // Skip a code that was already reported
                    if (rawValue == lastResult) {
                        // Acts as continue for this barcode; the rest of the list is still
                        // handled.
                        return@forEach
                    }
                    // Recorded before matching, so a code the matcher rejects is not logged again
                    // until a different code is seen.
                    lastResult = rawValue
                    LOG.info("Found QR code, content: $rawValue")
                    val scanResultMatcher = this.scanResultMatcher
                    if (scanResultMatcher == null) {
                        callback.onResult(rawValue)
                    } else {
                        if (scanResultMatcher.matches(rawValue)) {
                            val transform = scanResultMatcher.transform(rawValue)
                            // A matching value whose transform gives null is dropped silently.
                            if (transform != null) {
                                callback.onResult(transform)
                            }
                        } else {
                            LOG.info("QR code content not matching the criteria")
                        }
                    }
                }
            }
        }
    }

    companion object {
        private val LOG = TaggedLogger.getLogger(QrCodeAnalyzer::class.java, "ui")
    }
}
