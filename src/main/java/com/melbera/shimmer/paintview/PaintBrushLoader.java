/*
 * Turns a JSON array of brush entries into PaintBrush objects in the same order, scaling each size
 * by the screen density once here so that PaintView works in pixels only.
 */
package com.melbera.shimmer.paintview;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PaintBrushLoader {
    /**
     * One brush per entry of json, its "min" and "max" sizes turned from dp into pixels.
     */
    public static List<PaintBrush> loadBrushes(Context context, JSONArray json) throws JSONException {
        float density = context.getResources().getDisplayMetrics().density;
        List<PaintBrush> brushes = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject brush = json.getJSONObject(i);
            // e.g. min 2 and max 10 at density 3 become 6 and 30 px; a missing or non-numeric
            // field throws JSONException.
            brushes.add(new PaintBrush((float) brush.getDouble("min") * density, (float) brush.getDouble("max") * density));
        }
        return brushes;
    }
}
