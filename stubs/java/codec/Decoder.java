package codec;

import java.io.IOException;
import java.util.Base64;

/**
 * Stand-in for the codec Base64 decoder: decode(text) gives the bytes of Base64 text (line breaks
 * and spaces are skipped); text that is not Base64 throws IOException.
 */
public class Decoder {

    public byte[] decode(String text) throws IOException {
        try {
            return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
