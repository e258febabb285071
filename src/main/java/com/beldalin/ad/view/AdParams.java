/*
 * Plain data. Every string defaults to empty and every collection to an empty instance, so readers
 * need no null checks unless a caller assigns null.
 */
package com.beldalin.ad.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad slot as the ad server describes it: a (ad id), s (0 self-served, 1 a platform's), p
 * (placement), n (index), tm (mark), tt/it/st (type codes), j (the raw JSON), the callback url and
 * trackers, and for platform slots pft (platform), pfi (its placement id) and pfa (its app id).
 */
public class AdParams {
    public String a = "";
    public int s;
    public String p = "";
    public int n;
    public String tm = "";
    public int tt;
    public int it;
    public int st;
    public String j = "";
    public String cbu = "";
    public String cbex = "";
    public int rm;
    /**
     * Trackers keyed by string. ExposeEvent reads key "0", and a missing key yields null.
     */
    public Map<String, List<String>> cbs = new HashMap<>();
    /**
     * cbc, cbd, cbi and cbp are separate tracker lists. InstallEvent takes cbi and PlayEvent takes
     * cbp.
     */
    public List<String> cbc = new ArrayList<>();
    public List<String> cbd = new ArrayList<>();
    public List<String> cbi = new ArrayList<>();
    public List<String> cbp = new ArrayList<>();
    public int pft;
    public String pfi = "";
    public String pfa = "";
    public String api = "";
    public String at = "";
    public String ut = "";
    public String sr = "";
}
