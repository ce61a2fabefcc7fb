package com.brilerio.binarydecoder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this annotation to decode the varying-size arrays and nested decodable instances.
 *
 * Example:
 * <code><pre>
 * {@literal @}Decodable static class X {
 *        byte size_X;
 *        {@literal @}SizedBy("size_X") byte[] data_X;
 *
 *        byte size_Y;
 *        {@literal @}SizedBy("size_Y") Y[] y_array;
 * }
 *
 * {@literal @}Decodable static class Y {
 *        short size_Z;
 *        {@literal @}SizedBy("size_Z") byte[] data_Z;
 * }
 * </pre></code>
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface SizedBy {
    /**
     * The value in the annotation refers to the previously defined field that determines the size
     * of the array to be decoded.
     *
     * @return the name of the previously defined member that determines the array size.
     */
    String value();
}
