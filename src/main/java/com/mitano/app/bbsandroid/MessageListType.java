package com.mitano.app.bbsandroid;

import com.mitano.app.bbsandroid.bean.MessageBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<MessageBean>; the service reference is stored but never read.
 */
class MessageListType extends TypeToken<List<MessageBean>> {

	final MsgService msgService;

	MessageListType(MsgService service) {
		msgService = service;
	}

}
