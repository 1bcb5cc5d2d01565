package com.jalvirex.mobile.account.tools;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SD 卡上的小文件读写，路径相对于外部存储根目录
 */
public class FileStore {

    private File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    public boolean exists(String path) {
        return file(path).isFile();
    }

    public String readValue(String path) {
        try {
            FileInputStream in = new FileInputStream(file(path));
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }

    public void createFile(String path) throws IOException {
        File f = file(path);
        f.getParentFile().mkdirs();
        f.createNewFile();
    }

    public void writeFile(String path, InputStream in) {
        try {
            File f = file(path);
            f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f, false);
            try {
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
