/*
 * File and stream helpers that report failure by logging at SEVERE and returning false, an empty
 * array or a partial string rather than throwing. copyFile opens both files and passes the streams
 * to copyFileStream, which takes their channels and has copyFileChannel transfer the bytes and
 * close the channels; copyFile then closes the streams in its own finally.
 */
package com.valvirex.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @ingroup ainemorollers
 * @brief file utility
 */
public class FileUtils {

	/** logger */
	private static final Logger logger = Logger.getLogger(FileUtils.class.getName());

	public static boolean copyFile(File src, File dest) {
		FileInputStream is = null;
		FileOutputStream os = null;
		try {
			is = new FileInputStream(src);
			os = new FileOutputStream(dest);
			return copyFileStream(is, os);
		} catch (FileNotFoundException e) {
			logger.severe(e.getMessage());
			return false;
		} finally {
			// Runs on every path, including when opening dest failed and os is still null.
			IoUtil.closeQuietly(is, os);
		}
	}

	public static boolean file2Stream(String filePath, OutputStream outPutStream) {
		// Only the input file is closed here; outPutStream belongs to the caller and stays open.
		try (FileInputStream inputStream = new FileInputStream(filePath)) {
			byte[] buf = new byte[1024];
			int byteread;
			while ((byteread = inputStream.read(buf)) > 0) {
				outPutStream.write(buf, 0, byteread);
			}
			return true;
		} catch (FileNotFoundException e) {
			logger.log(Level.SEVERE, "cannot find file", e);
		} catch (IOException e) {
			logger.log(Level.SEVERE, "failed", e);
		} catch (SecurityException e) {
			logger.log(Level.SEVERE, "fail to open file", e);
		}
		return false;
	}

	public static boolean byte2File(byte[] byteBuffer, String filePath, String fileName) {
		if (byteBuffer == null || fileName == null) {
			return false;
		}

		boolean flag = true;
		File dir = new File(filePath);
		if (!dir.exists()) {// 判断文件目录是否存在
			if (!dir.mkdirs()) {
				logger.log(Level.SEVERE, "fail to create dir: " + filePath);
				return false;
			}
		}

		File targetFile = new File(dir, fileName);
		// An existing file with this name is overwritten, not appended to.
		try (FileOutputStream fos = new FileOutputStream(targetFile)) {
			fos.write(byteBuffer);
			fos.flush();
		} catch (FileNotFoundException e) {
			flag = false;
			logger.log(Level.SEVERE, "cannot find file", e);
		} catch (IOException e) {
			flag = false;
			logger.log(Level.SEVERE, "fail to write file", e);
		} catch (SecurityException e) {
			flag = false;
			logger.log(Level.SEVERE, "fail to open file", e);
		}

		return flag;
	}

	public static byte[] readRange(File src, int start, int length) {
		Asserts.assertTrueArgument(src != null && src.canRead(), "cannot find src: " + src.getPath());

		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(src, "r");

			// Clamps the read to the bytes left after start: a 100-byte file with start 90 and
			// length 20 gives capacity 10, so readFully does not run past end of file.
			int capacity = Math.min(length, (int) (raf.length() - start));

			byte[] buf = new byte[capacity];
			// read from the requested file position into the start of the buffer
			raf.seek(start);
			raf.readFully(buf, 0, capacity);

			return buf;
		} catch (IOException e) {
			logger.log(Level.SEVERE, "readRange:", e);
		} finally {
			IoUtil.closeQuietly(raf);
		}

		return new byte[0];
	}

	public static String readFile2String(File f) {
		if (f == null || !f.isFile() || !f.canRead() || f.length() <= 0) {
			// Missing, unreadable, non-regular or empty files all give an empty string.
			return "";
		}
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// Uses the platform default charset, and readLine strips line terminators, so a file
			// holding a, newline, b comes back as "ab".
			br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			
		} catch (IOException e) {
			logger.log(Level.SEVERE, "read file to String failed", e);
		} finally {
			IoUtil.closeQuietly(br);
		}
		return sb.toString();
	}

	public static boolean copyFileStream(FileInputStream inputStream, FileOutputStream outputStream) {
		FileChannel in = inputStream.getChannel();
		FileChannel out = outputStream.getChannel();
		return copyFileChannel(in, out);
	}

	public static void buffer2Stream(ByteBuffer buf, OutputStream out) throws IOException {
		// The wrapper channel is not closed, so out stays open, and buf's position advances by the
		// bytes written.
		WritableByteChannel channel = Channels.newChannel(out);
		channel.write(buf);
	}

	public static boolean copyFileChannel(FileChannel in, FileChannel out) {
		try {
			long size = in.size();
			long pos = 0;
			long offset = 0;
			// transferTo may move fewer bytes than asked, so the loop resumes at pos until the
			// whole file is sent: size 10 with a first transfer of 6 sets pos to 6, then 4 more
			// reach 10 and end the loop.
			while ((offset = in.transferTo(pos, size - pos, out)) + pos < size) {
				pos += offset;
			}
		} catch (IOException e) {
			logger.log(Level.SEVERE, "copy file stream failed", e);
			return false;
		} finally {
			// Both channels are closed whether or not the copy succeeded, so callers must not use
			// them afterwards.
			IoUtil.closeQuietly(in, out);
		}
		return true;
	}
}
