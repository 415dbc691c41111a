package app.common;

public final class FilePathUtils {

    /** Plain concatenation: join("a/sky", ".tmp") is "a/sky.tmp". */
    public static String join(String head, String tail) {
        return head + tail;
    }

    /**
     * Joins a directory and a name with one separator: joinPath("a/Cache/", "m.data") and
     * joinPath("a/Cache", "m.data") are both "a/Cache/m.data".
     */
    public static String joinPath(String dir, String name) {
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }
}
