/*
 * Holds the application context and the shared executor singleton for the effect fetchers.
 */
package magic.effect.data;


import android.content.Context;

import app.concurrent.AppExecutors;

public class EffectRepositoryHolder {

    public Context context;
    public final AppExecutors repository;

    public EffectRepositoryHolder(Context context) {
        // Keeps the application context, so no Activity is held.
        this.context = context.getApplicationContext();
        this.repository = AppExecutors.INSTANCE;
    }

}
