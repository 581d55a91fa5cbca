/*
 * Stand-in for the platform's matrix.db.QueryIterator: the rows of an executed query.
 */
package matrix.db;

import java.util.stream.Stream;

public class QueryIterator implements AutoCloseable {
    private final BusinessObjectWithSelectList _rows;

    QueryIterator(BusinessObjectWithSelectList rows) {
        _rows = rows;
    }

    public Stream<BusinessObjectWithSelect> stream() {
        return _rows.stream();
    }

    @Override
    public void close() {
    }
}
