package com.priteren.common_module.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUtil {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean rename(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** The whole content, or null when the file cannot be read. */
    public static byte[] readBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    /** The files (not folders) in dir, with those of its sub-folders when recursive. */
    public static List<File> listFiles(File dir, boolean recursive) {
        List<File> result = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    if (recursive) {
                        result.addAll(listFiles(child, true));
                    }
                } else {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /** The files in dir whose extension is one of the given ones, in any case. */
    public static List<File> listFiles(String dir, String... extensions) {
        List<File> result = new ArrayList<>();
        for (File file : listFiles(new File(dir), false)) {
            String name = file.getName().toUpperCase(Locale.ENGLISH);
            for (String extension : extensions) {
                if (name.endsWith("." + extension.toUpperCase(Locale.ENGLISH))) {
                    result.add(file);
                    break;
                }
            }
        }
        return result;
    }
}
