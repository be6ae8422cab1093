/*
 * Writes files or whole directory trees into one zip archive at the path given to the constructor.
 * The first addToZip creates the parent folders and opens the stream; later calls add entries to
 * the same archive until close ends it. Entry names are relative to the parent of the item most
 * recently passed to addToZip, so adding /a/b/logs gives entries logs/ and logs/x.txt.
 */
package com.valvirex.sdk.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {
    private File sourceFile;
    private ZipOutputStream zipStream;
    private File rootDir;



    /**
     * Only the target is checked and stored here; no file is created until the first addToZip.
     */
    public ZipCompressor(File sourceFile) throws FileNotFoundException {
        if(sourceFile == null) {
            throw new IllegalArgumentException();
        }

        this.sourceFile = sourceFile;
    }

    public void addToZip(File sourceFile) throws IOException {
        if(sourceFile == null) {
            throw new IllegalArgumentException();
        }
        if(!sourceFile.exists()) {
            throw new FileNotFoundException("can't find "+sourceFile.getAbsolutePath());
        }
        // Reset on every call, so each added item's entries are named relative to its own parent.
        rootDir = sourceFile;
        if(zipStream == null) {
            this.sourceFile.getParentFile().mkdirs();

            FileOutputStream out = new FileOutputStream(this.sourceFile);
            zipStream = new ZipOutputStream(out);
        }
        if(sourceFile.isDirectory()) {
            addDirectory(sourceFile);
        } else {
            addFile(sourceFile);
        }
    }

    /**
     * Calling this twice is harmless. Because the stream is cleared, a later addToZip opens a new
     * FileOutputStream, which truncates the archive.
     */
    public void close() throws IOException {
        if(zipStream == null) {
            return;
        }
        zipStream.flush();
        zipStream.close();
        zipStream = null;
    }

    private void addDirectory(File dir) throws IOException {
        // The trailing "/" marks the entry as a folder; its contents follow depth-first.
        ZipEntry folderEntry = new ZipEntry(entryName(dir.getPath()) + "/");
        folderEntry.setSize(0);

        zipStream.putNextEntry(folderEntry);

        List<File> files = Arrays.asList(dir.listFiles());
        for(File file:files) {
            if(file.isDirectory()) {
                addDirectory(file);
            } else {
                addFile(file);
            }
        }
    }

    private void addFile(File file) throws FileNotFoundException, IOException {
        // Copies the file in 1 KB chunks into the current entry, which is closed before the next
        // one starts.
        byte[] data = new byte[1024];
        int count;
        FileInputStream fi = null;
        BufferedInputStream origin = null;
        fi = new FileInputStream(file);
        origin = new BufferedInputStream(fi);
        ZipEntry entry = new ZipEntry(entryName(file.getPath()));
        zipStream.putNextEntry(entry);
        while ((count = origin.read(data, 0, data.length)) != -1) {
            zipStream.write(data, 0, count);
        }
        zipStream.closeEntry();
        origin.close();
    }

    private String entryName(String path) {
        // For rootDir /sdcard/log/app.log, the parent "/sdcard/log" has 11 characters, so
        // substring(12) turns "/sdcard/log/app.log" into "app.log".
        return path.substring(stripTrailingSeparator(rootDir.getParent()).length() + 1);
    }

    private String stripTrailingSeparator(String path) {
        if(!path.endsWith(File.pathSeparator)) {
            return path;
        }
        return path.substring(0, path.length() - 1);
    }
}
