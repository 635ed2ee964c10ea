package i.a.a.e;

import java.util.zip.ZipEntry;

/**
 * Stand-in for the renamed zip library's ZipEntry: java.util.zip's entry (a name ending in "/"
 * is a directory).
 */
public class f_2 extends ZipEntry {

    public f_2(String name) {
        super(name);
    }

    f_2(ZipEntry entry) {
        super(entry);
    }
}
