/*
 * Reads a text file from the app's assets as UTF-8 and returns its lines, turning any I/O failure
 * into an unchecked exception.
 */
package com.example.myapplication;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileReaderUtil {
    /** The lines of the asset file {@code name}, one entry a line. */
    public static String[] readTextFile(Context context, String name) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8))) {
            String line;
            // readLine drops line endings, so a final newline adds no empty entry, and an empty
            // file yields an empty array.
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read asset " + name, e);
        }
        return lines.toArray(new String[0]);
    }
}
