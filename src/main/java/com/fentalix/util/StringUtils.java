/*
 * Returns the string without its first count characters; a count beyond its length gives an empty
 * string.
 */
package com.fentalix.util;

public final class StringUtils {
	public static String removeFirstChars(String source, int count) {
		StringBuffer buffer = new StringBuffer(source);
		buffer.delete(0, count);
		return buffer.toString();
	}
}
