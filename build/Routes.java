/*
 * Scans the Kotlin and Java sources under the first argument for @Route annotations and writes
 * Java route-table sources under the second. Each match yields a path and a fully qualified class,
 * filed in a sorted map from group to path to class. After the old output directory is wiped, one
 * group class is emitted per group, plus a root class that lists every group. HEAD starts every
 * file and TYPE closes each group class.
 */
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Writes ARouter's route tables for the built sources, as arouter-compiler would (its kapt pass does not
 * run here): com.alibaba.android.arouter.routes.ARouter$$Root$$app and one ARouter$$Group$$<group> a group,
 * for every class annotated @Route(path = "/group/name").
 */
public class Routes {
    /**
     * The argument list is taken up to the first ')'. Other annotations and Java or Kotlin
     * modifiers may sit between it and the class keyword, and group 2 captures the class name.
     */
    static final Pattern ROUTE = Pattern.compile("@Route\\s*\\(([^)]*)\\)\\s*(?:@\\w+(?:\\([^)]*\\))?\\s*)*(?:(?:public|internal|open|abstract|final|data)\\s+)*class\\s+(\\w+)");
    static final Pattern PATH = Pattern.compile("path\\s*=\\s*\"([^\"]+)\"");
    static final Pattern GROUP = Pattern.compile("group\\s*=\\s*\"([^\"]+)\"");
    static final Pattern PACKAGE = Pattern.compile("(?m)^\\s*package\\s+([\\w.]+)");

    public static void main(String[] args) throws Exception {
        Path in = Paths.get(args[0]), out = Paths.get(args[1], "com/alibaba/android/arouter/routes");
        Map<String, Map<String, String>> groups = new TreeMap<>();
        List<Path> files = new ArrayList<>();
        try (var s = Files.walk(in)) { s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).forEach(files::add); }
        for (Path f : files) {
            String src = Files.readString(f);
            if (!src.contains("@Route")) continue;
            Matcher pk = PACKAGE.matcher(src);
            // Only the first package declaration counts, and a file without one gives bare class
            // names.
            String pkg = pk.find() ? pk.group(1) + "." : "";
            Matcher m = ROUTE.matcher(src);
            while (m.find()) {
                Matcher p = PATH.matcher(m.group(1));
                if (!p.find()) continue;
                String path = p.group(1);
                Matcher g = GROUP.matcher(m.group(1));
                // Without an explicit group, the first path segment is used: "/user/login" splits
                // into "", "user" and "login", giving "user". A path with no slash throws here and
                // ends the run.
                String group = g.find() ? g.group(1) : path.split("/")[1];
                // The TreeMaps keep groups and paths sorted so the output order is stable. A path
                // seen twice keeps the class found last.
                groups.computeIfAbsent(group, k -> new TreeMap<>()).put(path, pkg + m.group(2));
            }
        }
        // Reverse order deletes children before their directories, so group classes left by an
        // earlier run disappear.
        if (Files.exists(out)) try (var s = Files.walk(out)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
        Files.createDirectories(out);
        StringBuilder root = new StringBuilder(HEAD).append("public class ARouter$$Root$$app implements IRouteRoot {\n")
                .append("  @Override\n  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {\n");
        for (var e : groups.entrySet()) {
            String cls = "ARouter$$Group$$" + e.getKey();
            root.append("    routes.put(\"").append(e.getKey()).append("\", ").append(cls).append(".class);\n");
            StringBuilder g = new StringBuilder(HEAD).append("public class ").append(cls).append(" implements IRouteGroup {\n")
                    .append("  @Override\n  public void loadInto(Map<String, RouteMeta> atlas) {\n");
            for (var r : e.getValue().entrySet()) {
                // The route type is left to the generated type() method at run time, because the
                // sources are only read as text here.
                g.append("    atlas.put(\"").append(r.getKey()).append("\", RouteMeta.build(type(").append(r.getValue()).append(".class), ")
                        .append(r.getValue()).append(".class, \"").append(r.getKey()).append("\", \"").append(e.getKey()).append("\", null, -1, -2147483648));\n");
            }
            g.append("  }\n\n").append(TYPE).append("}\n");
            Files.writeString(out.resolve(cls + ".java"), g);
        }
        root.append("  }\n}\n");
        Files.writeString(out.resolve("ARouter$$Root$$app.java"), root);
    }

    static final String HEAD = "package com.alibaba.android.arouter.routes;\n\n"
            + "import com.alibaba.android.arouter.facade.enums.RouteType;\n"
            + "import com.alibaba.android.arouter.facade.model.RouteMeta;\n"
            + "import com.alibaba.android.arouter.facade.template.IRouteGroup;\n"
            + "import com.alibaba.android.arouter.facade.template.IRouteRoot;\n"
            + "import java.util.Map;\n\n"
            + "/** ARouter's route table, written by build/Routes.java from the @Route annotations. */\n";
    /**
     * Classifies by assignability: Activity subclasses are checked first, then IProvider
     * implementations, and anything else is treated as a fragment.
     */
    static final String TYPE = "  private static RouteType type(Class<?> c) {\n"
            + "    if (android.app.Activity.class.isAssignableFrom(c)) return RouteType.ACTIVITY;\n"
            + "    if (com.alibaba.android.arouter.facade.template.IProvider.class.isAssignableFrom(c)) return RouteType.PROVIDER;\n"
            + "    return RouteType.FRAGMENT;\n"
            + "  }\n";
}
