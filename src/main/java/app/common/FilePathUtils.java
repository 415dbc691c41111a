package app.common;

public final class FilePathUtils {

    /** Plain concatenation: join("a/sky", ".tmp") is "a/sky.tmp". */
    public static String join(String head, String tail) {
        return head + tail;
    }
}
