/*
 * Holds the shared AppExecutors.INSTANCE as its data source.
 */
package app.repository;

import app.concurrent.AppExecutors;

public class WallpaperRepository {
    public final AppExecutors dataSource = AppExecutors.INSTANCE;
}
