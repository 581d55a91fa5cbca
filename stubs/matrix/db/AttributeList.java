/*
 * Stand-in for the platform's matrix.db.AttributeList: a list of Attribute.
 */
package matrix.db;

import java.util.ArrayList;

public class AttributeList extends ArrayList<Attribute> {
}
