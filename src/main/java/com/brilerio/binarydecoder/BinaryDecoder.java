/*
 * Builds instances of annotated classes by reflection and fills each instance field from a
 * big-endian DataInput, one field after another in the order getDeclaredFields returns. Primitive
 * fields are read directly, with @DecodeUnsigned choosing a narrower unsigned width. Non-primitive
 * fields recurse into decode. @SizedBy arrays take their length from an earlier field of the same
 * instance, so the size field must already be set when the array is read.
 */
package com.brilerio.binarydecoder;

import java.io.*;
import java.lang.reflect.*;
import java.util.*;

/**
 * Decodes big-endian input into {@link Decodable} classes, field by field in declaration order.
 */
public class BinaryDecoder implements IDataInputDecoder {

    /**
     * Decode a specific Java class from the provided InputStream.
     */
    public static <T> T decode(Class<T> clazz, InputStream inputStream) {
        // DataInputStream is both an InputStream and a DataInput, so the cast selects the instance
        // overload; without it the call would be ambiguous.
        return new BinaryDecoder().decode(clazz, (DataInput) new DataInputStream(inputStream));
    }

    @Override
    public <T> T decode(Class<T> clazz, DataInput dataInput) {
        // Only this class is checked, but nested object fields come back through here, so each
        // nested type must carry @Decodable too.
        if (!clazz.isAnnotationPresent(Decodable.class)) {
            throw new IllegalArgumentException(clazz.getName() + " is not @Decodable");
        }
        ThrowingFunction<Class<T>, T> create = type -> {
            // A no-argument constructor of any access is required.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        };
        T instance = create.apply(clazz);
        for (Field field : clazz.getDeclaredFields()) {
            // Static fields and compiler-generated fields such as an inner class's outer reference
            // consume no input bytes.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            // Reading before assigning keeps input order equal to field order, and lets a later
            // @SizedBy array see sizes already stored in this instance.
            Object value = read(field.getType(), field, instance, dataInput);
            ThrowingFunction<Field, Object> set = target -> {
                target.set(instance, value);
                return value;
            };
            set.apply(field);
        }
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T[] decode(Class<T> clazz, int bytes, DataInput dataInput) {
        ThrowingFunction<byte[], byte[]> readFully = data -> {
            dataInput.readFully(data);
            return data;
        };
        // Exactly `bytes` bytes are taken from the outer input first, so elements are decoded only
        // from this buffer and can never read past it; zero gives an empty array.
        ByteArrayInputStream input = new ByteArrayInputStream(readFully.apply(new byte[bytes]));
        DataInput elements = new DataInputStream(input);
        List<T> decoded = new ArrayList<>();
        while (input.available() > 0) {
            decoded.add(decode(clazz, elements));
        }
        return decoded.toArray((T[]) Array.newInstance(clazz, decoded.size()));
    }

    private Object read(Class<?> type, Field field, Object instance, DataInput dataInput) {
        if (type.isArray()) {
            ThrowingFunction<String, Object> sizeOf = name -> {
                Field sizeField = instance.getClass().getDeclaredField(name);
                sizeField.setAccessible(true);
                return sizeField.get(instance);
            };
            // The size field may be any numeric primitive. It is read from the half-filled
            // instance.
            int size = ((Number) sizeOf.apply(field.getAnnotation(SizedBy.class).value())).intValue();
            Class<?> component = type.getComponentType();
            if (!component.isPrimitive()) {
                // For object arrays the size is a byte count, not an element count: elements are
                // decoded until those bytes run out.
                return decode(component, size, dataInput);
            }
            Object array = Array.newInstance(component, size);
            for (int i = 0; i < size; i++) {
                // Each element reuses the array field's annotations, so @DecodeUnsigned applies
                // per element.
                Array.set(array, i, read(component, field, instance, dataInput));
            }
            return array;
        }
        if (!type.isPrimitive()) {
            return decode(type, dataInput);
        }
        DecodeUnsigned unsigned = field.getAnnotation(DecodeUnsigned.class);
        ThrowingFunction<DataInput, Object> reader = input -> {
            if (unsigned != null) {
                long value = unsigned.value() == DecodeUnsigned.IntegerType.UnsignedByte ? input.readUnsignedByte()
                        : unsigned.value() == DecodeUnsigned.IntegerType.UnsignedShort ? input.readUnsignedShort()
                        : input.readInt() & 0xFFFFFFFFL;
                // The unsigned value is narrowed to the field type, keeping its low bits. For
                // example, 0x89AB read as UnsignedShort is 35243, but stored in a short it becomes
                // -30293.
                return type == long.class ? value : type == int.class ? (int) value
                        : type == short.class ? (short) value : (Object) (byte) value;
            }
            switch (type.getName()) {
                case "boolean": return input.readBoolean();
                case "byte": return input.readByte();
                case "char": return input.readChar();
                case "short": return input.readShort();
                case "int": return input.readInt();
                case "long": return input.readLong();
                case "float": return input.readFloat();
                // Only primitive types reach here, so the remaining case is double.
                default: return input.readDouble();
            }
        };
        return reader.apply(dataInput);
    }
}
