package com.brilerio.binarydecoder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotated class can be decoded directly (including nested and variable-sized structures).
 *
 * Example:
 * <code><pre>
 * {@literal @}Decodable class Rational {
 *      int numerator;
 *      int denominator;
 *      ...
 * }
 *
 * Rational r = BinaryDecoder.decode(Rational.class, inputStream);
 * </pre></code>
 */
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Decodable {
}
