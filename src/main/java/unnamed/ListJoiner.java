/*
 * Joins list items into one string with each item followed by CRLF, so the result has a trailing
 * CRLF and is empty for an empty list.
 */
package unnamed;

import java.util.List;

public class ListJoiner {

    public static <T> String join(List<T> list, Converter<T> converter) {
        // A null converter returns null; for example, [a, b] with an identity converter gives
        // a\r\nb\r\n.
        if (converter == null) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        for (T t : list) {
            result.append(converter.convert(t));
            result.append("\r\n");
        }
        return result.toString();
    }

    public static String join(List<String> list) {
        StringBuilder result = new StringBuilder();
        for (String s : list) {
            result.append(s);
            result.append("\r\n");
        }
        return result.toString();
    }

    public interface Converter<T> {
        String convert(T t);
    }


}
