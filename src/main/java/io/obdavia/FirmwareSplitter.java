package io.obdavia;

/**
 * Cuts a firmware image into the packets that carry it to the device.
 */
public interface FirmwareSplitter {

    /**
     * Splits the whole image, leaving out the first skipChunks chunks (those the device already has, when a
     * transfer resumes); the result counts every chunk of the image.
     */
    ChunkSplitResult split(int skipChunks);
}
