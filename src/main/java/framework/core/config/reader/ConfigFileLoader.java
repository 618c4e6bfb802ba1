package framework.core.config.reader;

import android.content.res.AssetManager;

import ad.report.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** Reads a JSON config file from the assets into plain maps and lists (see JsonParser). */
public class ConfigFileLoader {

    /** An empty map when the file is missing or no JSON object. */
    public static Map<String, Object> loadJson(AssetManager assets, String fileName) {
        try (InputStream in = assets.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            Map<String, Object> map = JsonParser.toMap(out.toString("UTF-8"));
            return map != null ? map : new HashMap<String, Object>();
        } catch (IOException e) {
            return new HashMap<>();
        }
    }
}
