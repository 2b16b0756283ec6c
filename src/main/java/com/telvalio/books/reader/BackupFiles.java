/*
 * Keeps bookcase backups as files in a bookcase_json folder on external storage. It also has file
 * helpers for charset detection, cache paths and recursive deletion. writeBackup stores text with
 * DataOutputStream.writeUTF, and readBackup reads it back through readBackupText, which falls back
 * to plain UTF-8 text when the file is not in that layout. The backup reads, writes and deletes
 * first check that external storage is mounted, and otherwise return an empty string or false.
 * Errors are mostly caught and printed or ignored, so callers get an empty string, false or a
 * default value, not an exception.
 */
package com.telvalio.books.reader;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.telvalio.books.App;

import app.util.TextCharset;
import network.ThreadPools;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Declared abstract and holds only static methods.
 */
public abstract class BackupFiles {

    /**
     * 删除备份
     */
    public static String deleteBackups() {
        // Without mounted external storage, nothing is touched.
        if (!isExternalStorageMounted()) {
            return "";
        }

        try {
            File extFile = Environment.getExternalStorageDirectory();
            // Removes the books backup and the records backup; uuid.bak, which readBackup and
            // writeBackup also use, is left in place. Missing files are skipped, and every path
            // returns an empty string.
            File jsonBak = new File(extFile.getPath() + "/bookcase_json/bookcase_json.bak");
            if (jsonBak.exists()) {
                jsonBak.delete();
            }
            jsonBak = new File(extFile.getPath() + "/bookcase_json/bookcase_record_json.bak");
            if (jsonBak.exists()) {
                jsonBak.delete();
            }
        } catch (Exception ignored) {

        }

        return "";
    }

    /**
     * 异步递归删除目录或文件。
     *
     * @param path 须递归删除的目录or文件 path
     */
    public static synchronized void deleteAsync(String path) {
        // The class lock covers only handing the task to the IO pool; deleteRecursively runs later
        // on that pool without it.
        ThreadPools.executeIo(() -> deleteRecursively(path));
    }

    /**
     * 读取备份
     *
     * @param type 0 = 书籍，1 = 记录，2 = uuid
     */
    public static String readBackup(int type) {
        // Any type other than 0, 1 or 2 leaves jsonBak null; the exception from the exists check
        // is caught, and the call returns an empty string.
        if (!isExternalStorageMounted()) {
            return "";
        }

        try {
            File jsonBak;
            File extFile = Environment.getExternalStorageDirectory();
            if (type == 0) {
                // getOrCreateFile creates a missing file, so the first read makes an empty backup.
                // readUTF then hits end of file, and the fallback to readTextFile returns an empty
                // string.
                jsonBak = getOrCreateFile(extFile.getPath() + "/bookcase_json/bookcase_json.bak");
            } else if (type == 1) {
                jsonBak = getOrCreateFile(extFile.getPath() + "/bookcase_json/bookcase_record_json.bak");
            } else if (type == 2) {
                jsonBak = getOrCreateFile(extFile.getPath() + "/bookcase_json/uuid.bak");
            } else {
                jsonBak = null;
            }

            if (jsonBak.exists()) {
                return readBackupText(jsonBak);
            }

        } catch (Exception ignored) {
        }

        return "";
    }

