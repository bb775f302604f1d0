/*
 * Moves bytes and text between app-private storage, the public Pictures directory and Bitmap
 * objects through static calls that share no state. writeToFile, readFile and delete all take a
 * bare name resolved by Context inside the app's private files directory, so they work on the same
 * files. saveImageLocally decodes through getBitmapByFD and re-encodes, while getOutputMediaFile
 * only picks a target Uri. copy is the one method that declares IOException.
 */
package com.norrivex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Static helpers for app-private files, external pictures and bitmaps.
 * Failures mostly end as false, null or an empty string rather than an exception.
 */
public class FileTool {
    /**
     * Encodes with the platform default charset and replaces any existing file of that name; any
     * exception, a null content included, gives false.
     */
    public static boolean writeToFile(Context context, String fileName, String content) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the i bytes read each pass,
     * so a short last read of 300 bytes adds 300. The input stream stays open for the caller to
     * close.
     */
    public static boolean writeToFile(Context context, String fileName, InputStream is) {
        try {
            int i = -1;
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            while ((i = is.read(buffer)) != -1) {
                fos.write(buffer, 0, i);
            }
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates or truncates toFile; a missing fromFile returns without touching toFile. Read and
     * write errors propagate, while close errors are only printed.
     */
    public static void copy(File fromFile, File toFile) throws IOException {
        if(!fromFile.exists()) return;
        int fileLen = (int) fromFile.length();
        // Buffer is the file length clamped to 1024..MAX_COPY_SIZE: 100 bytes gets 1024, 200000
        // gets 200000, and a 2 MB file gets 524288 and is copied in several passes.
        int size = Math.min(Math.max(1024, fileLen), MAX_COPY_SIZE);

        byte[] buf = new byte[size];

        InputStream from = null;
        OutputStream to = null;
        try {
            from = new FileInputStream(fromFile);
            to = new FileOutputStream(toFile);
            int bytesRead = 0;
            while( (bytesRead=from.read(buf)) > -1) {
                to.write(buf, 0, bytesRead);
            }
        } finally {
            if ( to != null) {
                try {
                    to.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if ( from != null) {
                try {
                    from.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 524288 bytes, the upper bound for copy's buffer.
     */
    static final int MAX_COPY_SIZE = 1024*512;//0.5mb

    /**
     * Returns false when no file of that name was deleted.
     */
    public static boolean delete ( Context context, String fileName ) {
        return context.deleteFile(fileName);
    }

    /**
     * Decodes from the file descriptor with a 1024-byte scratch buffer; a file that can't be
     * opened or decoded gives null.
     */
    public static Bitmap getBitmapByFD ( File bitmapFile ) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inDither = false;
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;
        bitmapOptions.inTempStorage = new byte[1024];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(bitmapFile);
            return BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, bitmapOptions);
        } catch (Exception e) {
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    /**
     * Builds, but doesn't create, a file Uri named IMG_ plus milliseconds since boot; null when
     * external storage isn't mounted or the directory can't be made.
     */
    public static Uri getOutputMediaFile(){
        if(!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
                return null;

        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                // Goes through the app's Log wrapper, so it is written only when Utils.isDebug()
                // is true.
                Log.i("failed to create directory");
                return null;
            }
        }

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                "IMG_"+ Long.toString(SystemClock.elapsedRealtime()) + ".jpg");

        return Uri.fromFile(mediaFile);
    }

    /**
     * Decodes as UTF-8 and joins lines with their breaks removed, so 'a', newline, 'b' returns
     * 'ab'. A missing file or read error returns what was read so far, never null.
     */
    public static String readFile(Context context, String fileName) {

        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        try {
            fis = context.openFileInput(fileName);
            isr = new InputStreamReader(fis, Charset.forName("UTF-8"));
            bufferedReader = new BufferedReader(isr);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
        } finally {

            if ( fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if ( isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if ( bufferedReader != null ) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return sb.toString();
    }

    /**
     * Writes any decodable image again as a JPEG at quality 90, named share_image_ plus wall-clock
     * milliseconds, and returns its file Uri; null when decoding fails, the directory can't be
     * made, or writing throws.
     */
    public static Uri saveImageLocally ( File imageFile ) {
        Uri result = null;
        Bitmap bitmap = getBitmapByFD(imageFile);
        if ( bitmap == null ) {
            return null;
        }
        try {
            File externalCacheDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File f = new File(externalCacheDir, "share_image_"
                    + System.currentTimeMillis() + ".jpeg");
            // Makes the directory only when missing; a failed mkdirs stops before any stream is
            // opened.
            if ( !f.getParentFile().exists() && !f.getParentFile().mkdirs() ) {
                return null;
            }
            FileOutputStream
                    out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            result = Uri.fromFile(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
