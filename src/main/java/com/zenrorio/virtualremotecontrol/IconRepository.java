/*
 * Copies the bundled icon archive into an external cache when constructed, then opens icons from
 * that cache by path.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IconRepository {

    private ExternalCacheStore cache;

    public IconRepository(Context context) {
        cache = new ExternalCacheStore(context);
        // Runs synchronously, so constructing the repository blocks until the whole archive is
        // copied.
        loadIcons(context);
    }

    // copies every file of the bundled icons.zip asset into the cache
    private void loadIcons(Context context) {
        // Directory entries are skipped; a read error ends copying silently, leaving the files
        // saved so far in the cache.
        try (ZipInputStream zipStream = new ZipInputStream(context.getAssets().open("icons.zip"))) {
            ZipEntry zipEntry = null;
            while ((zipEntry = zipStream.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    cache.saveStream(zipEntry.getName(), zipStream);
                }
            }
        } catch (IOException ex) {

        }
    }

    public InputStream openIcon(String iconPath) throws FileNotFoundException {
        return cache.openStream(iconPath);
    }
}
