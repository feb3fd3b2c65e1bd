// Stand-in for Hyphenate chat (com.hyphenate.chat.EMGroupManager): the groups of the in-process
// service and their members.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    private final List<EMGroup> groups = new ArrayList<>();

    EMGroupManager() {
    }

    void add(EMGroup group) {
        groups.add(group);
    }

    /** The groups the logged-in user belongs to; none when logged out. */
    public List<EMGroup> getAllGroups() {
        String user = EMClient.getInstance().getCurrentUser();
        List<EMGroup> joined = new ArrayList<>();
        for (EMGroup group : groups) {
            if (user != null && group.members.contains(user)) {
                joined.add(group);
            }
        }
        return joined;
    }

    public void asyncGetJoinedGroupsFromServer(EMValueCallBack<List<EMGroup>> callBack) {
        if (EMClient.getInstance().getCurrentUser() == null) {
            callBack.onError(201, "User is not logged in");
        } else {
            callBack.onSuccess(getAllGroups());
        }
    }

    /** Members from the cursor ("" or null for the first page), at most pageSize of them. */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize)
            throws HyphenateException {
        for (EMGroup group : groups) {
            if (group.getGroupId().equals(groupId)) {
                int from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
                int to = Math.min(from + pageSize, group.members.size());
                return new EMCursorResult<String>(new ArrayList<>(group.members.subList(from, to)),
                        to < group.members.size() ? String.valueOf(to) : "");
            }
        }
        throw new HyphenateException(600, "The group id is invalid: " + groupId);
    }
}
