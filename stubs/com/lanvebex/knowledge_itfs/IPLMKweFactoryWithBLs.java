/*
 * Stand-in for the platform's com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs: makes templates
 * and runs the naming business logic on them. The unnamed arguments are always null.
 */
package com.lanvebex.knowledge_itfs;

import com.lanvebex.i3dx.lwc.LWCTemplateFactory;

import java.util.Map;

import matrix.db.Context;

public interface IPLMKweFactoryWithBLs {

    IKweInstance createReference(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1, Object unused2,
            String policy) throws PLMKweException;

    IKweInstance createRepresentation(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1,
            Object unused2, String policy) throws PLMKweException;

    IKweInstance createInstance(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1,
            IKweInstance parent, IKweInstance child, Object unused2) throws PLMKweException;

    IKweInstance createRepInstance(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1,
            IKweInstance parent, IKweInstance child, Object unused2) throws PLMKweException;

    IKweInstance createPort(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1, Object unused2,
            String policy, IKweInstance owner) throws PLMKweException;

    IKweInstance createConnection(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1,
            Object unused2, String policy, IKweInstance owner) throws PLMKweException;

    IKweInstance createExtension(Context context, LWCTemplateFactory factory, Map parameters, IKweInstance owner, String extension)
            throws PLMKweException;
}
