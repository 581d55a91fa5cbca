/*
 * Stand-in for the platform's matrix.util.StringList: a list of String.
 */
package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;

public class StringList extends ArrayList<String> {
    public static StringList create(String... values) {
        StringList list = new StringList();
        list.addAll(Arrays.asList(values));
        return list;
    }
}
