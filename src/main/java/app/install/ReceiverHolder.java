/*
 * Holds one PackageInstallReceiver reference in a public field.
 */
package app.install;

public class ReceiverHolder {
    public PackageInstallReceiver receiver;

}
