/*
 * Builds PushNotification objects from incoming push data. createByType maps internal codes 1 to
 * 16 to concrete classes, and any other code gives null. createFromPayload decodes a payload
 * string into a map, while createFromBundle reads a Bundle. Both translate the server "type"
 * string into an internal code through the same table and copy values in as extras. Unknown types
 * give null, but a null Bundle gives an EmptyNotification.
 */
package com.ralvovan.push.notification;

import android.os.Bundle;

import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.LogUtils;
import com.ralvovan.util.PayloadDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NotificationFactory {

    /**
     * Each call returns a new instance; codes outside 1 to 16, including 0 and negatives, fall to
     * default and give null.
     */
    public static PushNotification createByType(int type) {
        PushNotification notification = null;
        switch (type) {
            case 1:
                notification = new FollowedQuestionNotification();
                break;
            case 2:
                notification = new InvitationNotification();
                break;
            case 3:
                notification = new QuestionAnswerNotification();
                break;
            case 4:
                notification = new LikeAnswerNotification();
                break;
            case 5:
                notification = new QuestionAskedNotification();
                break;
            case 6:
                notification = new NewResourceNotification();
                break;
            case 7:
                notification = new TaskConsultNotification();
                break;
            case 8:
                notification = new NewFanNotification();
                break;
            case 9:
                notification = new PrivateMessageNotification();
                break;
            case 10:
                notification = new BrowserShareNotification();
                break;
            case 11:
                notification = new SourceShareNotification();
                break;
            case 12:
                notification = new QuestionReplyNotification();
                break;
            case 13:
                notification = new ReplyToCommentNotification();
                break;
            case 14:
                notification = new MoodCommentNotification();
                break;
            case 15:
                notification = new MoodReplyNotification();
                break;
            case 16:
                notification = new MoodIndicatorNotification();
                break;
            default:
                break;
        }
        return notification;
    }

    /**
     * Create from a push payload string.
     */
    public static PushNotification createFromPayload(String payload) {
        PushNotification notification = null;
        // If decoding or conversion throws, the exception is only logged, map stays null, and the
        // lookups below receive that null.
        HashMap map = null;
        try {
            map = CommonUtils.toHashMap(PayloadDecoder.decode(payload));
        } catch (Exception e) {
            LogUtils.log("NotificationFactory", "push data parse exception  :", e);
        }
        String type = CommonUtils.getString(map, "type");
        HashMap data = CommonUtils.getMap(map, "data");

        // Server type strings map to internal codes, for example "201" gives 3 and so
        // QuestionAnswerNotification, and "3" gives 1 and so FollowedQuestionNotification. An
        // unlisted or null type matches no branch and leaves notification null.
        if ("201".equals(type)) {
            notification = createByType(3);
        } else if ("106".equals(type)) {
            notification = createByType(5);
        } else if ("3".equals(type)) {
            notification = createByType(1);
        } else if ("202".equals(type)) {
            notification = createByType(2);
        } else if ("901".equals(type)) {
            notification = createByType(7);
        } else if ("601".equals(type)) {
            notification = createByType(8);
        } else if ("602".equals(type)) {
            notification = createByType(9);
        } else if ("666".equals(type)) {
            notification = createByType(6);
        } else if ("204".equals(type)) {
            notification = createByType(4);
        }
        else if ("1001".equals(type)) {
            notification = createByType(10);
        }
        else if ("1101".equals(type)) {
            notification = createByType(11);
        }
        else if ("209".equals(type)) {
            notification = createByType(12);
        }
        else if ("210".equals(type)) {
            notification = createByType(13);
        }
        else if ("211".equals(type)) {
            notification = createByType(14);
        }
        else if ("212".equals(type)) {
            notification = createByType(15);
        }
        else if ("213".equals(type)) {
            notification = createByType(16);
        }

        // The server type string, not the internal code, is stored under "type", the key
        // createFromBundle reads, so these extras copied into an Intent map back to the same
        // class.
        if (notification != null) {
            notification.putExtra("type", type);
        }

        // Without a "data" object the notification carries only its type extra.
        if (notification == null || data == null) {
            return notification;
        }

        // Each value is stored as a string through CommonUtils.getString. Since this runs after
        // the type is stored, a data key named "type" replaces it when putExtra writes into a
        // Bundle, as BaseNotification's does.
        for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
            notification.putExtra((String) entry.getKey(),
                    CommonUtils.getString(data, (String) entry.getKey()));
        }

        return notification;
    }

    /**
     * Create from a bundle.
     */
    public static PushNotification createFromBundle(Bundle intent) {
        PushNotification notification = null;

        // A null bundle gives an EmptyNotification, while an unrecognized type still gives null.
        if (intent == null) {
            return new EmptyNotification();
        }

        String type = intent.getString("type");

        // This table repeats the one in createFromPayload, so adding a type means editing both.
        if ("201".equals(type)) {
            notification = createByType(3);
        } else if ("106".equals(type)) {
            notification = createByType(5);
        } else if ("3".equals(type)) {
            notification = createByType(1);
        } else if ("202".equals(type)) {
            notification = createByType(2);
        } else if ("901".equals(type)) {
            notification = createByType(7);
        } else if ("601".equals(type)) {
            notification = createByType(8);
        } else if ("602".equals(type)) {
            notification = createByType(9);
        } else if ("666".equals(type)) {
            notification = createByType(6);
        } else if ("204".equals(type)) {
            notification = createByType(4);
        }
        else if ("1001".equals(type)) {
            notification = createByType(10);
        }
        else if ("1101".equals(type)) {
            notification = createByType(11);
        }
        else if ("209".equals(type)) {
            notification = createByType(12);
        }
        else if ("210".equals(type)) {
            notification = createByType(13);
        }
        else if ("211".equals(type)) {
            notification = createByType(14);
        }
        else if ("212".equals(type)) {
            notification = createByType(15);
        }
        else if ("213".equals(type)) {
            notification = createByType(16);
        }

        if (notification == null) {
            return notification;
        }

        // The "type" key itself is copied too, and non-string values such as ints are dropped
        // without notice.
        for (String key : intent.keySet()) {
            // only string values are copied
            Object obj = intent.get(key);
            if (obj instanceof String) {
                notification.putExtra(key, intent.getString(key));
            }
        }

        return notification;
    }
}
