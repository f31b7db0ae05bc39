/*
 * Gives entities a reflective debug string built from their own instance fields.
 */
package com.ralvovan.entity;

import java.lang.reflect.Field;

/**
 * 实体基类
 */
public class BaseEntity {

	/** 列出对象的字段与值，调试用 */
	protected String describe(Object entity) {
		StringBuilder text = new StringBuilder(entity.getClass().getSimpleName()).append('{');
		// getDeclaredFields covers only the runtime class, so inherited fields are left out.
		// Static fields are skipped.
		for (Field field : entity.getClass().getDeclaredFields()) {
			if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			try {
				// Output looks like "Name{a=1 b=null }". A field whose read throws
				// IllegalAccessException is silently left out.
				text.append(field.getName()).append('=').append(field.get(entity)).append(' ');
			} catch (IllegalAccessException ignored) {
			}
		}
		return text.append('}').toString();
	}
}
