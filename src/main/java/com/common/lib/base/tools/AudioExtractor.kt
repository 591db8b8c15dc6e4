/*
 * Remuxes the first audio track of a video, sample by sample and without decoding, into an MPEG-4
 * file through MediaExtractor and MediaMuxer. It runs wholly on the caller's thread. The callback
 * comes only after both objects are released, with true or false and never null.
 */
package com.common.lib.base.tools

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer

object AudioExtractor {
    interface Callback {
        fun onResult(result: Boolean?)
    }

    /**
     * Copies the first audio track of the video at videoPath into an MPEG-4 audio file at
     * outPath, then answers whether that worked.
     */
    fun extract(videoPath: String, outPath: String, callback: Callback) {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        val result = try {
            extractor.setDataSource(videoPath)
            // first throws when no track has an audio MIME type, and the catch turns that into
            // false.
            val track = (0 until extractor.trackCount).first {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            }
            extractor.selectTrack(track)
            File(outPath).parentFile?.mkdirs()
            muxer = MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val outTrack = muxer.addTrack(extractor.getTrackFormat(track))
            // Samples may be written only between start and stop, and stop completes the file.
            muxer.start()
            val buffer = ByteBuffer.allocate(256 * 1024)
            val info = MediaCodec.BufferInfo()
            var size = extractor.readSampleData(buffer, 0)
            while (size >= 0) {
                // Each sample is read at offset 0, so the offset is 0; its time and flags are
                // copied as the extractor reports them.
                info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                muxer.writeSampleData(outTrack, buffer, info)
                extractor.advance()
                size = extractor.readSampleData(buffer, 0)
            }
            muxer.stop()
            true
        } catch (e: Exception) {
            // Deletes any partly written output, so a failure leaves no file behind.
            File(outPath).delete()
            false
        } finally {
            extractor.release()
            muxer?.release()
        }
        callback.onResult(result)
    }
}
