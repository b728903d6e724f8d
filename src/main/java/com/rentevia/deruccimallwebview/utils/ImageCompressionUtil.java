/*
 * Downloads an image over HTTP(S), decodes it into a Bitmap and re-encodes it as JPEG. Quality
 * drops in steps of 5 until the size in KB is at most maxSize or quality reaches 0, and the last
 * encoding is returned.
 */
package com.rentevia.deruccimallwebview.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageCompressionUtil {
    public static byte[] compressImage(String path, int maxSize) throws IOException {
        // 加载图片
        URL url = new URL(path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        Bitmap bitmap;
        try {
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } finally {
            connection.disconnect();
        }
        // decodeStream gives null for data it cannot decode, and that case is turned into an
        // IOException here.
        if (bitmap == null) {
            throw new IOException("Unable to decode image: " + path);
        }

        // 获得图片大小（以KB为单位）
        int byteCount = bitmap.getByteCount() / 1024;

        // 循环将图片转换成JPEG格式，直到文件大小小于指定值
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        byte[] imageInByte = outputStream.toByteArray();
        // The first test uses the decoded pixel size, not the JPEG size. For example, 1000x1000 at
        // 4 bytes per pixel gives 3906 KB. A bitmap already under maxSize therefore returns its
        // quality-100 JPEG without its size being checked. Later tests use the real JPEG size, and
        // 20 steps reach quality 0.
        while (byteCount > maxSize && quality > 0) {
            quality -= 5;
            outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            imageInByte = outputStream.toByteArray();
            byteCount = imageInByte.length / 1024;
        }

        return imageInByte;
    }
}
