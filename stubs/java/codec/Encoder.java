package codec;

import java.util.Base64;

/**
 * Stand-in for the codec Base64 encoder: encode(bytes) gives Base64 text on one line.
 */
public class Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
