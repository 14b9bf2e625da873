package com.mitano.app.bbsandroid.bean;

/**
 * 热点帖子，字段与BaseThreadBean相同
 */
public class HotThread extends BaseThreadBean {
}
