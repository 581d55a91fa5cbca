package com.lanvebex.authoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvebex.authoring.itf.DMUIDOSCheckinManager;
import com.lanvebex.authoring.itf.DMUIStreamCheckinManager;
import com.lanvebex.authoring.services.DMUAuthoringServices;
import com.lanvebex.authoring.utils.DMUUserContext;
import com.lanvebex.platform.signin.PlatformProxyRetriever;
import com.matrixone.fcs.dos.DOSServer;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpSession;

import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.PlatformDatabase;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DMUFileServiceTest {
    private static DOSServer fileService;
    private final DMUUserContext ctx = new DMUUserContext(new Context("alice", "R1132100001"));
    private final DMUIDOSCheckinManager dos = DMUAuthoringServices.getDOSCheckinManager(ctx);
    private final DMUIStreamCheckinManager checkin = DMUAuthoringServices.getCheckinManager(ctx);

    /** The caller's session, signed in through CAS. */
    private final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpSession.class},
            (proxy, method, args) -> method.getName().equals("getAttribute") && args[0].equals("_const_cas_assertion_")
                    ? new AssertionImpl(new AttributePrincipalImpl("alice", Map.of(), "PGT-1-alice", new PlatformProxyRetriever()))
                    : null);

    @BeforeAll
    static void startFileService() throws Exception {
        fileService = new DOSServer();
        System.setProperty("DOS_URL", fileService.getUrl());
        System.setProperty("REGISTRY_URL", fileService.getUrl());
    }

    @AfterAll
    static void stopFileService() {
        fileService.close();
    }

    @Test
    void uploadAndDownloadUrlsAreSignedAndRefuseDotDotSegments() {
        JsonObject upload = dos.getDosUploadTicket("obj1", "cgr/part.cgr", "alice").getResponse();
        assertEquals("/webservices/file/obj1/cgr/part.cgr/uploadticket", upload.getString("path"));
        assertTrue(upload.getString("result").startsWith(fileService.getUrl() + upload.getString("path") + "?user=alice&signature="));
        JsonObject download = dos.getDosDownloadUrl("obj1", "cgr/part.cgr", "alice").getResponse();
        assertTrue(download.getString("result").startsWith(fileService.getUrl() + "/webservices/file/obj1/cgr/part.cgr/downloadurl?"));

        assertFalse(dos.getDosUploadTicket("obj1", "../secret", "alice").isOK());
        assertFalse(dos.getDosDownloadUrl("obj1", "a/%2E%2e/secret", "alice").isOK());
        assertFalse(dos.deleteFile("..", "file", "R1132100001", session).isOK());
    }

    @Test
    void commitAnswersWhatTheFileServiceCommitted() {
        JsonObject committed = dos.getDosCommit("R1132100001", "receipt-42", session).getResponse();
        assertEquals("{\"committed\":[\"receipt-42\"]}", committed.getString("response"));

        JsonObject refused = dos.getDosCommit("R1132100001", "", session).getResponse();
        assertTrue(refused.getString("Error").contains("code = 400"));
    }

    @Test
    void deleteFileAnswersTheFileServiceResponse() {
        JsonObject deleted = dos.deleteFile("obj1", "cgr/part.cgr", "R1132100001", session).getResponse();
        assertEquals("{\"deleted\":\"obj1/cgr/part.cgr\"}", deleted.getString("response"));
    }

    @Test
    void checkinTicketComesFromThePreCheckinOfTheType() {
        JsonObject ticket = checkin.getCheckinTicket("DMUMarkupRepReference").getResponse();
        assertTrue(ticket.getString("checkinTicket").startsWith("DMUMarkupRepReference_store:alice:1:"));
        assertTrue(ticket.getString("actionURL").startsWith(fileService.getUrl()));
        assertFalse(checkin.getCheckinTicket("").isOK());
    }

    @Test
    void checkinStreamInfoRecordsTheStreamWithItsMD5() throws Exception {
        String pid = DMUAuthoringServices.getObjectFactory(ctx).createReferenceWithBL("VALReview", null, new AttributeList())
                .getResponse().getString("pId");
        JsonObject answer = checkin.checkinStreamInfo(pid, "receipt-7", "<xml/>", "review.json", "1", "{}", "json").getResponse();
        String md5 = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest("<xml/>".getBytes()));
        assertEquals("receipt-7", answer.getString("sReceipt"));
        assertTrue(answer.getString("sCheckinInfo").contains(md5));
        assertTrue(PlatformDatabase.find(pid).streams.get("receipt-7").toString().contains("review.json"));

        assertFalse(checkin.checkinStreamInfo("unknown", "receipt-8", "x", "a.json", "1", "{}", "json").isOK());
    }
}
