// Stand-in for AndroidX WorkManager's NetworkType (not served here): the network a request's
// Constraints ask for; WorkManager treats every type but NOT_REQUIRED as a connected network.
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED
}
