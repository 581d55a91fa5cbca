/*
 * Stand-in for the platform's matrix.db.Attribute: a name and its value.
 */
package matrix.db;

public class Attribute {
    private final String _name;
    private final String _value;

    public Attribute(String name, String value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }
}
