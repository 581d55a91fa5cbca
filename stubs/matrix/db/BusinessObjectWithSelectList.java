/*
 * Stand-in for the platform's matrix.db.BusinessObjectWithSelectList: the rows of a query.
 */
package matrix.db;

import java.util.Vector;

public class BusinessObjectWithSelectList extends Vector<BusinessObjectWithSelect> {
}
