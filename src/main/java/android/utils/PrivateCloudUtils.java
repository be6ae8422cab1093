/*
 * Keeps the private cloud address in memory and mirrors it to a file in the app's files directory,
 * so it survives restarts. init must run before any other call, because it sets the file path and
 * loads the stored address. Private-cloud mode is on whenever the address is non-empty.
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

    /**
     * An empty string means no private cloud; readPrivateCloudFromFile also returns "" when the
     * file is missing or cannot be read.
     */
    private static String mPrivateCloudAddress = "";

    public static String PRIVATE_CLOUD_MODE_FILE = "";

    public static void init(final Context context) {
        // Before init this path is "", so file operations would target an empty path.
        PRIVATE_CLOUD_MODE_FILE = context.getFilesDir().getPath() + "/.nemo_private_cloud";
        mPrivateCloudAddress = readPrivateCloudFromFile();

    }

    private static String readPrivateCloudFromFile() {
        String address = "";
        File file = new File(PRIVATE_CLOUD_MODE_FILE);
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (inputStream != null) {
                try {
                    // The size comes from available() and a single read fills the buffer; the
                    // bytes are decoded with the platform default charset.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    address = new String(buffer);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        L.i("cloud address read from file is: " + address);
        return address;
    }

    private static void createOrUpdatePrivateCloudFile(String address) {
        File file = new File(PRIVATE_CLOUD_MODE_FILE);
        try {
            // createNewFile does nothing if the file exists; the FileOutputStream below truncates
            // it anyway, so the new address replaces the old content.
            file.createNewFile();
            L.i("updatePrivateCloudFile, create file: " + PRIVATE_CLOUD_MODE_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(address.getBytes());
            outputStream.close();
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

    /**
     * 当前是否为私有云模式
     * 
     * @return 已设置私有云地址时为 true
     */
    public static boolean isPrivateCloudMode() {
        if (null == mPrivateCloudAddress) {
            return false;
        }

        return !mPrivateCloudAddress.isEmpty();
    }

    /**
     * 获取当前连接的私有云地址
     * 
     * @return 私有云地址
     */
    public static String getPrivateCloudAddress() {
        return mPrivateCloudAddress;
    }

    /**
     * 存储当前连接的私有云地址
     * 
     * @param addr
     *            私有云地址
     */
    public static void setPrivateCloudAddress(final String addr) {
        // A null address is ignored and keeps the current one. An empty string is written to the
        // file and stored, which turns the mode off while the file remains.
        if (null == addr) {
            return;
        }

        createOrUpdatePrivateCloudFile(addr);
        mPrivateCloudAddress = addr;
    }

    /**
     * 删除当前连接的私有云地址
     */
    public static void deletePrivateCloudAddress() {
        deletePrivateCloudFile();
        mPrivateCloudAddress = "";
    }
}
