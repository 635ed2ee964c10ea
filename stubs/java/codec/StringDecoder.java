package codec;

/**
 * Stand-in for the codec decoder of Base64 strings: the Base64 Decoder.
 */
public class StringDecoder extends Decoder {
}
