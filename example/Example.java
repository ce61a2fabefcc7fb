import com.brilerio.binarydecoder.BinaryDecoder;
import com.brilerio.binarydecoder.Decodable;

/** Decodes a Rational from standard input and prints it. */
public class Example {

    @Decodable
    static class Rational {
        int numerator;
        int denominator;
    }

    public static void main(String[] args) {
        // Expects eight bytes: numerator then denominator, each a big-endian int.
        Rational r = BinaryDecoder.decode(Rational.class, System.in);
        System.out.println(r.numerator + "/" + r.denominator);
    }
}
