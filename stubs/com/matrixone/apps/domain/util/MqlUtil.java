/*
 * Stand-in for the platform's com.matrixone.apps.domain.util.MqlUtil: runs the MQL commands that
 * the project sends against the platform database. $1..$n are the arguments; any other command
 * is refused.
 */
package com.matrixone.apps.domain.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.db.PlatformDatabase;
import matrix.util.MatrixException;

public class MqlUtil {
    private static final Pattern PRINT_PERSON = Pattern.compile("print person (\\S+) select (onlineinstance\\.product|product) dump (\\S+)");
    private static final Pattern ADD_LINK = Pattern.compile("add link (\\S+) owner bus (\\S+) uri '([^']*)' service '([^']*)' appdata '(.*)'");
    private static final Pattern QUERY_LINK = Pattern.compile("query link type (\\S+) where \"owner\\.(id|physicalid)=='([^']*)' && uri=='([^']*)'\"");

    /**
     * Only three command forms are run (print person products, add link, and query link by owner
     * and uri), and any other MQL is refused with FrameworkException, whereas the platform runs
     * any MQL command.
     */
    public static String mqlCommand(Context context, String command, boolean escape, String[] args) throws FrameworkException {
        for (int i = args.length; i > 0; i--) {
            command = command.replace("$" + i, String.valueOf(args[i - 1]));
        }
        command = command.trim();
        try {
            Matcher m;
            if ((m = PRINT_PERSON.matcher(command)).matches()) {
                return String.join(m.group(3), PlatformDatabase.person(m.group(1)).products());
            }
            if ((m = ADD_LINK.matcher(command)).matches()) {
                PlatformDatabase.addLink(m.group(1), PlatformDatabase.get(m.group(2)).physicalId, m.group(3), m.group(4), m.group(5));
                return "";
            }
            if ((m = QUERY_LINK.matcher(command)).matches()) {
                Matcher q = m;
                return PlatformDatabase.links().stream()
                        .filter(l -> l.type().equals(q.group(1)) && l.uri().equals(q.group(4)) && ownedBy(l, q.group(2), q.group(3)))
                        .map(PlatformDatabase.Link::id).collect(Collectors.joining("\n"));
            }
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage());
        }
        throw new FrameworkException("Unknown command: " + command);
    }

    public static String mqlCommand(Context context, String command, String[] args) throws FrameworkException {
        return mqlCommand(context, command, true, args);
    }

    private static boolean ownedBy(PlatformDatabase.Link link, String key, String id) {
        PlatformDatabase.StoredObject owner = PlatformDatabase.find(link.owner());
        return owner != null && id.equals(key.equals("id") ? owner.objectId : owner.physicalId);
    }
}
