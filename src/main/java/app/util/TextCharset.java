package app.util;

/**
 * Text encodings that BackupFiles.detectCharset tells apart.
 */
public enum TextCharset {
    GBK("GBK"),
    UTF8("UTF-8");

    private final String name;

    TextCharset(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
