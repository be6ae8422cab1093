/*
 * Keeps a private cloud address both in memory and in a hidden file under the app's files
 * directory. init must run first: it sets the file path and loads the saved address.
 * setCloudAddress writes the file and then the cached value, and clear deletes the file and resets
 * the cache to empty. isConfigured treats an empty address as not set.
 */
package android.utils;

import android.content.Context;
import android.log.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrivateCloudStore {
	/**
	 * Empty until init loads a saved value; an empty string means no private cloud.
	 */
	private static String cloudAddress = "";

	public static String filePath = "";

	public static void init(Context context){
		filePath = context.getFilesDir().getPath() + "/.nemo_private_cloud";
		cloudAddress = readFromFile();


	}

	/**
	 * Returns "" when the file is missing or cannot be opened or read.
	 */
	private static String readFromFile() {

		String rst = "";
		File file = new File(filePath);
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			if (null != fis) {
				try {
					// Sizes the buffer from available(), which for a local file is its remaining
					// length.
					byte[] bytes = new byte[fis.available()];
					fis.read(bytes);
					rst = new String(bytes);
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		L.i("cloud address read from file is: " + rst);

		return rst;
	}

	private static void writeToFile(String fileContent) {

		File file = new File(filePath);
		try {
			file.createNewFile();
			L.i("updatePrivateCloudFile, create file: " + filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputStream fos;
		try {
			// Opening the stream truncates the file, so the new address replaces the old one.
			fos = new FileOutputStream(file);
			fos.write(fileContent.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private static void deleteFile() {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	public static boolean isConfigured() {
		if (null == cloudAddress) {
			return false;
		}
		return !cloudAddress.isEmpty();
	}


	public static String getCloudAddress() {
		return cloudAddress;
	}

	/**
	 * A null url leaves both the file and the cache unchanged.
	 */
	public static void setCloudAddress(String url) {
		if(null == url) {
			return;
		}
		writeToFile(url);
		cloudAddress = url;
	}

	/**
	 * Resets the cache to the same empty value that isConfigured reports as unconfigured.
	 */
	public static void clear(){
		deleteFile();
		cloudAddress = "";
	}
}
