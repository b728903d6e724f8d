/*
 * Reads every XML file directly inside a layout directory and writes two Kotlin files per layout
 * under the output root. One file holds Activity, Dialog and Fragment extension properties and the
 * other holds View properties. Each tag that carries an android:id becomes an entry mapping that
 * id to a Kotlin type. Generic library views get star projections, found by loading the class
 * through the optional colon-separated classpath given as the third argument.
 */
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Writes, for each res/layout/NAME.xml, the accessors that `import kotlinx.android.synthetic.main.NAME.*`
 * (Activity, Fragment, Dialog) and `...main.NAME.view.*` (View) give: one property a view id, typed as the view.
 */
public class Synthetic {
    static final String R = "com.cylezo.rentevia.R";
    static final Set<String> VIEW_PKG = Set.of("View", "ViewStub", "SurfaceView", "TextureView");
    static final Pattern TAG = Pattern.compile("<([A-Za-z][\\w.]*)((?:\\s+[\\w:.]+\\s*=\\s*\"[^\"]*\")*)\\s*/?>");
    static final Pattern ID = Pattern.compile("android:id\\s*=\\s*\"@\\+?id/(\\w+)\"");
    static final Pattern CLS = Pattern.compile("\\sclass\\s*=\\s*\"([\\w.$]+)\"");

    /**
     * Set once by main before any write call, and stars depends on it.
     */
    static ClassLoader libraries;

    public static void main(String[] args) throws Exception {
        Path in = Paths.get(args[0]), out = Paths.get(args[1]);
        List<java.net.URL> urls = new ArrayList<>();
        if (args.length > 2) for (String e : args[2].split(":")) if (!e.isEmpty()) urls.add(Paths.get(e).toUri().toURL());
        // The parent is the platform loader, so only the listed jars and JDK classes resolve. Any
        // other class makes stars fall back to no projection.
        libraries = new java.net.URLClassLoader(urls.toArray(new java.net.URL[0]), ClassLoader.getPlatformClassLoader());
        if (Files.exists(out)) try (var s = Files.walk(out)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
        // Output is cleared before this check, so a missing layout directory leaves an empty
        // result.
        if (!Files.isDirectory(in)) return;
        try (var s = Files.list(in)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) write(f, out);
        }
    }

    /** "<*, *>" for a generic library view class (Kotlin takes no raw type), else "". */
    static String stars(String type) {
        try {
            // The class is loaded without being initialised. A class with two type parameters
            // gives "<*, *>", and any loading error gives "".
            int n = Class.forName(type, false, libraries).getTypeParameters().length;
            return n == 0 ? "" : "<" + String.join(", ", Collections.nCopies(n, "*")) + ">";
        } catch (Throwable e) {
            return "";
        }
    }

    static void write(Path f, Path out) throws Exception {
        String layout = f.getFileName().toString().replace(".xml", "");
        // Comments are stripped first so that commented-out views produce no accessors.
        String xml = Files.readString(f).replaceAll("(?s)<!--.*?-->", "");
        Map<String, String> ids = new LinkedHashMap<>();
        Matcher m = TAG.matcher(xml);
        while (m.find()) {
            Matcher id = ID.matcher(m.group(2));
            if (!id.find()) continue;
            String tag = m.group(1), type;
            if (tag.equals("fragment") || tag.equals("requestFocus")) continue;
            if (tag.equals("view")) { Matcher c = CLS.matcher(m.group(2)); type = c.find() ? c.group(1) : "android.view.View"; }
            else if (tag.equals("include") || tag.equals("merge")) type = "android.view.View";
            else if (tag.contains(".")) type = tag;
            else if (VIEW_PKG.contains(tag)) type = "android.view." + tag;
            else if (tag.equals("WebView")) type = "android.webkit.WebView";
            else type = "android.widget." + tag;
            // The first tag with a given id wins, and the map keeps document order. '$' becomes
            // '.' for Kotlin, so a.Outer$Inner is written as a.Outer.Inner, while stars still
            // loads the binary name.
            ids.putIfAbsent(id.group(1), type.replace('$', '.') + stars(type));
        }
        StringBuilder main = new StringBuilder(), view = new StringBuilder();
        main.append("package kotlinx.android.synthetic.main.").append(layout).append("\n\n");
        view.append("package kotlinx.android.synthetic.main.").append(layout).append(".view\n\n");
        for (var e : ids.entrySet()) {
            // Backticks let ids that are Kotlin keywords compile.
            String n = "`" + e.getKey() + "`", t = e.getValue(), id = R + ".id." + e.getKey();
            main.append("val android.app.Activity.").append(n).append(" get() = findViewById<").append(t).append(">(").append(id).append(")\n");
            main.append("val android.app.Dialog.").append(n).append(" get() = findViewById<").append(t).append(">(").append(id).append(")\n");
            main.append("val androidx.fragment.app.Fragment.").append(n).append(" get() = kotlinx.android.synthetic.SyntheticFinder.find<").append(t).append(">(this, ").append(id).append(")\n");
            view.append("val android.view.View.").append(n).append(" get() = findViewById<").append(t).append(">(").append(id).append(")\n");
        }
        Path dir = out.resolve("kotlinx/android/synthetic/main/" + layout);
        // Creating the view directory also creates the layout directory above it.
        Files.createDirectories(dir.resolve("view"));
        Files.writeString(dir.resolve(layout + ".kt"), main);
        Files.writeString(dir.resolve("view/" + layout + ".kt"), view);
    }
}
