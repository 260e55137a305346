/*
 * Reads a whole byte or character stream into a String and copies streams chunk by chunk until the
 * end of input. Every readString overload ends in the Reader version, which copies into a
 * StringWriter; the InputStream versions first wrap the stream in an InputStreamReader. A size of
 * -1 selects the default buffer, and any other size becomes the buffer length. The read and copy
 * methods leave the streams they are given open; closeQuietly is the separate helper for closing.
 */
package cn.uc.gamesdk.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import cn.uc.gamesdk.log.Logger;

/**
 * IO操作辅助类。<br/><br/>
 * 
 * 
 *
 */
public class IoUtil {
    
    private static final String TAG = IoUtil.class.getSimpleName();
    private static final int BUFFER_SIZE = 8192;

    public static String readString(InputStream input) throws IOException {
        return readString(input, null, -1);
    }
    
    public static String readString(InputStream input, String encoding) throws IOException {
        return readString(input, encoding, -1);
    }
    
    /**
     * A null encoding uses the platform default charset; an unknown charset name makes the
     * InputStreamReader constructor throw UnsupportedEncodingException. The size only sets the
     * buffer length and does not limit the read: with size 16, a 100-character stream is still
     * read in full, in seven reads.
     */
    public static String readString(InputStream input, String encoding, int size) throws IOException {
        Reader reader = null;
        if(encoding == null) {
            reader = new InputStreamReader(input);
        } else {
            reader = new InputStreamReader(input, encoding);
        }
        return readString(reader, size);
    }

    public static String readString(Reader reader) throws IOException {
        return readString(reader, -1);
    }
    
    public static String readString(Reader reader, int size) throws IOException  {
        StringWriter sw = new StringWriter();
        copy(reader, sw, size);
        return sw.toString();
    }

    /**
     * Close a <code>Closeable</code> without rethrowing.
     * <p>
     * Equivalent to {@link Closeable#close()}, except that an <code>IOException</code>
     * is logged instead of being thrown.
     *
     * @param closeable the object to close, may be null or already closed
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            Logger.error(TAG, "close", "", ioe);
        }
    }
    
    public static void copy(InputStream input, OutputStream output) throws IOException {
        copy(input, output, -1);
    }
    
    public static void copy(InputStream input, OutputStream output, int size) throws IOException {
        byte[] buffer = new byte[size == -1 ? BUFFER_SIZE : size];
        int n;
        while(true) {
           n = input.read(buffer);
           if(n < 0) {
               break;
           }
           output.write(buffer, 0, n);
        }
    }

    public static void copy(Reader input, Writer output) throws IOException {
        copy(input, output, -1);
    }
    
    public static void copy(Reader input, Writer output, int size) throws IOException {
        // For -1 the buffer holds 4096 chars, which is 8192 bytes, the same as the byte copy's
        // default.
        char[] buffer = new char[size == -1 ? (BUFFER_SIZE / 2) : size];
        
        int n;
        while(true) {
            n = input.read(buffer);
            if(n < 0) {
                break;
            }
            output.write(buffer, 0, n);
        }
    }

}
