/*
 * A VideoView that reads the clip's pixel size from its metadata when a URI is set, then measures
 * itself to that aspect ratio inside the space its parent allows. setVideoURI fills the size
 * fields before VideoView gets the URI, so the next onMeasure sees them.
 */
package io.obdavia.ui.view

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

class AutoResizingVideoView : VideoView {

    /**
     * Zero means unknown, and onMeasure then keeps the default size unchanged.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context) : super(context)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int = getDefaultSize(videoWidth, widthMeasureSpec)
        var height: Int = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares the two aspect ratios without division; e.g. a 1920x1080
            // clip in a 1000x1000 box gives 1920000 > 1080000, so height becomes 1000*1080/1920 =
            // 562 after integer truncation.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun setVideoURI(uri: Uri) {
        // In the layout editor nothing is read and the URI is not passed on.
        if (isInEditMode) {
            return
        }
        val metaRetriever = MediaMetadataRetriever()
        try {
            metaRetriever.setDataSource(context, uri)
            videoWidth = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
            videoHeight = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
        } finally {
            metaRetriever.release()
        }
        // display the video
        super.setVideoURI(uri)
    }

}
