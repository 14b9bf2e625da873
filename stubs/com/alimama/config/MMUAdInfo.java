/*
 * Stand-in for Alimama MMU's ad info (com.alimama.config); there is never an ad here.
 */
package com.alimama.config;

public class MMUAdInfo {
}
