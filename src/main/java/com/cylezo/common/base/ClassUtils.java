/*
 * Finds the concrete classes under a package that implement a given type and makes one instance of
 * each with its no-argument constructor. Names come from the app's dex entries, matched by package
 * prefix. Only when that yields none are they taken from the class loader's directories and jars,
 * keeping class files whose bytes contain the type's slash-separated name. Candidates that fail
 * any step are logged and skipped.
 */
package com.cylezo.common.base;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * 按包名扫描类：找出 packageName 下实现了某接口的类并各创建一个实例。
 * 安装包里的类从 APK 的 dex 中列出；dex 不可用时（如在 JVM 上运行）从 ClassLoader 的类路径（目录或 jar）中列出，
 * 只加载类文件里引用了该接口的类。
 */
public class ClassUtils {
    private static final String TAG = "ClassUtils";

    /**
     * The result keeps discovery order and may be empty, but is never null.
     */
    public static <T> List<T> getObjectsWithInterface(Context context, Class<T> clazz, String packageName) {
        List<T> objectList = new ArrayList<>();
        ClassLoader loader = context.getClassLoader();
        for (String className : getClassNames(context, clazz, packageName)) {
            try {
                // Loads without initializing, so only classes that pass the checks below get
                // initialized, when they are constructed.
                Class<?> c = Class.forName(className, false, loader);
                // The dex listing is not filtered by type, so this check drops unrelated classes
                // as well as those that cannot be constructed.
                if (clazz.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                    objectList.add(clazz.cast(c.getDeclaredConstructor().newInstance()));
                }
            } catch (Throwable e) {
                // Catching Throwable also covers linkage errors, so one bad class never stops the
                // rest.
                Log.w(TAG, "skip " + className + ": " + e);
            }
        }
        return objectList;
    }

    private static Set<String> getClassNames(Context context, Class<?> clazz, String packageName) {
        Set<String> names = new LinkedHashSet<>();
        try {
            DexFile dexFile = new DexFile(context.getApplicationInfo().sourceDir);
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement();
                // The trailing dot keeps a sibling package that shares the prefix from matching,
                // while subpackages still match.
                if (name.startsWith(packageName + ".")) {
                    names.add(name);
                }
            }
            dexFile.close();
        } catch (Throwable e) {
            Log.i(TAG, "no dex to scan (" + e + "), scanning the class path");
        }
        // This also runs when the dex was readable but held nothing under the package.
        if (names.isEmpty()) {
            scanClassPath(context.getClassLoader(), packageName, clazz.getName().replace('.', '/'), names);
        }
        return names;
    }

    private static void scanClassPath(ClassLoader loader, String packageName, String interfaceName, Set<String> names) {
        String path = packageName.replace('.', '/');
        // Class files name the types they reference in UTF-8 with slashes, which is why the caller
        // converts dots to slashes.
        byte[] marker = interfaceName.getBytes(StandardCharsets.UTF_8);
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File root = new File(url.toURI());
                    scanDir(root, packageName, marker, names);
                } else if ("jar".equals(url.getProtocol())) {
                    // This lists every entry in the whole jar, hence the package-path filter
                    // below.
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry entry = entries.nextElement();
                        String name = entry.getName();
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                if (contains(readAll(in), marker)) {
                                    // Drops the six characters of .class and turns slashes into
                                    // dots, e.g. com/a/B.class becomes com.a.B.
                                    names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "class path scan failed", e);
        }
    }

    private static void scanDir(File dir, String packageName, byte[] marker, Set<String> names) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable path, which is treated as an empty directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scanDir(file, packageName + "." + name, marker, names);
            } else if (name.endsWith(".class") && contains(Files.readAllBytes(file.toPath()), marker)) {
                names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    /**
     * True if marker occurs anywhere in data. For example, 10 data bytes and a 4-byte marker try
     * start positions 0 to 6, and a marker longer than data returns false without looping.
     */
    private static boolean contains(byte[] data, byte[] marker) {
        outer:
        for (int i = 0; i <= data.length - marker.length; i++) {
            for (int j = 0; j < marker.length; j++) {
                if (data[i + j] != marker[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
