/*
 * Lets a lambda that throws checked exceptions serve as a plain Function.
 */
package com.brilerio.binarydecoder;

import java.util.function.Function;

@FunctionalInterface
public interface ThrowingFunction<T, R> extends Function<T, R> {
	@Override
	default R apply(T elem) {
		try {
			return applyThrows(elem);
		} catch (Exception exc) {
			// Any Exception is rethrown unchecked, with the original as its cause.
			throw new RuntimeException(exc);
		}
	}

	R applyThrows(T elem) throws Exception;
}
