/*
 * Gson exclusion strategy driven by a runtime marker annotation, so that annotated fields and
 * values of annotated classes are skipped.
 */
package com.caltavik.framework.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Leaves out of JSON every field and class marked {@link NoSerialize}.
 */
public class NoSerializeExclusionStrategy implements ExclusionStrategy {

	/**
	 * RUNTIME retention is required because both checks read the annotation by reflection while
	 * Gson runs; with a shorter retention nothing would be skipped.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target({ ElementType.FIELD, ElementType.TYPE })
	public @interface NoSerialize {
	}

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		return f.getAnnotation(NoSerialize.class) != null;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return clazz.isAnnotationPresent(NoSerialize.class);
	}
}
