/*
 * Stand-in for the platform's com.lanvebex.i3dx.lwc.LWCTemplate: an object to create (or, once
 * created or read back, a stored one), with its attributes, name and policy. doCreate() stores it
 * in the platform database.
 */
package com.lanvebex.i3dx.lwc;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.PLMKweException;

import java.io.IOException;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.PlatformDatabase;
import matrix.util.MatrixException;

public class LWCTemplate implements IKweInstance {
    public static final String REFERENCE = "reference";
    public static final String REPRESENTATION = "representation";
    public static final String INSTANCE = "instance";
    public static final String REP_INSTANCE = "repInstance";
    public static final String PORT = "port";
    public static final String CONNECTION = "connection";
    public static final String EXTENSION = "extension";
    public static final String STORED = "stored";

    private final Context _context;
    private final String _kind;
    private final String _type;
    /** The parent of an instance, the owner of a port, a connection or an extension. */
    private final IKweInstance _parent;
    private final IKweInstance _child;
    private final AttributeList _attributes = new AttributeList();
    private String _name = null;
    private String _policy = null;
    private String _physicalId;

    public LWCTemplate(Context context, String kind, String type, IKweInstance parent, IKweInstance child, String physicalId) {
        _context = context;
        _kind = kind;
        _type = type;
        _parent = parent;
        _child = child;
        _physicalId = physicalId;
    }

    /** Sets the attributes, overwriting those of the same name. */
    public void setAttributes(Context context, AttributeList attributes) {
        for (Attribute attribute : attributes) {
            _attributes.removeIf(a -> a.getName().equals(attribute.getName()));
            _attributes.add(attribute);
        }
    }

    public AttributeList getAttributeList() {
        return _attributes;
    }

    public void setName(String name) {
        _name = name;
    }

    public void setPolicy(String policy) {
        _policy = policy;
    }

    /** Stores the object and answers its physical id; an extension answers its owner's. */
    public String doCreate() throws IOException, MatrixException, PLMKweException {
        if (_physicalId != null) {
            throw new PLMKweException("The object " + _physicalId + " is already created");
        }
        if (_kind.equals(EXTENSION)) {
            PlatformDatabase.StoredObject owner = end(_parent, "owner");
            owner.extensions.add(_type);
            _attributes.forEach(a -> owner.attributes.put(a.getName(), a.getValue()));
            return owner.physicalId;
        }
        String from = null;
        String to = null;
        String relation = _type;
        if (_kind.equals(INSTANCE) || _kind.equals(REP_INSTANCE)) {
            from = end(_parent, "parent").physicalId;
            to = end(_child, "child").physicalId;
        } else if (_kind.equals(PORT) || _kind.equals(CONNECTION)) {
            from = end(_parent, "owner").physicalId;
            relation = _kind.equals(CONNECTION) ? "VPLMrel/PLMConnection/V_Owner" : "VPLMrel/PLMPort/V_Owner";
        }
        _physicalId = PlatformDatabase.create(_type, _name, _policy, _context.getUser(), _attributes).physicalId;
        if (from != null) {
            PlatformDatabase.relate(relation, from, to != null ? to : _physicalId);
        }
        return _physicalId;
    }

    private static PlatformDatabase.StoredObject end(IKweInstance instance, String role) throws PLMKweException {
        PlatformDatabase.StoredObject object = null;
        if (instance instanceof LWCTemplate && ((LWCTemplate) instance)._physicalId != null) {
            object = PlatformDatabase.find(((LWCTemplate) instance)._physicalId);
        }
        if (object == null) {
            throw new PLMKweException("The " + role + " is missing or was not created");
        }
        return object;
    }
}
