/*
 * Holds the MagicApplication instance in a public final field and serves as a
 * SignInterceptor.SignConfig.
 */
package app.host;

import app.network.SignInterceptor;

import com.nb.finger.magic.MagicApplication;

public class AppHolder implements SignInterceptor.SignConfig {
    public final MagicApplication application;

    public AppHolder(MagicApplication application) {
        this.application = application;
    }
}
