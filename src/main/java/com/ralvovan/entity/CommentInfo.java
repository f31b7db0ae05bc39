/*
 * Maps comment entries from decoded HashMaps onto public fields and renders each entry as colored
 * HTML font markup for display. parseCommentList applies parseComment to every map in a list.
 * toHtml picks a plain or a reply layout depending on isReply.
 */
package com.ralvovan.entity;

import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CommentInfo extends BaseEntity {
    public String content = null;
    public String criticName = null;
    public String criticId = null;
    public String signature = null;
    public String avatarFile = null;
    public String recipientName = null;
    public String recipientId = null;
    public String criticCode = null;
    public String extra = null;
    public boolean isReply = false;

    /**
     * A plain comment renders as "name: content" and a reply renders as "critic 回复 recipient:
     * content". Names are colored #0058d2 and text #7b838e. Field values are inserted as they are,
     * so a null field appears as the text "null".
     */
    public String toHtml() {
        if (!isReply) {
            return "<font color='#0058d2'>" + criticName + ": </font>"
                    + "<font  color='#7b838e'>" + content + "</font>";
        } else {
            return "<font color='#0058d2'>" + criticName + "</font>"
                    + "<font color='#7b838e'> 回复 </font>"
                    + "<font color='#0058d2'>" + recipientName + ": </font>"
                    + "<font color='#7b838e'>" + content + "</font>";
        }
    }

    @Override
    public String toString() {
        return super.describe(this);
    }

    public static CommentInfo parseComment(HashMap map) {
        CommentInfo comment = new CommentInfo();
        // criticCode and criticId both take the critic_id value.
        comment.criticCode = CommonUtils.getString(map, "critic_id");
        comment.criticId = CommonUtils.getString(map, "critic_id");
        comment.criticName = CommonUtils.getString(map, "critic_name");
        comment.signature = CommonUtils.getString(map, "signature");
        comment.avatarFile = CommonUtils.getString(map, "avatar_file");
        comment.recipientId = CommonUtils.getString(map, "recipient_id");
        comment.recipientName = CommonUtils.getString(map, "recipient_name");
        comment.content = CommonUtils.getString(map, "content");
        // Any comment_pattern other than "2", including a missing one, gives a plain comment.
        comment.isReply = "2".equals(CommonUtils.getString(map, "comment_pattern"));
        return comment;
    }

    /**
     * Returns an empty list rather than null for null or empty input.
     */
    public static ArrayList parseCommentList(ArrayList list) {
        ArrayList resultList = new ArrayList();
        if (list != null && !list.isEmpty()) {
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                HashMap item = (HashMap) iterator.next();
                resultList.add(parseComment(item));
            }
        }
        return resultList;
    }
}
