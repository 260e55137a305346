/*
 * Compresses data into the GZIP format and expands it back, either from one stream to another or
 * between byte arrays. The byte-array methods wrap the input in an in-memory stream and run the
 * matching stream method into an in-memory buffer. They then return the buffer's bytes. I/O errors
 * are logged rather than thrown, so callers get only what was written before the error, which may
 * be nothing.
 */
package cn.uc.gamesdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import cn.uc.gamesdk.log.Logger;

/**
 * GZIP压缩辅助类。该类可压缩/解压流和字节数组。<br/><br/>
 * 
 *
 */
public class GzipUtil {

    private static final String TAG = GzipUtil.class.getSimpleName();

    private static final int BUFFER_SIZE = 1024;

    public static void compress(InputStream inStream, OutputStream outStream) {
        try (GZIPOutputStream gzipOutStream = new GZIPOutputStream(outStream)) {
            byte buffer[] = new byte[BUFFER_SIZE];
            int size;
            // A read may fill only part of the buffer, so only the first size bytes are passed on;
            // -1 marks the end of the input.
            while((size = inStream.read(buffer)) != -1) {
                gzipOutStream.write(buffer, 0, size);
            }
            // Writes the remaining compressed data and the GZIP trailer before the stream is
            // closed.
            gzipOutStream.finish();
            gzipOutStream.flush();
            // Leaving the try closes the gzip stream, its deflater and the caller's output stream,
            // on failure too; the input stream is left open.
        } catch (IOException e) {
            Logger.error(TAG , "compress", "", e);
        }
    }

    public static byte[] compressBytes(byte[] src) {
        ByteArrayInputStream inStream = new ByteArrayInputStream(src);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        compress(inStream, outStream);

        byte[] gzipBytes = outStream.toByteArray();
        IoUtil.closeQuietly(outStream);
        IoUtil.closeQuietly(inStream);
        return gzipBytes;
    }

    public static void decompress(InputStream inStream, OutputStream outStream) {
        // The constructor reads the GZIP header at once, so input that does not start with one
        // fails here with an IOException, is logged, and leaves the output empty.
        try (GZIPInputStream gzipInStream = new GZIPInputStream(inStream)) {
            byte buffer[] = new byte[BUFFER_SIZE];
            int size;

            while((size = gzipInStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, size);
            }
            // Leaving the try closes the gzip stream, its inflater and the wrapped input stream, on
            // failure too. The output stream stays open.
        } catch (IOException e) {
            Logger.error(TAG , "decompress", "", e);
        }
    }

    public static byte[] decompressBytes(byte[] gzipSrc) {
        ByteArrayInputStream inStream = new ByteArrayInputStream(gzipSrc);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        decompress(inStream, outStream);

        byte[] bytes = outStream.toByteArray();
        IoUtil.closeQuietly(outStream);
        IoUtil.closeQuietly(inStream);
        return bytes;
    }

}
