/*
 * Builds the JSON payload string for review notifications, choosing its shape from the
 * notification id in the inherited _notifParams. "review.init" yields a PUSH_NOTIFICATIONID item
 * that lists the "review.mentionned.setting" notification id. "review.mentionned.new" yields a
 * NOTIF_UI item whose service block names that same id, so the second payload refers to what the
 * first one lists. Both wrap a single item in an "items" array, and the sender and tenant come
 * from the inherited _context.
 */
package com.lanvebex.authoring.utils;

import com.matrixone.apps.domain.util.PersonUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Notification builder for DMU Review notifications
 *
 */
public class DMUValidationNotificationBuilder extends DMUNotificationBuilder {

    public DMUValidationNotificationBuilder(DMUNotificationParams params, Context context) {
        super(params, context);
    }

    /**
     * Returns null when _notifParams is null or its id matches neither branch. getNotifId() is
     * called without a null check, so the id must be set. Each branch starts from fresh builders
     * and serializes with toString.
     */
    @Override
    public String build() {
        String strResult = null;

        if (_notifParams != null) {
            if (_notifParams.getNotifId().equals("review.init")) {
                JsonObjectBuilder mainObjBuilder = Json.createObjectBuilder();

                // Build notification
                JsonArrayBuilder notifArrBuilder  = Json.createArrayBuilder();

                JsonObjectBuilder itemObjBuilder = Json.createObjectBuilder();

                // type
                itemObjBuilder.add("type", "PUSH_NOTIFICATIONID");

                // appID
                itemObjBuilder.add("appID", (_notifParams.getDevAppId() != null) ? _notifParams.getDevAppId() : "ENOR3N_AP");

                // notifications
                JsonArrayBuilder notificationsArrBuilder = Json.createArrayBuilder();
                // Only this one id is listed; the NOTIF_UI branch names it again as its
                // notificationID, so the two strings must stay equal.
                notificationsArrBuilder.add("review.mentionned.setting");
                itemObjBuilder.add("notifications", notificationsArrBuilder);

                // nls
                JsonArray nlsArr = getNLSJsonArray("notifications/ENOR3N_AP" , "ENOR3N_AP").build();

                itemObjBuilder.add("nls", nlsArr);

                notifArrBuilder.add(itemObjBuilder);
                mainObjBuilder.add("items", notifArrBuilder);

                strResult = mainObjBuilder.build().toString();
            }
            else if (_notifParams.getNotifId().equals("review.mentionned.new") ){ // end of review.init

                JsonObjectBuilder mainObjBuilder = Json.createObjectBuilder();

                // Build notification
                JsonArrayBuilder notifArrBuilder  = Json.createArrayBuilder();

                JsonObjectBuilder itemObjBuilder = Json.createObjectBuilder();

                // Mention branch: a UI notification sent to persons and groups, with the current
                // user as sender and mail parts that reuse the same NLS data.
                itemObjBuilder.add("type", "NOTIF_UI");

                // users_target
                StringList targetPersons = _notifParams.getTargetPersons();
                JsonArrayBuilder userArrayBuilder = Json.createArrayBuilder();
                // Each target login is copied in order; an empty list gives an empty users_target
                // array.
                for (int userIndex = 0; userIndex < targetPersons.size(); userIndex++) {
                    userArrayBuilder.add(targetPersons.get(userIndex));
                }
                itemObjBuilder.add("users_target", userArrayBuilder);

                // users_groups
                StringList targetGroups = _notifParams.getTargetGroups();
                JsonArrayBuilder groupArrayBuilder = Json.createArrayBuilder();
                for (int userIndex = 0; userIndex < targetGroups.size(); userIndex++) {
                    groupArrayBuilder.add(targetGroups.get(userIndex));
                }
                itemObjBuilder.add("users_groups", groupArrayBuilder);

                // platformID
                String tenantName = _context.getTenant();
                // Without a tenant on the context, "OnPremise" is sent as platformID.
                if(tenantName == null || tenantName.isEmpty()) tenantName = "OnPremise";
                itemObjBuilder.add("platformID", tenantName);

                // message
                JsonObjectBuilder messageObjBuilder = Json.createObjectBuilder();

                // message.icon
                JsonObjectBuilder iconObjBuilder = Json.createObjectBuilder();
                iconObjBuilder.add("type", "login");
                iconObjBuilder.add("data", _context.getUser());
                // Built once so the same icon object serves as both the message icon and the mail
                // content image.
                JsonObject iconObj = iconObjBuilder.build();
                messageObjBuilder.add("icon", iconObj);

                // message.nls
                JsonObjectBuilder nlsMessageObjBuilder = Json.createObjectBuilder();
                nlsMessageObjBuilder.add("msg", "review.mentionned.new");
                // nls data
                JsonObjectBuilder nlsDataObjBuilder = Json.createObjectBuilder();
                // Starts as the login name; if the full-name lookup throws, the exception is
                // dropped and fromUserName keeps the value of getUser().
                String fromUserName = _context.getUser();
                try {
                    fromUserName = PersonUtil.getFullName(_context, _context.getUser());
                } catch (Exception ulEx) {}
                nlsDataObjBuilder.add("FROM_USER", fromUserName);
                // JsonObjectBuilder.add rejects a null String with NullPointerException, so the
                // link title, and the link URL used below, must be non-null.
                nlsDataObjBuilder.add("OBJECT_TITLE", _notifParams.getObjectLinkTitle());
                // Built into an immutable object so message.nls and mail_subject can share it, and
                // mail_content can start from a copy of it.
                JsonObject nlsDataObj = nlsDataObjBuilder.build();
                nlsMessageObjBuilder.add("data", nlsDataObj);
                messageObjBuilder.add("nls", nlsMessageObjBuilder);

                // message.actions
                JsonArrayBuilder actionsArrBuilder = Json.createArrayBuilder();
                JsonObjectBuilder actionsObjBuilder = Json.createObjectBuilder();
                actionsObjBuilder.add("type", "link");
                // actions.options
                JsonObjectBuilder actionsOptObjBuilder = Json.createObjectBuilder();
                // event
                JsonObjectBuilder eventObjBuilder = Json.createObjectBuilder();
                eventObjBuilder.add("type", "url");

                // options
                JsonObjectBuilder optionsObjBuilder = Json.createObjectBuilder();
                optionsObjBuilder.add("service", "3DDashboard");
                optionsObjBuilder.add("uri", _notifParams.getLinkUrl());
                optionsObjBuilder.add("type", "GET");
                eventObjBuilder.add("options", optionsObjBuilder);
                actionsOptObjBuilder.add("event", eventObjBuilder);
                actionsObjBuilder.add("options", actionsOptObjBuilder);
                actionsArrBuilder.add(actionsObjBuilder);
                messageObjBuilder.add("actions", actionsArrBuilder);

                itemObjBuilder.add("message", messageObjBuilder);

                // service
                JsonObjectBuilder serviceObjBuilder = Json.createObjectBuilder();

                serviceObjBuilder.add("appID", (_notifParams.getDevAppId() != null) ? _notifParams.getDevAppId() : "ENOR3N_AP");
                // Ties this UI notification to the setting id that the review.init payload lists.
                serviceObjBuilder.add("notificationID", "review.mentionned.setting");
                itemObjBuilder.add("service", serviceObjBuilder);

                // mail_subject
                JsonObjectBuilder subjectObjBuilder = Json.createObjectBuilder();
                JsonObjectBuilder nlsSubjectObjBuilder = Json.createObjectBuilder();
                nlsSubjectObjBuilder.add("msg", "review.mentionned.new.mail.subject");
                nlsSubjectObjBuilder.add("data", nlsDataObj);

                subjectObjBuilder.add("nls", nlsSubjectObjBuilder);
                itemObjBuilder.add("mail_subject", subjectObjBuilder);

                // mail_title
                JsonObjectBuilder titleObjBuilder = Json.createObjectBuilder();
                JsonObjectBuilder nlsTitleObjBuilder = Json.createObjectBuilder();
                nlsTitleObjBuilder.add("msg", "review.mentionned.new.mail.title");
                // The mail title message takes no data placeholders, unlike the subject and the
                // content.
                titleObjBuilder.add("nls", nlsTitleObjBuilder);
                itemObjBuilder.add("mail_title", titleObjBuilder);

                // mail_content
                JsonObjectBuilder contentObjBuilder = Json.createObjectBuilder();
                JsonArrayBuilder contentArrayObjBuilder = Json.createArrayBuilder();
                contentObjBuilder.add("type", "image_text");

                // mail_content.options
                JsonObjectBuilder contentOptionsObjBuilder = Json.createObjectBuilder();
                contentOptionsObjBuilder.add("image", iconObj);
                // content text
                JsonObjectBuilder contentTextObjBuilder   = Json.createObjectBuilder();
                JsonObjectBuilder nlsContentTextObjBuilder = Json.createObjectBuilder();
                nlsContentTextObjBuilder.add("msg", "review.mentionned.new.mail.content");

                JsonObjectBuilder urlDataObjBuilder = Json.createObjectBuilder();
                JsonObjectBuilder dataObjBuilder = Json.createObjectBuilder();
                urlDataObjBuilder.add("service", "3DDashboard");
                urlDataObjBuilder.add("uri", _notifParams.getLinkUrl());
                dataObjBuilder.add("type", "url");
                dataObjBuilder.add("data", urlDataObjBuilder);
                // A new builder seeded from nlsDataObj, so REVIEW_URL goes only into the mail
                // content data. Example: the mail content data ends with three keys (FROM_USER,
                // OBJECT_TITLE, REVIEW_URL), while message.nls and mail_subject keep just the
                // first two.
                nlsDataObjBuilder = Json.createObjectBuilder(nlsDataObj);
                nlsDataObjBuilder.add("REVIEW_URL", dataObjBuilder);
                nlsContentTextObjBuilder.add("data", nlsDataObjBuilder);
                contentTextObjBuilder.add("nls", nlsContentTextObjBuilder);
                contentOptionsObjBuilder.add("text", contentTextObjBuilder);
                contentObjBuilder.add("options", contentOptionsObjBuilder);


                contentArrayObjBuilder.add(contentObjBuilder);
                itemObjBuilder.add("mail_content", contentArrayObjBuilder);

                notifArrBuilder.add(itemObjBuilder);
                mainObjBuilder.add("items", notifArrBuilder);
                strResult = mainObjBuilder.build().toString();
            }
        }
        // Null when no branch matched.
        return strResult;
    } //End Build
}
