/*
 * Stand-in for the platform's matrix.db.BusinessObject: reads selects of stored objects.
 */
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject {

    /** One row for each known id, in the order given; an unknown id gives no row. */
    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, StringList selects)
            throws MatrixException {
        BusinessObjectWithSelectList rows = new BusinessObjectWithSelectList();
        for (String id : ids) {
            PlatformDatabase.StoredObject object = PlatformDatabase.find(id);
            if (object != null) {
                rows.add(new BusinessObjectWithSelect(object, selects));
            }
        }
        return rows;
    }

    public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, StringList ids, StringList selects)
            throws MatrixException {
        return getSelectBusinessObjectData(context, ids.toArray(new String[0]), selects);
    }
}
