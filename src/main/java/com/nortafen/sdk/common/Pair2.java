/*
 * Holds two values of any types in public mutable fields; of builds one with inferred type
 * arguments.
 */
package com.nortafen.sdk.common;

/**
 * Pair Object, like {@link android.util.Pair}.
 */
public class Pair2<T, U> {
	public T first;
	public U second;

	public Pair2(T first, U second) {
		this.first = first;
		this.second = second;
	}

	public static <T,U> Pair2<T,U> of(T first, U second) {
		return new Pair2<>(first, second);
	}
}
