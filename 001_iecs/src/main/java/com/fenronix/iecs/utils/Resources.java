/*
 * Reads a classpath resource as text and can parse that text as a JSON object. Each overload
 * without a charset uses the platform default, and all readJson overloads go through readString.
 */
package com.fenronix.iecs.utils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads classpath resources as text or JSON.
 */
class Resources {

    static JSONObject readJson(String file) throws JSONException, IOException {
        String text = readString(file);
        return JSONObject.parseObject(text);
    }

    static JSONObject readJson(String file, String charset) throws JSONException, IOException {
        String text = readString(file, charset);
        return JSONObject.parseObject(text);
    }

    static JSONObject readJson(String file, Charset cs) throws JSONException, IOException {
        String text = readString(file, cs);
        return JSONObject.parseObject(text);
    }

    static String readString(String file) throws IOException {
        // The platform default charset differs between machines, so non-ASCII text can decode
        // differently unless a charset is given.
        return readString(file, Charset.defaultCharset());
    }

    static String readString(String file, String charset) throws IOException {
        // Charset.forName throws for an unknown or unsupported charset name.
        return readString(file, Charset.forName(charset));
    }

    static String readString(String file, Charset cs) throws IOException {
        // A path starting with "/" is resolved from the classpath root instead of this class's
        // package.
        try (InputStream input = Resources.class.getResourceAsStream(file);
             InputStreamReader isr = new InputStreamReader(input, cs);
             BufferedReader br = new BufferedReader(isr)) {
            StringBuilder sb = new StringBuilder();
            String str;
            while ((str = br.readLine()) != null) {
                // readLine strips line breaks, so lines are joined with no separator; JSON still
                // parses, but newlines inside string values are lost.
                sb.append(str);
            }
            return sb.toString();
        }
    }
}
