/*
 * Stand-in for the platform's com.lanvebex.knowledge_itfs.KweInterfacesServices: hands out the
 * factory whose naming business logic gives each new template a unique PLMEntity.PLM_ExternalID
 * (and PLMEntity.V_Name for references and representations) made of its type and a counter.
 */
package com.lanvebex.knowledge_itfs;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;

public class KweInterfacesServices {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public static IPLMKweFactoryWithBLs getPLMKweFactoryWithBLs() {
        return new FactoryWithBLs();
    }

    private static class FactoryWithBLs implements IPLMKweFactoryWithBLs {

        private static LWCTemplate name(Context context, LWCTemplate template, String type, String policy, boolean withTitle) {
            int n = COUNTER.incrementAndGet();
            AttributeList names = new AttributeList();
            names.add(new Attribute("PLMEntity.PLM_ExternalID", String.format("%s-%08d", type, n)));
            if (withTitle) {
                names.add(new Attribute("PLMEntity.V_Name", type + " " + n));
            }
            template.setAttributes(context, names);
            if (policy != null) {
                template.setPolicy(policy);
            }
            return template;
        }

        @Override
        public IKweInstance createReference(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1,
                Object unused2, String policy) {
            return name(context, factory.createReference(context, type), type, policy, true);
        }

        @Override
        public IKweInstance createRepresentation(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1,
                Object unused2, String policy) {
            return name(context, factory.createRepresentation(context, type), type, policy, true);
        }

        @Override
        public IKweInstance createInstance(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1,
                IKweInstance parent, IKweInstance child, Object unused2) {
            return name(context, factory.createInstance(context, type, parent, child), type, null, false);
        }

        @Override
        public IKweInstance createRepInstance(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1,
                IKweInstance parent, IKweInstance child, Object unused2) {
            return name(context, factory.createRepInstance(context, type, parent, child), type, null, false);
        }

        @Override
        public IKweInstance createPort(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1,
                Object unused2, String policy, IKweInstance owner) {
            return name(context, factory.createPort(context, type, owner), type, policy, false);
        }

        @Override
        public IKweInstance createConnection(Context context, LWCTemplateFactory factory, Map parameters, String type, Object unused1,
                Object unused2, String policy, IKweInstance owner) {
            return name(context, factory.createConnection(context, type, owner), type, policy, false);
        }

        @Override
        public IKweInstance createExtension(Context context, LWCTemplateFactory factory, Map parameters, IKweInstance owner,
                String extension) {
            return new LWCTemplate(context, LWCTemplate.EXTENSION, extension, owner, null, null);
        }
    }
}
