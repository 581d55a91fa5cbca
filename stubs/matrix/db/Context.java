/*
 * Stand-in for the platform's matrix.db.Context: the session of one user on one tenant,
 * with its transaction flag.
 */
package matrix.db;

import matrix.util.MatrixException;

public class Context {
    private final String _user;
    private final String _tenant;
    private boolean _transactionActive;

    public Context(String user, String tenant) {
        _user = user;
        _tenant = tenant;
    }

    public String getUser() {
        return _user;
    }

    public String getTenant() {
        return _tenant;
    }

    public boolean isTransactionActive() {
        return _transactionActive;
    }

    public void start(boolean update) throws MatrixException {
        if (_transactionActive) {
            throw new MatrixException("A transaction is already active");
        }
        _transactionActive = true;
    }

    public void commit() throws MatrixException {
        if (!_transactionActive) {
            throw new MatrixException("No transaction to commit");
        }
        _transactionActive = false;
    }

    /**
     * Abort only clears the flag and undoes no PlatformDatabase change, unlike the platform, where
     * aborting rolls the transaction back.
     */
    public void abort() throws MatrixException {
        if (!_transactionActive) {
            throw new MatrixException("No transaction to abort");
        }
        _transactionActive = false;
    }
}
