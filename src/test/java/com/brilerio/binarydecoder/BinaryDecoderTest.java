/*
 * Tests the decoder on byte arrays built by hand: every primitive type, a nested class, unsigned
 * widths, @SizedBy arrays of bytes and of objects, a nested type without @Decodable, and input
 * that ends too soon.
 */
package com.brilerio.binarydecoder;

import static org.junit.Assert.*;

import java.io.*;
import org.junit.Test;

public class BinaryDecoderTest {

    @Decodable
    private static class Primitives {
        /**
         * Static, so it consumes no input.
         */
        static int skipped;
        private boolean z;
        byte b;
        char c;
        short s;
        int i;
        long l;
        float f;
        double d;
        /**
         * Decoded through the nested path. Its bytes come last: 0, 1 set size_Z to 1, then 7 fills
         * data_Z.
         */
        Y y;
    }

    @Decodable
    static class Boxed {
        Integer boxed;
    }

    @Decodable
    static class X {
        @DecodeUnsigned(DecodeUnsigned.IntegerType.UnsignedShort) short a;
        @DecodeUnsigned int b;
        @DecodeUnsigned(DecodeUnsigned.IntegerType.UnsignedInt) long c;
    }

    @Decodable
    static class Sized {
        byte size_X;
        @SizedBy("size_X") byte[] data_X;
        byte size_Y;
        /**
         * Here size_Y counts bytes, not Y elements.
         */
        @SizedBy("size_Y") Y[] y_array;
    }

    @Decodable
    static class Y {
        short size_Z;
        @SizedBy("size_Z") byte[] data_Z;
    }

    /**
     * Taking int varargs lets tests write unsigned values such as 0xFE, which the cast truncates
     * to one byte.
     */
    private static <T> T decode(Class<T> clazz, int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return BinaryDecoder.decode(clazz, new ByteArrayInputStream(bytes));
    }

    @Test
    public void decodesPrimitivesAndNestedClass() {
        // Bytes by field: 0xFE is byte -2; 0xFE 0xD4 is short -300; 0x00011170 is 70000; a 1 in
        // the third of eight bytes gives 1 << 40; 0x3FC00000 is 1.5f; 0xC002000000000000 is -2.25.
        Primitives p = decode(Primitives.class, 1, 0xFE, 0, 'x', 0xFE, 0xD4, 0, 1, 0x11, 0x70,
                0, 0, 1, 0, 0, 0, 0, 0, 0x3F, 0xC0, 0, 0, 0xC0, 2, 0, 0, 0, 0, 0, 0, 0, 1, 7);
        assertTrue(p.z);
        assertEquals(-2, p.b);
        assertEquals('x', p.c);
        assertEquals(-300, p.s);
        assertEquals(70000, p.i);
        assertEquals(1L << 40, p.l);
        assertEquals(1.5f, p.f, 0);
        assertEquals(-2.25, p.d, 0);
        assertArrayEquals(new byte[] {7}, p.y.data_Z);
    }

    @Test
    public void refusesClassNotDecodable() {
        // Boxed itself passes the check, but its Integer field recurses into decode and fails
        // there.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> decode(Boxed.class))
                .getMessage().contains("java.lang.Integer"));
    }

    @Test
    public void shortInputFailsWithEOFException() {
        // size_X 0, then size_Y 3 buffers 0, 2, 5. The Y inside reads size_Z 2, but only one byte
        // remains in the buffer.
        assertTrue(assertThrows(RuntimeException.class, () -> decode(Sized.class, 0, 3, 0, 2, 5))
                .getCause() instanceof EOFException);
    }

    @Test
    public void decodesUnsignedWidths() {
        // a takes two bytes, b one (the annotation default reads one here), and c four, for seven
        // in all.
        X x = decode(X.class, 0x89, 0xAB, 0xF0, 0xFF, 0xFF, 0xFF, 0xFF);
        assertEquals("89ab", String.format("%x", x.a));
        assertEquals(35243, Short.toUnsignedInt(x.a));
        assertEquals(240, x.b);
        assertEquals(4294967295L, x.c);
    }

    @Test
    public void decodesSizedArrays() {
        // size_Y 9 covers 0,2,10,11 then 0,1,12 then 0,0, which gives three Y elements of 4, 3 and
        // 2 bytes.
        Sized x = decode(Sized.class, 3, 1, 2, 3, 9, 0, 2, 10, 11, 0, 1, 12, 0, 0);
        assertArrayEquals(new byte[] {1, 2, 3}, x.data_X);
        assertEquals(3, x.y_array.length);
        assertArrayEquals(new byte[] {10, 11}, x.y_array[0].data_Z);
        assertArrayEquals(new byte[] {12}, x.y_array[1].data_Z);
        assertArrayEquals(new byte[0], x.y_array[2].data_Z);
    }
}
