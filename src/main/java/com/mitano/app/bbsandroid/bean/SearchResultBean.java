/*
 * Extends ParsedResponse with a list of Result entries, each holding a forum id, thread id, title
 * and date as Strings.
 */
package com.mitano.app.bbsandroid.bean;

import com.mitano.dev.library.net.ParsedResponse;

import java.util.ArrayList;

public class SearchResultBean extends ParsedResponse {

    /**
     * Starts as an empty list, so getList returns a non-null list unless setList is passed null.
     */
    private ArrayList<Result> list = new ArrayList<Result>();

    public ArrayList<Result> getList() {
        return list;
    }

    public void setList(ArrayList<Result> list) {
        this.list = list;
    }

    /**
     * An inner, not static, class: creating one with new needs an enclosing SearchResultBean
     * instance. Its ids are Strings, unlike the long ids in BaseThreadBean.
     */
    public class Result {

        private String forumID;

        private String threadID;

        private String title;

        private String cdate;

        public String getCdate() {
            return cdate;
        }

        public String getForumID() {
            return forumID;
        }

        public String getThreadID() {
            return threadID;
        }

        public String getTitle() {
            return title;
        }

        public void setCdate(String cdate) {
            this.cdate = cdate;
        }

        public void setForumID(String forumID) {
            this.forumID = forumID;
        }

        public void setThreadID(String threadID) {
            this.threadID = threadID;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
