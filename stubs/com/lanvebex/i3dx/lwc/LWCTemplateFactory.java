/*
 * Stand-in for the platform's com.lanvebex.i3dx.lwc.LWCTemplateFactory: makes the templates of
 * new objects.
 */
package com.lanvebex.i3dx.lwc;

import com.lanvebex.knowledge_itfs.IKweInstance;

import matrix.db.Context;

public class LWCTemplateFactory {

    public LWCTemplate createReference(Context context, String type) {
        return new LWCTemplate(context, LWCTemplate.REFERENCE, type, null, null, null);
    }

    public LWCTemplate createRepresentation(Context context, String type) {
        return new LWCTemplate(context, LWCTemplate.REPRESENTATION, type, null, null, null);
    }

    public LWCTemplate createInstance(Context context, String type, IKweInstance parent, IKweInstance child) {
        return new LWCTemplate(context, LWCTemplate.INSTANCE, type, parent, child, null);
    }

    public LWCTemplate createRepInstance(Context context, String type, IKweInstance parent, IKweInstance child) {
        return new LWCTemplate(context, LWCTemplate.REP_INSTANCE, type, parent, child, null);
    }

    public LWCTemplate createPort(Context context, String type, IKweInstance owner) {
        return new LWCTemplate(context, LWCTemplate.PORT, type, owner, null, null);
    }

    public LWCTemplate createConnection(Context context, String type, IKweInstance owner) {
        return new LWCTemplate(context, LWCTemplate.CONNECTION, type, owner, null, null);
    }
}
