/*
 * Walks a directory of unpacked .class files and rewrites in place each class whose bytes mention
 * android/support/, mapping its type references to the AndroidX names in MAP. A byte search
 * screens each file first. Only files that match go through ASM, where a ClassRemapper passes
 * every internal name to the prefix mapper and a fresh ClassWriter rebuilds the class. Classes
 * whose own path starts with android/support/ are skipped.
 */
import java.nio.file.*;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Rewrites the android.support references of the unpacked library classes to their AndroidX classes. */
public class Jetify {
    /**
     * Prefix pairs are tried in order and the first match wins. An entry without a trailing slash
     * also catches nested names, so android/support/v4/app/Fragment$SavedState becomes
     * androidx/fragment/app/Fragment$SavedState.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v4/content/LocalBroadcastManager", "androidx/localbroadcastmanager/content/LocalBroadcastManager"},
    };

    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args[0]);
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                for (String[] m : MAP) if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                return name;
            }
        };
        byte[] marker = "android/support/".getBytes();
        List<Path> files = new ArrayList<>();
        try (var s = Files.walk(root)) { s.filter(p -> p.toString().endsWith(".class")).forEach(files::add); }
        int n = 0;
        for (Path p : files) {
            if (root.relativize(p).toString().startsWith("android/support/")) continue;
            byte[] b = Files.readAllBytes(p);
            if (indexOf(b, marker) < 0) continue;
            ClassReader r = new ClassReader(b);
            // A writer built without the reader gets a new constant pool, so the old support names
            // are not carried over. Flags 0 copy the existing frames and max values, which stay
            // valid because only names change.
            ClassWriter w = new ClassWriter(0);
            r.accept(new ClassRemapper(w, remapper), 0);
            Files.write(p, w.toByteArray());
            n++;
        }
        System.out.println("jetified " + n + " classes");
    }

    static int indexOf(byte[] a, byte[] b) {
        outer:
        for (int i = 0; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
