package com.lanvebex.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.authoring.impl.DMUObjectFactory;
import com.lanvebex.authoring.services.DMUAuthoringServices;
import com.lanvebex.authoring.utils.DMUResult;
import com.lanvebex.authoring.utils.DMUUserContext;
import com.lanvebex.knowledge_itfs.IKweInstance;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.UUID;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.PlatformDatabase;

import org.junit.jupiter.api.Test;

class DMUObjectFactoryTest {
    private final DMUUserContext ctx = new DMUUserContext(new Context("alice", "R1132100001"));
    private final DMUObjectFactory factory = (DMUObjectFactory) DMUAuthoringServices.getObjectFactory(ctx);

    private static AttributeList attributes(String... namesAndValues) {
        AttributeList list = new AttributeList();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            list.add(new Attribute(namesAndValues[i], namesAndValues[i + 1]));
        }
        return list;
    }

    private String create(String type) {
        return factory.createReferenceWithBL(type, null, new AttributeList()).getResponse().getString("pId");
    }

    @Test
    void referenceGivenItsNamesTakesThemWithTheDictionaryPolicyOnce() {
        String externalId = "rev-" + UUID.randomUUID();
        JsonObject answer = factory.createReferenceWithBL("VALReview", null,
                attributes("PLMEntity.V_Name", "Pump review", "PLMEntity.PLM_ExternalID", externalId)).getResponse();
        assertEquals("Pump review", answer.getString("name"));
        assertEquals("alice", answer.getString("owner"));
        PlatformDatabase.StoredObject stored = PlatformDatabase.find(answer.getString("pId"));
        assertEquals(externalId, stored.name);
        assertEquals("PLM_Reference", stored.policy);

        DMUResult again = factory.createReferenceWithBL("VALReview", null,
                attributes("PLMEntity.V_Name", "Other", "PLMEntity.PLM_ExternalID", externalId));
        assertFalse(again.isOK());
    }

    @Test
    void referenceWithoutNamesIsNamedByTheBusinessLogic() {
        JsonObject answer = factory.createReferenceWithBL("VALReview", "PLM_Reference", attributes("PLMEntity.V_description", "d"))
                .getResponse();
        assertTrue(answer.getString("name").startsWith("VALReview"));
        assertEquals("alice", answer.getString("owner"));
        PlatformDatabase.StoredObject stored = PlatformDatabase.find(answer.getString("pId"));
        assertEquals(stored.attributes.get("PLMEntity.PLM_ExternalID"), stored.name);
        assertEquals("d", stored.attributes.get("PLMEntity.V_description"));

        JsonObject withoutAttributes = factory.createReferenceWithBL("VALReview", null, null).getResponse();
        assertTrue(withoutAttributes.getString("name").startsWith("VALReview"));
        assertNotNull(PlatformDatabase.find(withoutAttributes.getString("pId")));
    }

    @Test
    void representationIsCreatedBothWays() {
        String externalId = "rep-" + UUID.randomUUID();
        JsonObject named = factory.createRepresentationWithBL("DMUMarkupRepReference", null,
                attributes("PLMEntity.V_Name", "Markup", "PLMEntity.PLM_ExternalID", externalId)).getResponse();
        assertEquals("alice", named.getString("owner"));
        PlatformDatabase.StoredObject stored = PlatformDatabase.find(named.getString("pId"));
        assertEquals(externalId, stored.name);
        assertEquals("PLM_Representation", stored.policy);

        JsonObject generated = factory.createRepresentationWithBL("DMUMarkupRepReference", null, new AttributeList()).getResponse();
        assertTrue(PlatformDatabase.find(generated.getString("pId")).name.startsWith("DMUMarkupRepReference"));
        JsonObject withoutAttributes = factory.createRepresentationWithBL("DMUMarkupRepReference", null, null).getResponse();
        assertTrue(PlatformDatabase.find(withoutAttributes.getString("pId")).name.startsWith("DMUMarkupRepReference"));
    }

    @Test
    void generateNameGivesANewTitleAndNameEachCall() {
        JsonObject first = factory.generateName("VALReview").getResponse();
        JsonObject second = factory.generateName("VALReview").getResponse();
        assertNotEquals(first.getString("name"), second.getString("name"));
        assertNotEquals(first.getString("title"), second.getString("title"));
        assertTrue(factory.generateName("DMUMarkupRepReference").getResponse().getString("name").startsWith("DMUMarkupRepReference"));
        assertFalse(factory.generateName("").isOK());
    }

    @Test
    void instancesRelateTwoWrappedObjectsAndNeedBothEnds() {
        String parentId = create("DMUValidationValidation");
        String childId = create("DMUValidationReviewReference");
        IKweInstance parent = DMUAuthoringServices.getLWCKweKernelObjectWrapper(parentId, ctx);
        IKweInstance child = DMUAuthoringServices.getLWCKweKernelObjectWrapper(childId, ctx);
        assertNotNull(parent);
        assertNull(DMUAuthoringServices.getLWCKweKernelObjectWrapper("unknown", ctx));

        assertTrue(factory.createInstanceWithBL("InstanceWithBL", parent, child, new AttributeList()).isOK());
        assertTrue(factory.createRepInstanceWithBL("RepInstanceWithBL", parent, child, null).isOK());
        assertTrue(factory.createInstance("Instance", parent, child, null).isOK());
        assertTrue(factory.createRepInstance("RepInstance", parent, child, null).isOK());
        for (String type : List.of("InstanceWithBL", "RepInstanceWithBL", "Instance", "RepInstance")) {
            assertEquals(List.of(childId), PlatformDatabase.related(type, parentId));
        }
        assertFalse(factory.createInstanceWithBL("InstanceWithBL", parent, null, null).isOK());
        assertFalse(factory.createRepInstance("RepInstance", null, child, null).isOK());
    }

    @Test
    void portsConnectionsAndExtensionsAreMadeOnTheirOwner() {
        String ownerId = create("DMUValidationValidation");
        IKweInstance owner = DMUAuthoringServices.getLWCKweKernelObjectWrapper(ownerId, ctx);

        JsonObject port = factory.createPortWithBL("DMUPort", "PLM_Port", attributes("PLMEntity.V_description", "a port"), owner)
                .getResponse();
        assertTrue(port.getString("name").startsWith("DMUPort"));
        assertEquals("a port", port.getString("description"));
        assertEquals("alice", port.getString("owner"));
        JsonObject connection = factory.createConnectionWithBL("DMUConnection", "PLM_Connection", null, owner).getResponse();
        assertTrue(connection.getString("name").startsWith("DMUConnection"));
        String plainPort = factory.createPort("DMUPort", "PLM_Port", new AttributeList(), owner).getResponse().getString("pId");
        String plainConnection = factory.createConnection("DMUConnection", "PLM_Connection", new AttributeList(), owner)
                .getResponse().getString("pId");

        assertEquals(List.of(port.getString("pId"), plainPort), PlatformDatabase.related("VPLMrel/PLMPort/V_Owner", ownerId));
        assertEquals(List.of(connection.getString("pId"), plainConnection),
                PlatformDatabase.related("VPLMrel/PLMConnection/V_Owner", ownerId));

        DMUResult extension = factory.createExtension("DMUValidationExtension", owner, attributes("DMUValidationExtension.V_Flag", "on"));
        assertEquals(ownerId, extension.getResponse().getString("pId"));
        assertTrue(PlatformDatabase.find(ownerId).extensions.contains("DMUValidationExtension"));
        assertEquals("on", PlatformDatabase.find(ownerId).attributes.get("DMUValidationExtension.V_Flag"));
        assertFalse(factory.createPortWithBL("DMUPort", null, new AttributeList(), null).isOK());
    }

    @Test
    void deleteObjectRemovesTheObjectsAndRefusesAnUnknownId() {
        String first = create("VALReview");
        String second = create("VALReview");
        assertTrue(factory.deleteObject(new String[] {first, second}).isOK());
        assertNull(DMUAuthoringServices.getLWCKweKernelObjectWrapper(first, ctx));
        assertNull(DMUAuthoringServices.getLWCKweKernelObjectWrapper(second, ctx));
        assertFalse(factory.deleteObject(new String[] {first}).isOK());
    }

    @Test
    void userContextStartsATransactionAndStopCommitsIt() {
        Context context = new Context("alice", "R1132100001");
        DMUUserContext userContext = new DMUUserContext(context);
        userContext.start();
        assertTrue(context.isTransactionActive());
        userContext.stop();
        assertFalse(context.isTransactionActive());
        assertNull(userContext.get());
    }
}
