/*
 * Declares an empty public type with no fields or methods.
 */
package com.mitano.app.bbsandroid.bean.AliPostAd;

public class AdGeoEntity {
}
