/*
 * Plain content fields for a self-served ad. Strings start empty and cs starts as an empty list,
 * so a reader never sees null unless one is assigned.
 */
package com.beldalin.ad.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a self-served ad: pn (package), tu (target url), lv, t (title), d (description),
 * i (icon), pt (content type), cs (covers) with c the main one, lu (app link url) and mi (mini
 * program user name).
 */
public class NativeData {
    public String pn = "";
    public String tu = "";
    public int lv;
    public String t = "";
    public String d = "";
    public String i = "";
    public int pt;
    public List<String> cs = new ArrayList<>();
    public String c = "";
    public String lu = "";
    public String mi = "";
}
