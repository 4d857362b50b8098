package app.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.melody.PrivacyPreferences;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.AuditionFileInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Holds the app-wide service that Koin keeps as a root-scope singleton (DefinitionDispatcher 13).
 */
public final class ModelProvider {

    private ModelProvider() {
    }

    /**
     * Logging runs once the statement allows the basic functions; the kept lines go to
     * files/log/melody.log; preferences are the app's private files by name.
     */
    public static final class ModelHolder implements AuditionFileInfo {

        @Override
        public boolean isEnabled() {
            return PrivacyPreferences.isBasicFunctionsAllowed();
        }

        @Override
        public synchronized void write(String tag, String msg) {
            File dir = new File(AppContextHolder.context.getFilesDir(), "log");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            try (Writer writer = new FileWriter(new File(dir, "melody.log"), true)) {
                writer.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                // The log line is dropped; LogHub prints it to the log cat as well.
            }
        }

        @Override
        public SharedPreferences getSharedPreferences(String name) {
            return AppContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }
}
