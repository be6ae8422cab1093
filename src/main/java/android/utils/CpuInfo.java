/*
 * Reads CPU facts from kernel files: cpu0's maximum frequency and the "Hardware" line of
 * /proc/cpuinfo.
 */
package android.utils;

import com.valvirex.util.IoUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * get cpu info
 *
 */
public class CpuInfo {
	/**
	 * Splits a line such as "Hardware\t: Foo" into "Hardware\t" and "Foo"; the colon must be
	 * followed by whitespace.
	 */
	private static final Pattern SEPARATOR_PATTERN
		= Pattern.compile(":\\s+");


	/**
	 * The kernel gives this value in kHz; the result is 0 if the file cannot be read.
	 */
	public static int getMaxCpuFreq() {
		return readIntFromFile(
			"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
	}

	public static String getHardware() {
    FileReader fr = null;
    BufferedReader br = null;

		try {
      fr = new FileReader("/proc/cpuinfo");
      br = new BufferedReader(fr);
			String line = null;
			// The first line whose key starts with "Hardware" ends the scan; null is returned if
			// none matches or reading fails.
			while ((line = br.readLine()) != null) {
				String[] pieces = SEPARATOR_PATTERN.split(line);
				if (pieces[0].startsWith("Hardware")) {
					return pieces[1];
				}
			}
		} catch (IOException ignore) {
      ignore.printStackTrace();
		} finally {
      // Both readers are closed on every path, including the early return.
      IoUtil.closeQuietly(fr, br);
    }
		return null;
	}

	private static int readIntFromFile(String path) {
    FileReader fr = null;
    BufferedReader br = null;
		try {
      fr = new FileReader(path);
      br = new BufferedReader(fr);
			return Integer.parseInt(br.readLine().trim());
		} catch (IOException ignore) {
      ignore.printStackTrace();
		}
    finally {
      IoUtil.closeQuietly(fr, br);
    }
		// Reached only after an IOException, so 0 stands for "unreadable".
		return 0;
	}

}
