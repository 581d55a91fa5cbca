/*
 * Runs one DMU review scenario from main. It starts a local notification server and file service,
 * points the platform settings at them and registers four persons. Then, under a started user
 * context, it creates a review reference and a markup representation, links them, checks a JSON
 * stream into the markup and sends a mention notification. Each call's JSON response goes through
 * print, which logs it and hands it back so the next step can read ids such as pId or
 * checkinTicket.
 */
package com.lanvebex.authoring.example;

import com.lanvebex.authoring.itf.DMUIObjectFactory;
import com.lanvebex.authoring.services.DMUAuthoringServices;
import com.lanvebex.authoring.utils.DMUNotificationParams;
import com.lanvebex.authoring.utils.DMUResult;
import com.lanvebex.authoring.utils.DMUUserContext;
import com.lanvebex.i3dx.client.notifications.NotificationServer;
import com.matrixone.fcs.dos.DOSServer;

import jakarta.json.JsonObject;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.PlatformDatabase;
import matrix.util.StringList;

/**
 * Example of a caller of the DMU authoring services, on the stand-ins of the platform (stubs/).
 */
public class DMUAuthoringExample {

    /**
     * Logs the step label with the response and returns that same JsonObject, so callers can chain
     * getString on it.
     */
    private static JsonObject print(String step, DMUResult result) {
        System.out.println(step + ": " + result.getResponse());
        return result.getResponse();
    }

    public static void main(String[] args) throws Exception {
        // Try-with-resources closes both servers in reverse order after ctx.stop, and also closes
        // them if any step throws.
        try (NotificationServer notifications = new NotificationServer(); DOSServer fileService = new DOSServer()) {
            // The caller's part: the platform settings, and persons with their products
            System.setProperty("REGISTRY_URL", notifications.getUrl());
            System.setProperty("DOS_URL", fileService.getUrl());
            PlatformDatabase.addPerson("alice", "Alice Martin", "CSV");
            PlatformDatabase.addPerson("bob", "Bob Stone", "CSV");
            PlatformDatabase.addPerson("carol", "Carol Diaz", "RED");
            PlatformDatabase.addPerson("dave", "Dave Wu", "YED");

            DMUUserContext ctx = new DMUUserContext(new Context("alice", "R1132100001"));
            // The context for alice is started before the factory and managers are fetched from
            // it, and it is stopped only after the notification is sent.
            ctx.start();
            DMUIObjectFactory factory = DMUAuthoringServices.getObjectFactory(ctx);

            // The generated title and name become the V_Name and PLM_ExternalID attributes;
            // getString throws if either key is absent.
            JsonObject name = print("generateName", factory.generateName("VALReview"));
            AttributeList names = new AttributeList();
            names.add(new Attribute("PLMEntity.V_Name", name.getString("title")));
            names.add(new Attribute("PLMEntity.PLM_ExternalID", name.getString("name")));
            String review = print("createReferenceWithBL", factory.createReferenceWithBL("VALReview", null, names)).getString("pId");
            String markup = print("createRepresentationWithBL", factory.createRepresentationWithBL("DMUMarkupRepReference", null,
                    new AttributeList())).getString("pId");
            // Links the review to the markup through an instance, using kernel wrappers built from
            // the two pIds.
            print("createRepInstanceWithBL", factory.createRepInstanceWithBL("DMUValidationReviewRepInstance",
                    DMUAuthoringServices.getLWCKweKernelObjectWrapper(review, ctx),
                    DMUAuthoringServices.getLWCKweKernelObjectWrapper(markup, ctx), null));

            print("getDosUploadTicket", DMUAuthoringServices.getDOSCheckinManager(ctx).getDosUploadTicket(markup, "markup/review.json", "alice"));
            // The checkin ticket read here is passed to checkinStreamInfo, which stores the JSON
            // content on the markup.
            String ticket = print("getCheckinTicket", DMUAuthoringServices.getCheckinManager(ctx).getCheckinTicket("DMUMarkupRepReference"))
                    .getString("checkinTicket");
            print("checkinStreamInfo", DMUAuthoringServices.getCheckinManager(ctx).checkinStreamInfo(markup, ticket,
                    "{\"markups\":[]}", "review.json", "1", "{}", "json"));

            DMUNotificationParams params = new DMUNotificationParams();
            params.setNotifId("review.mentionned.new");
            // The notification goes to three persons and no groups; the count printed afterwards
            // is what the notification server recorded.
            params.setTargetPersons(StringList.create("bob", "carol", "dave"));
            params.setTargetGroups(new StringList());
            params.setValidationContextId(review);
            params.setObjectLinkId(review);
            params.setCommentId("comment-1");
            print("notify review.mentionned.new", DMUAuthoringServices.getDMUNotificationManager(ctx).notify(params));
            System.out.println("notifications received by the service: " + notifications.getReceived().size());
            ctx.stop();
        }
    }
}
