/*
 * Runs barcode detection on a frame image through the base detector and post-processes the
 * asynchronous result. The constructor validates the options, stores the thick or thin model
 * choice from BarcodeSupport, and logs a creation event with those options through the passed
 * logger. detect hands the frame to processImage and then to processResults. When a reporter
 * exists, processResults counts frames, splits entries by format, reports the corner points of
 * format -1 entries when no other entry exists, and drops those entries unless the options ask for
 * all results. close passes the result flag to the reporter, if any, before the base close.
 */
package io.obdavia;

import android.graphics.Point;

import com.google.android.gms.common.Feature;
import com.google.android.gms.internal.mlkit_vision_barcode.zzra;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrr;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzws;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxk;
import com.google.android.gms.internal.mlkit_vision_barcode.zzxn;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public final class BarcodeDetectorImpl extends DetectorBase implements BarcodeDetector {
    public static final BarcodeDetectorOptions DEFAULT_OPTIONS = new BarcodeDetectorOptions.Builder().build();
    /**
     * Becomes true once any frame yields an entry whose format is not -1; close hands it to the
     * reporter.
     */
    public boolean hasValidResults;
    public final BarcodeDetectorOptions options;
    public final zzxk reporter;
    /**
     * Incremented once per successful frame, and only while a reporter exists; its value tags each
     * corner-point report for that frame.
     */
    public int frameCounter = 0;
    public final boolean useThickModel;

    @Override
    public final Task<List<DetectedBarcode>> detect(FrameImage image) {
        return processResults(super.processImage(image), image.getWidth(), image.getHeight());
    }

    @Override
    public final Feature[] getOptionalFeatures() {
        // With the thick model every optional feature is declared; otherwise only the base
        // feature.
        return useThickModel ? BarcodeFeatures.OPTIONAL_FEATURES : new Feature[]{BarcodeFeatures.BASE_FEATURE};
    }

    public BarcodeDetectorImpl(BarcodeDetectorOptions options, DetectionTask executor, Executor workerExecutor, zzwp logger, DetectorContext task) {
        super(executor, workerExecutor);
        // Validation runs first, so invalid options throw before any log event is sent or any
        // field is set.
        options.validate();
        // The chained assignment fills the final field and the local f, which picks the model type
        // for the log entry below.
        boolean f = this.useThickModel = BarcodeSupport.hasThickModel();
        zzrp zzrpVar = new zzrp();
        zzrpVar.zzi(BarcodeSupport.toLogOptions(options));
        zzrr zzj = zzrpVar.zzj();
        zzrd zzrdVar = new zzrd();
        zzrdVar.zze(f ? zzra.TYPE_THICK : zzra.TYPE_THIN);
        zzrdVar.zzg(zzj);
        logger.zzd(zzws.zzg(zzrdVar, 1), zzrc.ON_DEVICE_BARCODE_CREATE);
        // The reporter is set to null here, so processResults returns each list as given and close
        // makes no reporter calls.
        this.reporter = null;
        this.options = options;
    }

    @Override
    public final synchronized void close() {
        zzxk zzxkVar = this.reporter;
        if (zzxkVar != null) {
            zzxkVar.zzn(this.hasValidResults);
            this.reporter.zzj();
        }
        super.close();
    }

    /**
     * i and i2 are the frame width and height from detect; they scale the reported corner points.
     */
    public final Task<List<DetectedBarcode>> processResults(Task<List<DetectedBarcode>> task, int i, int i2) {
        return task.onSuccessTask(list -> {
            if (this.reporter == null) {
                return Tasks.forResult(list);
            }
            this.frameCounter++;
            ArrayList<DetectedBarcode> arrayList = new ArrayList<>();
            ArrayList<DetectedBarcode> arrayList2 = new ArrayList<>();
            for (DetectedBarcode barcode : list) {
                if (barcode.getFormat() == -1) {
                    arrayList2.add(barcode);
                } else {
                    arrayList.add(barcode);
                }
            }
            // Unknown entries are reported only when the frame has no known format. Example: one
            // format -1 entry plus one other entry gives no report, sets hasValidResults, and
            // returns only the known entry unless all results are requested.
            if (arrayList.isEmpty()) {
                int size = arrayList2.size();
                for (int i3 = 0; i3 < size; i3++) {
                    DetectedBarcode unknownBarcode = arrayList2.get(i3);
                    Point[] points = unknownBarcode.getCornerPoints();
                    // Entries without corner points are skipped rather than reported.
                    if (points != null) {
                        this.reporter.zzi(this.frameCounter, zzxn.zzg(Arrays.asList(points), i, i2, 0.0f));
                    }
                }
            } else {
                this.hasValidResults = true;
            }
            // When returnsAllResults is false the filtered list is returned; otherwise the
            // original list, including format -1 entries.
            return Tasks.forResult(true != this.options.returnsAllResults() ? arrayList : list);
        });
    }
}
