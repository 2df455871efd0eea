/*
 * Appends "null", or the object's class name followed by an opening brace and its identity hash in
 * hex, to the given builder.
 */
package melnelin;

public class ObjectIdentityAppender {
	
	public static void appendObjectIdentity(Object object, StringBuilder sb) {
		if (object == null) {
			sb.append("null");
		}
		else {
			String simpleClassName = object.getClass().getSimpleName();
			// Anonymous classes have an empty simple name, so fall back to the part of the full
			// name after its last dot.
			if(simpleClassName == null || simpleClassName.length() <= 0) {
				simpleClassName = object.getClass().getName();
				int pos = simpleClassName.lastIndexOf('.');
				if(pos > 0) {
					simpleClassName = simpleClassName.substring(pos + 1);
				}
			}
			sb.append(simpleClassName);
			sb.append('{');
			sb.append(Integer.toHexString(System.identityHashCode(object)));
		}
	}
}
