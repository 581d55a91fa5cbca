/*
 * Stand-in for the platform's matrix.db.TicketWrapper: a check-in ticket and the URL to send it to.
 */
package matrix.db;

public class TicketWrapper {
    private final String _exportString;
    private final String _actionURL;

    public TicketWrapper(String exportString, String actionURL) {
        _exportString = exportString;
        _actionURL = actionURL;
    }

    public String getExportString() {
        return _exportString;
    }

    public String getActionURL() {
        return _actionURL;
    }
}
