/*
 * Turns server JSON for one ad entry into an AdParams slot and a NativeData item, returning null
 * whenever the entry should be skipped. parsePlacement fills slot ids, maps the "st" code to a
 * numeric style and collects the callback URL lists under "cbt". parseItem reads the display
 * fields from the nested "sd" object. Both return null when "sd" is absent, so callers must handle
 * null from either.
 */
package com.jalmelio.orex.gold.action;

import android.text.TextUtils;

import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.NativeData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemParser {

    /**
     * placement is stored as p and index as n. Returns null when "sd" is missing or when the style
     * code maps above 49.
     */
    public static AdParams parsePlacement(JSONObject itemJson, String placement, int index) {
        AdParams slot = new AdParams();
        slot.a = itemJson.optString("id", "");
        slot.s = itemJson.optInt("src", 0);
        slot.p = placement;
        slot.n = index;
        slot.tm = itemJson.optString("tm", "");
        JSONObject debug = itemJson.optJSONObject("sd");
        if (debug == null) {
            return null;
        }
        slot.tt = debug.optInt("tt", 0);
        // it mirrors tt only when tt is 2 and is 0 otherwise: tt=2 gives it=2, tt=1 gives it=0.
        slot.it = slot.tt;
        if (slot.tt != 2) {
            slot.it = 0;
        }
        String tp = itemJson.optString("st", "");
        // Any code containing "n" maps to 0 before the switch is reached, so "n1" and "bn" both
        // become 0.
        if (tp.contains("n")) {
            slot.st = 0;
        } else {
            switch (tp) {
                case "rv1":
                case "rv2":
                case "fv1":
                case "fv2":
                case "sv0":
                case "sf":
                case "ss":
                case "i0":
                case "f0":
                    slot.st = 0;
                    break;
                case "b0":
                    slot.st = 30;
                    break;
                case "b1":
                    slot.st = 31;
                    break;
                case "m0":
                    slot.st = 40;
                    break;
                case "m1":
                    slot.st = 41;
                    break;
                case "m2":
                    slot.st = 42;
                    break;
                case "m3":
                    slot.st = 43;
                    break;
                case "m4":
                    slot.st = 44;
                    break;
                case "m5":
                    slot.st = 45;
                    break;
                case "m6":
                    slot.st = 46;
                    break;
                case "m7":
                    slot.st = 47;
                    break;
                // m8 and m9 map to 49 and 48, the reverse of their digit order.
                case "m8":
                    slot.st = 49;
                    break;
                case "m9":
                    slot.st = 48;
                    break;
                // Unknown codes get 50, which the check below rejects, so only the listed codes
                // and codes containing "n" survive.
                default:
                    slot.st = 50;
                    break;
            }
        }
        if (slot.st > 49) {
            return null;
        }
        // The whole entry JSON is kept on the slot as a string.
        slot.j = itemJson.toString();
        JSONObject cb = itemJson.optJSONObject("cb");
        if (cb != null) {
            slot.cbu = cb.optString("url", "");
            slot.cbex = cb.optString("ext", "");
        }

        JSONObject cbt = itemJson.optJSONObject("cbt");
        if (cbt != null) {
            // The mode defaults to 1 when "cbt" has no "m".
            slot.rm = cbt.optInt("m", 1);
            JSONArray s = cbt.optJSONArray("s");
            // Non-empty "s" entries go into cbs under key "0"; the key is added only when at least
            // one exists, so an empty or all-blank array leaves cbs untouched.
            ArrayList<String> ss = new ArrayList<>();
            if (s != null) {
                for (int i = 0; i < s.length(); i++) {
                    String t = s.optString(i, "");
                    if (!TextUtils.isEmpty(t)) {
                        ss.add(t);
                    }
                }
            }
            if (ss.size() > 0) {
                slot.cbs.put("0", ss);
            }
            // The "c", "d", "i" and "p" arrays feed cbc, cbd, cbi and cbp in the same way,
            // skipping empty strings and appending to the slot's lists.
            JSONArray c = cbt.optJSONArray("c");
            if (c != null) {
                for (int i = 0; i < c.length(); i++) {
                    String t = c.optString(i, "");
                    if (!TextUtils.isEmpty(t)) {
                        slot.cbc.add(t);
                    }
                }
            }
            JSONArray d = cbt.optJSONArray("d");
            if (d != null) {
                for (int i = 0; i < d.length(); i++) {
                    String t = d.optString(i, "");
                    if (!TextUtils.isEmpty(t)) {
                        slot.cbd.add(t);
                    }
                }
            }
            JSONArray ii = cbt.optJSONArray("i");
            if (ii != null) {
                for (int i = 0; i < ii.length(); i++) {
                    String t = ii.optString(i, "");
                    if (!TextUtils.isEmpty(t)) {
                        slot.cbi.add(t);
                    }
                }
            }
            JSONArray p = cbt.optJSONArray("p");
            if (p != null) {
                for (int i = 0; i < p.length(); i++) {
                    String t = p.optString(i, "");
                    if (!TextUtils.isEmpty(t)) {
                        slot.cbp.add(t);
                    }
                }
            }
        }
        return slot;
    }

    /**
     * Returns null if "sd" is missing, "tu" is empty, "ct" equals 3, or "cv" yields no non-empty
     * string.
     */
    public static NativeData parseItem(JSONObject obj) {
        NativeData item = new NativeData();
        JSONObject debug = obj.optJSONObject("sd");
        if (debug == null) {
            return null;
        }
        item.pn = debug.optString("pn", "");
        item.tu = debug.optString("tu", "");
        if (TextUtils.isEmpty(item.tu)) {
            return null;
        }
        item.lv = debug.optInt("tv", 0);
        item.t = debug.optString("tl", "");
        item.d = debug.optString("dc", "");
        item.i = debug.optString("ic", "");
        item.pt = debug.optInt("ct", 0);
        if (item.pt == 3) {
            return null;
        }
        // cs keeps every non-empty "cv" string in order and c is the first of them, so ["", "x",
        // "y"] gives cs [x, y] and c "x".
        JSONArray cv = debug.optJSONArray("cv");
        if (cv != null) {
            for (int i = 0; i < cv.length(); i++) {
                String t = cv.optString(i, "");
                if (!TextUtils.isEmpty(t)) {
                    item.cs.add(t);
                }
            }
        }
        if (item.cs.size() >= 1) {
            item.c = item.cs.get(0);
        }
        if (TextUtils.isEmpty(item.c)) {
            return null;
        }
        return item;
    }
}
