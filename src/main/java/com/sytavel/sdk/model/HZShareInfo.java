/*
 * Plain holder for a share's name, icon, text and url, as handed to onShareGame.
 */
package com.sytavel.sdk.model;

public class HZShareInfo {
    public String name;
    public String icon;
    public String text;
    public String url;
}
