/*
 * Replaces each occurrence of sub with rep, left to right, without regular expressions; for
 * example, "a-b-c" with "-" and "+" gives "a+b+c".
 */
package unnamed;

public final class StringUtil {

	public static String replaceAll(String s, String sub, String rep) {
		StringBuffer ret = new StringBuffer();

		int index;
		while ((index = s.indexOf(sub)) != -1) {
			ret.append(s.substring(0, index) + rep);
			s = s.substring(index + sub.length());
		}

		ret.append(s);
		return ret.toString();
	}

}
