package i.a.a.e;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the renamed zip library's ZipOutputStream, over java.util.zip: d(encoding) sets
 * the charset of the entry names (before the first entry), a(entry) starts an entry, write
 * writes its data, a() finishes the archive.
 */
public class k_2 extends FilterOutputStream {
    private Charset charset = StandardCharsets.UTF_8;
    private ZipOutputStream zip;

    public k_2(OutputStream out) {
        super(out);
    }

    public void d(String encoding) {
        charset = Charset.forName(encoding);
    }

    private ZipOutputStream zip() {
        if (zip == null) {
            zip = new ZipOutputStream(out, charset);
        }
        return zip;
    }

    public void a(f_2 entry) throws IOException {
        zip().putNextEntry(entry);
    }

    @Override
    public void write(int b) throws IOException {
        zip().write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        zip().write(b, off, len);
    }

    public void a() throws IOException {
        zip().finish();
    }

    @Override
    public void close() throws IOException {
        zip().close();
    }
}
