/*
 * Stand-in for the Crashlytics SDK's file store, an obfuscated layout that no registry serves: c is
 * the folder it keeps its files in.
 */
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public final class FileStore {
    public final File c;

    public FileStore(File folder) {
        this.c = folder;
    }
}
