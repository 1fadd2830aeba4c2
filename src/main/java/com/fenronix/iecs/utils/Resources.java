/*
 * Loads classpath resources, found relative to the Resources class, as text, raw bytes or fastjson
 * objects and arrays. Each JSON reader gets its text from the matching readString overload and
 * parses it. Each read opens and closes its own streams.
 */
package com.fenronix.iecs.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class Resources {
    public static JSONObject readJSONObject(String filename) throws JSONException, IOException {
        String text = readString(filename);
        return JSONObject.parseObject(text);
    }

    public static JSONObject readJSONObject(String filename, String charsetName) throws JSONException, IOException {
        String text = readString(filename, charsetName);
        return JSONObject.parseObject(text);
    }

    public static JSONObject readJSONObject(String filename, Charset charset) throws JSONException, IOException {
        String text = readString(filename, charset);
        return JSONObject.parseObject(text);
    }

    public static JSONArray readJSONArray(String filename) throws JSONException, IOException {
        String text = readString(filename);
        return JSONArray.parseArray(text);
    }

    public static JSONArray readJSONArray(String filename, String charsetName) throws JSONException, IOException {
        String text = readString(filename, charsetName);
        return JSONArray.parseArray(text);
    }

    public static JSONArray readJSONArray(String filename, Charset charset) throws JSONException, IOException {
        String text = readString(filename, charset);
        return JSONArray.parseArray(text);
    }

    public static String readString(String filename) throws IOException {
        // Falls back to the JVM default charset, so the same file can decode differently on other
        // machines.
        return readString(filename, Charset.defaultCharset());
    }

    public static String readString(String filename, String charsetName) throws IOException {
        // Charset.forName throws an unchecked exception for an unknown or unsupported name before
        // any stream is opened.
        return readString(filename, Charset.forName(charsetName));
    }

    public static String readString(String filename, Charset charset) throws IOException {
        // The resources close in reverse order. A missing resource gives null from
        // getResourceAsStream, so building the reader fails with an exception instead of returning
        // empty text.
        try (
                InputStream inputStream = Resources.class.getResourceAsStream(filename);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        ) {
            String line;
            StringBuilder sb = new StringBuilder();
            while (null != (line = bufferedReader.readLine())) {
                // readLine strips line terminators and lines are joined with no separator, so
                // "{\n\"a\":1\n}" becomes "{\"a\":1}", which still parses as JSON but loses the
                // line breaks of plain text.
                sb.append(line);
            }
            return sb.toString();
        }
    }

    public static byte[] readBytes(String filename) throws IOException {
        // Uses 1024-byte chunks.
        return readBytes(filename, 1024);
    }

    public static byte[] readBytes(String filename, int bufSize) throws IOException {
        try (
                InputStream inputStream = Resources.class.getResourceAsStream(filename);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ) {
            // bufSize must be positive; it bounds each read, not the total size.
            byte[] buffer = new byte[bufSize];
            for (int len; (len = bufferedInputStream.read(buffer)) != -1; ) {
                // read returns -1 at end of stream and may fill only part of the buffer, so only
                // the first len bytes are copied.
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toByteArray();
        }
    }
}
