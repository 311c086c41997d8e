// Stand-in for the BASE64Decoder class of the "Decoder" Base64 library: decodes Base64 text,
// skipping line breaks and other characters outside the alphabet, via java.util.Base64.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
