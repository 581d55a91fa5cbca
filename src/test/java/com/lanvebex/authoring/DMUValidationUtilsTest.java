package com.lanvebex.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.authoring.itf.DMUIObjectFactory;
import com.lanvebex.authoring.services.DMUAuthoringServices;
import com.lanvebex.authoring.utils.DMUSRService;
import com.lanvebex.authoring.utils.DMUUserContext;
import com.lanvebex.authoring.utils.DMUValidationUtils;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.matrixone.apps.domain.util.FrameworkException;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.PlatformDatabase;

import org.junit.jupiter.api.Test;

class DMUValidationUtilsTest {
    private final Context context = new Context("alice", "R1132100001");
    private final DMUUserContext ctx = new DMUUserContext(context);
    private final DMUIObjectFactory factory = DMUAuthoringServices.getObjectFactory(ctx);

    private String create(String type) {
        return factory.createReferenceWithBL(type, null, new AttributeList()).getResponse().getString("pId");
    }

    @Test
    void semanticRelationsAreRecordedAndRemoved() {
        String connection = create("DMUValidationValidation");
        String first = create("DMUValidationReviewReference");
        String second = create("DMUValidationReviewReference");
        assertTrue(DMUSRService.createSR(connection, first, "DMU_Context", "Context", ctx, "first").isOK());
        assertTrue(DMUSRService.createSR(connection, List.of(first, second), "DMU_Validated_Object", "Validated", ctx, "both").isOK());
        assertTrue(DMUSRService.createSR(connection, new String[] {second}, "DMU_Involved_Concern", "Concern", ctx, "second").isOK());
        assertEquals(3, PlatformDatabase.find(connection).semanticRelations.size());
        assertFalse(DMUSRService.createSR(connection, "unknown", "DMU_Context", "Context", ctx, "none").isOK());

        assertTrue(DMUSRService.deleteSR(connection, new String[] {second}, "DMU_Involved_Concern", "Concern", ctx).isOK());
        assertFalse(DMUSRService.deleteSR(connection, new String[] {second}, "DMU_Involved_Concern", "Concern", ctx).isOK());
        assertTrue(DMUSRService.deleteSR(connection, first, ctx).isOK());
        assertTrue(PlatformDatabase.find(connection).semanticRelations.isEmpty());
        assertFalse(DMUSRService.deleteSR(connection, first, ctx).isOK());
    }

    @Test
    void crossServiceLinkAnswersTheNewLinkByPhysicalIdAndByObjectId() throws Exception {
        String owner = create("DMUValidationContext");
        String byPid = DMUValidationUtils.createCrossServiceLink(context, owner, "https://docs/1", "3DDrive", null, "DMULink");
        String byOid = DMUValidationUtils.createCrossServiceLink(context, PlatformDatabase.find(owner).objectId, "https://docs/2",
                "3DDrive", "data", "DMULink");
        for (String[] link : new String[][] {{byPid, "https://docs/1"}, {byOid, "https://docs/2"}}) {
            assertTrue(PlatformDatabase.links().stream().anyMatch(l -> l.id().equals(link[0]) && l.owner().equals(owner) && l.uri().equals(link[1])));
        }
    }

    @Test
    void crossServiceLinkRefusesMissingArgumentsAndQuotes() {
        String owner = create("DMUValidationContext");
        for (String[] args : new String[][] {{"", "u", "a"}, {owner, " ", "a"}, {owner, "u", null}, {"x'y", "u", "a"}, {owner, "u\"", "a"}}) {
            FrameworkException e = assertThrows(FrameworkException.class,
                    () -> DMUValidationUtils.createCrossServiceLink(context, args[0], args[1], args[2], "", "DMULink"));
            assertEquals("Invalid Argument", e.getMessage());
        }
    }

    @Test
    void contextUriIsTheLastLinkedConnectionOfTheParent() throws Exception {
        String parent = create("DMUValidationValidation");
        IKweInstance owner = DMUAuthoringServices.getLWCKweKernelObjectWrapper(parent, ctx);
        assertEquals("", DMUValidationUtils.getDMUContextURI(context, parent, "3DSpace"));
        String[] connections = new String[3];
        for (int i = 0; i < 3; i++) {
            connections[i] = factory.createConnectionWithBL("DMUValidationContext", "PLM_Connection", null, owner).getResponse().getString("pId");
        }
        DMUValidationUtils.createCrossServiceLink(context, connections[0], "3dspace://context/A", "3DSpace", "", "DMULink");
        DMUValidationUtils.createCrossServiceLink(context, connections[1], "3dspace://context/B", "3DSpace", "", "DMULink");
        assertEquals("3dspace://context/B", DMUValidationUtils.getDMUContextURI(context, parent, "3DSpace"));
    }

    @Test
    void jsonObjectsAreUpdatedAndMerged() {
        JsonObject base = Json.createObjectBuilder().add("a", 1).add("b", 2).build();
        assertEquals("{\"a\":1,\"b\":3}", DMUValidationUtils.updateJsonObject(base, "b", Json.createValue(3)).toString());
        JsonObject other = Json.createObjectBuilder().add("b", "x").add("c", true).build();
        assertEquals("{\"a\":1,\"b\":\"x\",\"c\":true}", DMUValidationUtils.mergeJsonObjects(base, other).toString());
    }
}
