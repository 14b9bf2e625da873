/*
 * Stand-in for Alimama MMU's ad properties (com.alimama.mobile.sdk.config): the account kinds.
 */
package com.alimama.mobile.sdk.config;

public class MmuProperties {
    public enum ACCT {
        VIEW
    }
}