    /**
     * readUTF expects a two-byte length followed by that many bytes of modified UTF-8, the layout
     * writeBackup produces. A file that is too short or in another layout raises an IOException,
     * and the whole file is then read again as UTF-8 text.
     */
    public static String readBackupText(File file) {
        DataInputStream dis = null;

        try {
            dis = new DataInputStream(new FileInputStream(file));
            String text = dis.readUTF();
            dis.close();

            return text;
        } catch (IOException e) {
            e.printStackTrace();
            // 不是 writeUTF 格式时按普通文本读取
            return readTextFile(file.getPath());
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the app's external cache directory when storage is mounted, otherwise the internal one,
     * and returns its absolute path.
     */
    public static String getCacheDirPath() {
        Context context = App.getAppContext();

        File appCacheDir;
        if (isExternalStorageMounted()) {
            appCacheDir = context.getExternalCacheDir();
        } else {
            appCacheDir = context.getCacheDir();
        }

        return appCacheDir.getAbsolutePath();
    }

    /**
     * charset检测
     */
    public static TextCharset detectCharset(String path) {
        // GBK is the default result. It is returned for an empty file, when the file can't be
        // opened, and whenever no UTF-8 evidence is found.
        TextCharset charset = TextCharset.GBK;
        byte[] first3Bytes = new byte[3];
        BufferedInputStream bis = null;

        try {
            // java.nio.file is available only from API 26, so older versions open the file with
            // FileInputStream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bis = new BufferedInputStream(Files.newInputStream(Paths.get(path)));
            } else {
                bis = new BufferedInputStream(new FileInputStream(path));
            }

            // Marks the start so that reset can rewind after the three-byte BOM probe.
            bis.mark(0);
            int read = bis.read(first3Bytes, 0, 3);

            // With only one or two bytes read, the unread slots stay zero, so the BOM test fails.
            if (read == -1) {
                return charset;
            }

            boolean hasBom = false;
            // EF BB BF is the UTF-8 byte order mark.
            if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB && first3Bytes[2] == (byte) 0xBF) {
                charset = TextCharset.UTF8;
                hasBom = true;
            }

            bis.reset();

            // 无 BOM 时根据 UTF-8 多字节序列判断
            if (!hasBom) {
                // Without a BOM, the scan starts again at the first byte. ASCII bytes
                // and valid 2-byte sequences (C0–DF plus 80–BF) continue. A stray 80–BF byte, a
                // byte of F0 or more, or end of file stops with GBK. The first E0–EF lead decides:
                // two continuation bytes mean UTF-8, e.g. E4 BD A0, otherwise GBK.
                while (true) {
                    // read() returns the byte as 0 to 255, or -1 at end of file, so the decimal
                    // bounds below are the hex ranges named above: 128–191 is 80–BF, 192–223 is
                    // C0–DF, 224–239 is E0–EF and 240 is F0.
                    int ascii = bis.read();
                    if (ascii == -1 || ascii >= 240) {
                        break;
                    }
                    if (128 <= ascii && ascii <= 191) {
                        break;
                    }
                    if (192 <= ascii && ascii <= 223) {
                        int ext1 = bis.read();
                        if (128 <= ext1 && ext1 <= 191) {
                            continue;
                        }
                        break;
                    }
                    if (224 <= ascii && ascii <= 239) {
                        int ext2 = bis.read();
                        if (128 <= ext2 && ext2 <= 191) {
                            int ext3 = bis.read();
                            if (128 <= ext3 && ext3 <= 191) {
                                charset = TextCharset.UTF8;
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(bis);
        }

        return charset;
    }

    /**
     * Creates any missing parent folders, then an empty file. An IOException is only printed, and
     * the File is still returned, so it may not exist. The static lock is shared with deleteAsync.
     */
    public static synchronized File getOrCreateFile(String path) {
        File file = new File(path);

        try {
            if (!file.exists()) {
                ensureDirectory(file.getParent());
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * mkdirs builds every missing level; its result is not checked, and the File is returned
     * either way.
     */
    public static File ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Only the MEDIA_MOUNTED state counts, so a read-only mount returns false.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static void deleteRecursively(String path) {
        File file = new File(path);

        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();

            // listFiles gives null when the folder can't be listed, and the folder is then left as
            // it is.
            if (files == null) {
                return;
            }

            // The children are deleted in this task, before the directory itself.
            for (File f : files) {
                deleteRecursively(f.getPath());
            }
        }

        // File.delete removes a directory only when it is empty, which is why the children go
        // first; a failed delete is not reported.
        file.delete();
    }

    /**
     * Sizes the buffer from available() and fills it with one read, then decodes it as UTF-8
     * whatever detectCharset would say. Any failure prints the error and returns an empty string.
     */
    public static String readTextFile(String path) {
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Returns false when storage isn't mounted or writing fails, and true once the bytes are
     * written. The folder is made here and the file by getOrCreateFile; types 0, 1 and 2 name the
     * same files readBackup reads.
     */
    public static boolean writeBackup(int type, String text) {
        if (!isExternalStorageMounted()) {
            return false;
        }

        try {
            File jsonBak;
            File extFile = Environment.getExternalStorageDirectory();
            jsonBak = new File(extFile.getPath() + "/bookcase_json");

            if (!jsonBak.exists()) {
                jsonBak.mkdirs();
            }

            // Any other type keeps jsonBak as the folder itself; opening a FileOutputStream on a
            // folder fails, so the call returns false.
            if (type == 0) {
                jsonBak = getOrCreateFile(jsonBak.getPath() + "/bookcase_json.bak");
            } else if (type == 1) {
                jsonBak = getOrCreateFile(jsonBak.getPath() + "/bookcase_record_json.bak");
            } else if (type == 2) {
                jsonBak = getOrCreateFile(jsonBak.getPath() + "/uuid.bak");
            }

            DataOutputStream dos = null;

            try {
                // Encoded before the file is opened, so a text writeUTF refuses (over 64 KB)
                // leaves the last backup in place.
                ByteArrayOutputStream utf = new ByteArrayOutputStream();
                new DataOutputStream(utf).writeUTF(text);
                dos = new DataOutputStream(new FileOutputStream(jsonBak));
                // The bytes keep the writeUTF layout (two-byte length, then the text) that
                // readBackupText reads back. Opening the stream truncates the old file first.
                dos.write(utf.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
