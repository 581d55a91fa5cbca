/*
 * Stand-in for the platform's database: one in-memory store for the whole JVM, behind every
 * stand-in of stubs/. It holds objects, relations, links, persons, semantic relations and
 * checked-in streams.
 */
package matrix.db;

import com.lanvebex.platform.model.itf.IStreamCheckinInformations;
import com.lanvebex.sr.services.SRHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import matrix.util.MatrixException;

public final class PlatformDatabase {

    /** A stored business object. */
    public static final class StoredObject {
        public final String physicalId;
        public final String objectId;
        public final String type;
        public final String name;
        public final String policy;
        public final String owner;
        public final Map<String, String> attributes = new LinkedHashMap<>();
        public final Set<String> extensions = new LinkedHashSet<>();
        /** Checked-in streams, by receipt. */
        public final Map<String, IStreamCheckinInformations> streams = new LinkedHashMap<>();
        /** Semantic relations, with their labels. */
        public final Map<SRHolder, String> semanticRelations = new LinkedHashMap<>();

        private StoredObject(String physicalId, String objectId, String type, String name, String policy, String owner) {
            this.physicalId = physicalId;
            this.objectId = objectId;
            this.type = type;
            this.name = name;
            this.policy = policy;
            this.owner = owner;
        }
    }

    public record Relation(String type, String from, String to) {
    }

    public record Link(String id, String type, String owner, String uri, String service, String appData) {
    }

    public record Person(String fullName, List<String> products) {
    }

    private static final Map<String, StoredObject> OBJECTS = new LinkedHashMap<>();
    private static final List<Relation> RELATIONS = new ArrayList<>();
    private static final List<Link> LINKS = new ArrayList<>();
    private static final Map<String, Person> PERSONS = new HashMap<>();
    private static int _counter = 0;

    private PlatformDatabase() {
    }

    /** Stores a new object; a second object of the same type and name is refused. */
    public static synchronized StoredObject create(String type, String name, String policy, String owner, AttributeList attributes)
            throws MatrixException {
        for (StoredObject o : OBJECTS.values()) {
            if (name != null && name.equals(o.name) && type.equals(o.type)) {
                throw new MatrixException("Business object '" + type + "' '" + name + "' already exists");
            }
        }
        int n = ++_counter;
        StoredObject o = new StoredObject(UUID.randomUUID().toString().replace("-", "").toUpperCase(),
                "20544.30212." + n / 65536 + "." + n % 65536, type, name, policy, owner);
        attributes.forEach(a -> o.attributes.put(a.getName(), a.getValue()));
        OBJECTS.put(o.physicalId, o);
        return o;
    }

    /** The object of that physical id or object id, or null. */
    public static synchronized StoredObject find(String id) {
        StoredObject o = OBJECTS.get(id);
        if (o == null) {
            o = OBJECTS.values().stream().filter(s -> s.objectId.equals(id)).findFirst().orElse(null);
        }
        return o;
    }

    /** The object of that physical id or object id; an unknown id is refused. */
    public static StoredObject get(String id) throws MatrixException {
        StoredObject o = find(id);
        if (o == null) {
            throw new MatrixException("Business object '" + id + "' does not exist");
        }
        return o;
    }

    /** Removes the objects with their relations and links; an unknown id is refused and nothing is removed. */
    public static synchronized void delete(String[] ids) throws MatrixException {
        List<String> pids = new ArrayList<>();
        for (String id : ids) {
            pids.add(get(id).physicalId);
        }
        OBJECTS.keySet().removeAll(pids);
        RELATIONS.removeIf(r -> pids.contains(r.from()) || pids.contains(r.to()));
        LINKS.removeIf(l -> pids.contains(l.owner()));
    }

    public static synchronized void relate(String type, String from, String to) {
        RELATIONS.add(new Relation(type, from, to));
    }

    /** Physical ids of the objects reached from that one by relations of that type. */
    public static synchronized List<String> related(String type, String from) {
        return RELATIONS.stream().filter(r -> r.type().equals(type) && r.from().equals(from))
                .map(Relation::to).collect(Collectors.toList());
    }

    public static synchronized String addLink(String type, String owner, String uri, String service, String appData) {
        String id = "link-" + ++_counter;
        LINKS.add(new Link(id, type, owner, uri, service, appData));
        return id;
    }

    public static synchronized List<Link> links() {
        return new ArrayList<>(LINKS);
    }

    public static synchronized void addPerson(String login, String fullName, String... products) {
        PERSONS.put(login, new Person(fullName, Arrays.asList(products)));
    }

    /** The person of that login; an unknown person is refused. */
    public static synchronized Person person(String login) throws MatrixException {
        Person p = PERSONS.get(login);
        if (p == null) {
            throw new MatrixException("Person '" + login + "' does not exist");
        }
        return p;
    }
}
