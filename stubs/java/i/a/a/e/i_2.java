package i.a.a.e;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the renamed zip library's ZipFile, over java.util.zip: opens an archive whose
 * entry names use the given charset; c() lists its entries (as f_2), a(entry) reads one,
 * a() closes the archive.
 */
public class i_2 {
    private final ZipFile zip;

    public i_2(String path, String encoding) throws IOException {
        zip = new ZipFile(new File(path), Charset.forName(encoding));
    }

    public Enumeration<f_2> c() {
        final Enumeration<? extends ZipEntry> entries = zip.entries();
        return new Enumeration<f_2>() {
            @Override
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            @Override
            public f_2 nextElement() {
                return new f_2(entries.nextElement());
            }
        };
    }

    public InputStream a(f_2 entry) throws IOException {
        return zip.getInputStream(zip.getEntry(entry.getName()));
    }

    public void a() throws IOException {
        zip.close();
    }
}
