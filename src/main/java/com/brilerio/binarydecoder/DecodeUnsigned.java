package com.brilerio.binarydecoder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this annotation to decode non-negative integers.
 *
 * Java language does not provide unsigned types, so the int, short, and byte fields
 * are decoded into the signed integers. Only Java long type is able to cover whole range of UInt,
 * but that's still not enough for cases when the arithmetic operations on such values are necessary.
 *
 * Example:
 * <code><pre>
 * {@literal @}Decodable public static class X {
 *   {@literal @}DecodeUnsigned(IntegerType.UnsignedShort) short a;
 * }
 * ...
 * // x is an X decoded from the bytes { (byte)0x89, (byte)0xAB }
 * System.out.println(String.format("X.a = %x", x.a));
 * // X.a = 89ab
 * System.out.println(String.format("X.a = %d", Short.toUnsignedInt(x.a)));
 * // X.a = 35243
 * </pre></code>
 *
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface DecodeUnsigned {
    /**
     * Only the widths listed here can be requested; each selects how many input bytes are read
     * into the annotated field and is meant to pair with a field wide enough to hold it. Values
     * above the signed maximum keep their bit pattern, so reading one as non-negative requires a
     * widening conversion such as Short.toUnsignedInt, as in the example above.
     */
    enum IntegerType {
        UnsignedByte,
        UnsignedShort,
        UnsignedInt,
    }

    /**
     * Default is UnsignedByte.
     *
     * @return the width of the unsigned integer.
     */
    IntegerType value() default IntegerType.UnsignedByte;
}
