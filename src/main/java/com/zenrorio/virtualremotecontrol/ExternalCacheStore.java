/*
 * Reads and writes files under the app's external cache directory, keyed by a relative path.
 * openStream reads from disk when external storage is mounted, even read-only, and otherwise falls
 * back to an in-memory map of streams. saveStream copies a stream into the cache once per path.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class ExternalCacheStore {

    private Context context;
    /**
     * Path-to-stream entries that openStream consults only while external storage is not mounted.
     */
    private Map memoryFiles = new HashMap();

    public ExternalCacheStore(Context context)
    {
        this.context = context;
    }

    private boolean isMounted(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private boolean isMountedReadOnly(){
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    public InputStream openStream(String path) throws FileNotFoundException {
        if(isMounted() || isMountedReadOnly())
        {
            // The path is joined by plain string concatenation, so it must start with a separator:
            // "/img/a.png" opens <cacheDir>/img/a.png, but "img/a.png" would open
            // <cacheDir>img/a.png.
            return new FileInputStream(
                context.getApplicationContext().getExternalCacheDir() + path);
        }
        else
        {
            if(memoryFiles.containsKey(path))
                return (InputStream) memoryFiles.get(path);
            throw new FileNotFoundException();
        }
     }

    public void saveStream(String path, InputStream stream) {
        File ExternalFile = new File(context.getApplicationContext().getExternalCacheDir(), path);
        final File dir = ExternalFile.getParentFile();
        dir.mkdirs();
        try {
            // An existing file is left as it is, so the first save for a path wins.
            if (!ExternalFile.exists()) {
                ExternalFile.createNewFile();
                int b;
                byte[] buffer = new byte[1024];
                try (FileOutputStream os = new FileOutputStream(ExternalFile)) {
                    // Copies in 1024-byte chunks until read returns -1; the input stream is not
                    // closed here, so the caller still owns it.
                    while ((b = stream.read(buffer)) != -1)
                        os.write(buffer, 0, b);
                }
            }
        } catch (IOException e) {
            // A partial file would be kept as it is by later saves, so it is dropped.
            ExternalFile.delete();
        }
    }


}
