package com.brilerio.binarydecoder;

import java.io.DataInput;

/**
 * The signature of the decoder for complex types.
 */
public interface IDataInputDecoder {

    /**
     * Decode a specific Java class from the provided DataInput instance.
     *
     * @param clazz the class type to be decoded.
     * @param <T> the class type to be decoded.
     * @param dataInput the provider of input bytes.
     * @return the decoded instance.
     */
    <T> T decode(Class<T> clazz, DataInput dataInput);

    /**
     * Decode a specific Java class repeatedly from the provided DataInput instance.
     * The result is provided as an array of objects of the desired class type.
     *
     * @param clazz the class type to be decoded.
     * @param <T> the class type to be decoded.
     * @param bytes the size of the input data.
     * @param dataInput the provider of input bytes.
     * @return the decoded instances.
     */
    <T> T[] decode(Class<T> clazz, int bytes, DataInput dataInput);
}
