/*
 * Keeps a private-cloud server address in a static field and mirrors it in a file under the app's
 * files directory, so the setting survives restarts. init builds the file path and loads the
 * stored address. setPrivateCloudAddress writes the file and then the field, and
 * deletePrivateCloudAddress removes the file and empties the field. Private-cloud mode is on
 * whenever the held address is non-empty. init must run before the other methods, because the file
 * path is only built there.
 */
package android.utils;

import android.content.Context;
import android.log.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrivateCloudUtils {
    private static final String EMPTY = "";

    /**
     * Starts empty, so the mode reads as off until init loads a stored value or a setter runs.
     */
    private static String mPrivateCloudAddress = EMPTY;

    public static String PRIVATE_CLOUD_MODE_FILE = "";

    public static void init(Context ctx){
        PRIVATE_CLOUD_MODE_FILE = ctx.getFilesDir().getPath() +"/.nemo_private_cloud";
        mPrivateCloudAddress = readPrivateCloudFromFile();
    }

    /**
     * Reads the whole file as one string in the platform default charset. A missing or unreadable
     * file yields the empty default, which turns the mode off.
     */
    private static String readPrivateCloudFromFile() {
        String addressFromFile = EMPTY;
        File file = new File(PRIVATE_CLOUD_MODE_FILE);
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (in != null) {
                try {
                    int length = in.available();
                    byte[] buffer = new byte[length];
                    in.read(buffer);
                    String result = new String(buffer);
                    addressFromFile = result;
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        L.i("cloud address read from file is: " + addressFromFile);
        return addressFromFile;
    }

    /**
     * Replaces the file content with the address bytes. I/O errors are printed and not rethrown.
     */
    private static void createOrUpdatePrivateCloudFile(String privateCloudAddress) {
        File file = new File(PRIVATE_CLOUD_MODE_FILE);
        try {
            file.createNewFile();
            L.i("updatePrivateCloudFile, create file: " + PRIVATE_CLOUD_MODE_FILE);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = privateCloudAddress.getBytes();
            out.write(buffer);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void deletePrivateCloudFile() {
        File file = new File(PRIVATE_CLOUD_MODE_FILE);
        if (file.exists()) {
            file.delete();
        }
    }

    public static boolean isPrivateCloudMode() {
        if(null == mPrivateCloudAddress){
            return false;
        }
        return !mPrivateCloudAddress.isEmpty();
    }

    public static String getPrivateCloudAddress() {
        return mPrivateCloudAddress;
    }

    /**
     * A null argument is ignored, while an empty string is written to the file and turns
     * private-cloud mode off.
     */
    public static void setPrivateCloudAddress(String mPrivateCloudAddress) {
        if(null == mPrivateCloudAddress){
            return;
        }
        createOrUpdatePrivateCloudFile(mPrivateCloudAddress);
        PrivateCloudUtils.mPrivateCloudAddress = mPrivateCloudAddress;
    }

    public static void deletePrivateCloudAddress(){
        deletePrivateCloudFile();
        mPrivateCloudAddress = EMPTY;
    }
}
