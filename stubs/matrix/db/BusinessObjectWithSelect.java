/*
 * Stand-in for the platform's matrix.db.BusinessObjectWithSelect: one row of a query, holding
 * the values of its selects as they were when it was read.
 */
package matrix.db;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.StringList;

public class BusinessObjectWithSelect {
    private static final Pattern ATTRIBUTE = Pattern.compile("attribute\\[(.+)\\]");
    private static final Pattern FROM = Pattern.compile("from\\[(.+)\\]\\.to\\.physicalid");

    private final Map<String, StringList> _values = new HashMap<>();

    BusinessObjectWithSelect(PlatformDatabase.StoredObject object, StringList selects) {
        for (String select : selects) {
            _values.put(select, evaluate(object, select));
        }
    }

    /**
     * Only physicalid, type, links.link.uri, attribute[...] and from[...].to.physicalid are
     * evaluated, and any other select gives an empty list, whereas the platform evaluates its full
     * select syntax.
     */
    private static StringList evaluate(PlatformDatabase.StoredObject object, String select) {
        StringList values = new StringList();
        Matcher m;
        if (select.equals("physicalid")) {
            values.add(object.physicalId);
        } else if (select.equals("type")) {
            values.add(object.type);
        } else if (select.equals("links.link.uri")) {
            PlatformDatabase.links().stream().filter(l -> l.owner().equals(object.physicalId)).forEach(l -> values.add(l.uri()));
        } else if ((m = ATTRIBUTE.matcher(select)).matches()) {
            String name = m.group(1);
            values.add(object.attributes.entrySet().stream().filter(e -> e.getKey().equals(name) || e.getKey().endsWith("." + name))
                    .map(Map.Entry::getValue).findFirst().orElse(""));
        } else if ((m = FROM.matcher(select)).matches()) {
            values.addAll(PlatformDatabase.related(m.group(1), object.physicalId));
        }
        return values;
    }

    public String getSelectData(String select) {
        StringList values = getSelectDataList(select);
        return values.isEmpty() ? "" : values.get(0);
    }

    public StringList getSelectDataList(String select) {
        return _values.getOrDefault(select, new StringList());
    }
}
