/*
 * Zips and unzips with the Apache Ant zip classes, using GBK for entry names in both directions.
 * compress walks a file or folder recursively through addFilesToZip and names entries relative to
 * a root path. decompress writes file entries under an output folder and drops any whose canonical
 * path falls outside it, as isInside decides.
 */
package com.mobile.videonews.li.sciencevideo.archive;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

public class ZipUtils {
    /**
     * Entry-name encoding shared by compress and decompress; the two must match or non-ASCII names
     * decode differently.
     */
    private static final String CHARSET = "GBK";
    private static final int BUFFER_SIZE = 1024;

    /**
     * 压缩文件和文件夹
     *
     * @param inFile       要压缩的文件或文件夹
     * @param dataForParse 条目路径相对的根路径
     * @param outZip       写入的zip输出流
     */
    private static void addFilesToZip(File inFile, String dataForParse, ZipOutputStream outZip) throws Exception {

        File[] files;
        if (inFile.isDirectory())
            files = inFile.listFiles();
        else
            files = new File[]{inFile};
        byte[] buffer = new byte[BUFFER_SIZE];
        int readLength = 0;
        for (File file : files) {
            if (!file.isDirectory()) {
                // The entry name is the path after the root and its separator: root "/a/b" and
                // file "/a/b/c/d.txt" give "c/d.txt".
                String innerPath = file.getPath().substring(dataForParse.length() + 1);
                InputStream is = new FileInputStream(file);
                try {
                BufferedInputStream bis = new BufferedInputStream(is);
                outZip.putNextEntry(new ZipEntry(innerPath));
                while ((readLength = bis.read(buffer, 0, BUFFER_SIZE)) != -1)
                    outZip.write(buffer, 0, readLength);
                bis.close();
                is.close();
                } finally {
                    is.close();
                }
            } else {
                // Folders get a trailing-slash entry, then recursion with the same root keeps
                // names relative to it, e.g. "c/" then "c/d.txt".
                String innerPath = (file.getPath().substring(dataForParse.length() + 1)) + "/";
                outZip.putNextEntry(new ZipEntry(innerPath));
                addFilesToZip(file, dataForParse, outZip);
            }
        }
    }

    /**
     * 压缩文件和文件夹
     *
     * @param srcFileString 要压缩的文件或文件夹
     * @param zipFileString 压缩完成的zip路径
     */
    public static void compress(String srcFileString, String zipFileString)
            throws Exception {
        //创建ZIP
        OutputStream zip = new FileOutputStream(zipFileString);
        try {
        BufferedOutputStream out = new BufferedOutputStream(zip);

        ZipOutputStream outZip = new ZipOutputStream(out);
        // The root chosen below decides entry names: a folder is its own root, so "/x/dir" yields
        // "sub/f"; a single file uses its parent, so the entry is just "f.txt".
        outZip.setEncoding(CHARSET);
        //创建文件
        File file = new File(srcFileString);
        //压缩
        if (file.isDirectory())
            addFilesToZip(file, file.getPath(), outZip);
        else
            addFilesToZip(file, file.getParent(), outZip);
        //完成和关闭
        outZip.finish();
        outZip.close();
        out.close();
        zip.close();
        } finally {
            zip.close();
        }
    }

    /**
     * 解压文件
     *
     * @param zipFileString 待解压的zip路径
     * @param outPathString 解压后的文件路径
     */
    public static void decompress(String zipFileString, String outPathString)
            throws Exception {
        //读入流
        ZipFile inZip = new ZipFile(zipFileString, CHARSET);
        try {
        Enumeration zipList = inZip.getEntries();
        //循环
        ZipEntry zipEntity = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuffer path = new StringBuffer();
        File baseDir = new File(outPathString);
        while (zipList.hasMoreElements()) {
            zipEntity = (ZipEntry) zipList.nextElement();
            String szName = zipEntity.getName();
            // Keeps the text from the last slash on: "a/b/c.txt" gives "/c.txt". "c.txt" stays
            // whole because lastIndexOf's -1 is raised to 0. A folder "a/b/" gives "/".
            String entity = szName.substring(Math.max(0, szName.lastIndexOf("/")), szName.length());
            //列举的内容,如果是目录
            if (zipEntity.isDirectory()) {
                //创建一个目录
                File dirFile = new File(outPathString + entity);
                // A folder entry maps to outPathString plus that suffix, so "a/b/" resolves to the
                // output folder itself, which isInside accepts by equality.
                if (isInside(baseDir, dirFile)) {
                    dirFile.mkdirs();
                }
                continue;
            }
            //如果是文件
            InputStream is = new BufferedInputStream(inZip.getInputStream(zipEntity));
            try {
            path.delete(0, path.length());
            // File entries land directly in the output folder: "/o" and "/c.txt" give "/o//c.txt",
            // which File normalizes to /o/c.txt.
            path.append(outPathString).append(File.separator).append(entity);
            File outFile = new File(path.toString());
            // Entries resolving outside the output folder are skipped after their stream is
            // closed.
            if (!isInside(baseDir, outFile)) {
                is.close();
                continue;
            }
            //上级目录
            File parentDirFile = outFile.getParentFile();
            //如果不存在
            if (parentDirFile != null && !parentDirFile.exists())
                //创建上级目录
                parentDirFile.mkdirs();
            FileOutputStream fos = new FileOutputStream(outFile);
            try {
            BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);
            //写入文件
            int readLength = 0;
            while ((readLength = is.read(buffer, 0, BUFFER_SIZE)) != -1) {
                fos.write(buffer, 0, readLength);
            }
            //关闭流
            bos.flush();
            bos.close();
            fos.close();
            } finally {
                fos.close();
            }
            is.close();
            } finally {
                is.close();
            }
        }
        } finally {
            // The zip is closed even when an entry fails.
            inZip.close();
        }
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first. The target must equal the
     * base or start with the base plus a separator, so "/o" admits "/o/x" but not "/o2/x".
     */
    private static boolean isInside(File baseDir, File target) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // A base already ending in the separator, such as "/", is not given a second one.
        return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}
