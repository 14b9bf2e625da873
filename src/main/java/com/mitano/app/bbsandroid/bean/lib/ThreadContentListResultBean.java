package com.mitano.app.bbsandroid.bean.lib;

import com.mitano.dev.library.net.ParsedResponse;

public class ThreadContentListResultBean extends ParsedResponse {

    private String threadInfo="";
    private String userID= "";
    private String username = "";//String  用户名;
    private String threadTile = "";//String 帖子标题;
    private String creationDate="";//String  创建时间;
    private String threadContent="";//String  帖子内容;
    private String joins="";//String  参与数;
    private String headPic = "";//String  头像;
    private String messageId ="";
    private String commentNum="";//String  评论数;
    private String ding="";//String  赞;
}
