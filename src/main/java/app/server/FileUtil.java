/*
 * Static helpers for whole-file reads, writes, appends and deletes. Most of them catch every
 * exception and report failure as a null or false result instead of throwing.
 */
package app.server;

import com.tztEncrypt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class FileUtil {

    /**
     * Sizes the buffer from available() on the fresh stream and reads once. The result of
     * tztEncrypt.c comes back as an in-memory stream, or null when anything throws, including a
     * file shorter than 4 bytes.
     */
    public final static InputStream readDecrypted(File file) {
        InputStream inputstream = null;
        try {
            FileInputStream fileinputstream = new FileInputStream(file);
            // The last 4 bytes of the file are not part of the encrypted data
            byte[] databuf = new byte[fileinputstream.available() - 4];
            fileinputstream.read(databuf);
            fileinputstream.close();
            databuf = tztEncrypt.c(databuf);
            inputstream = new ByteArrayInputStream(databuf);
        } catch (Exception exception) {
        }
        return inputstream;
    }

    public final static boolean appendFile(String filePath, byte[] data) {
        boolean ret = false;
        try {
            RandomAccessFile randFile = new RandomAccessFile(filePath, "rw");
            int length = (int) randFile.length();
            // RandomAccessFile.skipBytes stops at end of file, so the pointer lands at the current
            // length and data goes after the existing bytes; a missing file is created.
            randFile.skipBytes(length + 1);
            randFile.write(data);
            randFile.close();
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    public final static boolean writeRange(String filePath, byte[] data, int offset, int length) {
        boolean ret = false;
        if (filePath != null) {
            File file = new File(filePath);
            try {
                // FileOutputStream truncates an existing file, so the file ends up holding exactly
                // data[offset, offset + length).
                OutputStream fos = new FileOutputStream(file);
                fos.write(data, offset, length);
                fos.flush();
                fos.close();
                ret = true;
            } catch (Exception e) {
            }
        }
        return ret;
    }

    public static final byte[] readFile(String filename) {
        byte[] bfile = null;
        File file = new File(filename);
        // A missing or zero-length file yields null, not an empty array; the content comes from a
        // single read call.
        if (file.exists()) {
            int flen = (int) file.length();
            if (flen != 0)
                try {
                    FileInputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[flen];
                    in.read(buffer);
                    in.close();
                    bfile = buffer;
                } catch (Exception ex) {
                }
        }
        return bfile;
    }

    public static final boolean deleteFile(String file) {
        file = file.replace("\\", "/");
        File file_del = new File(file);
        // Backslashes become forward slashes first; an absent file counts as deleted and returns
        // true.
        return file_del.exists() ? file_del.delete() : true;
    }

    public static final boolean writeBytes(String filename, byte[] data) {
        return writeRange(filename, data, 0, data.length);
    }
}
