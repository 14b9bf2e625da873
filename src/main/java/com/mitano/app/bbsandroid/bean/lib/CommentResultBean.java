/*
 * A subclass of ParsedResponse that adds no fields or behaviour of its own.
 */
package com.mitano.app.bbsandroid.bean.lib;

import com.mitano.dev.library.net.ParsedResponse;

public class CommentResultBean extends ParsedResponse {
}
