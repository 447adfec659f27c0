/*
 * Shares one Gson instance for all JSON conversion. Gson instances are thread-safe, so this static
 * field can be used from any thread.
 */
package com.selnevex.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonHolder {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
		// Builds the List-of-cls type at runtime, so the element type survives generic erasure and
		// elements are not left as maps.
		return (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
