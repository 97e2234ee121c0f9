// Stand-in for AndroidX WorkManager's WorkRequest.Builder (not served here, renamed
// requests.RequestBuilder in the app): holds the work spec the caller edits, and builds the request.
package requests;

import specs.WorkSpecRecord;

public abstract class RequestBuilder {
    public final WorkSpecRecord workSpec;

    protected RequestBuilder(Class<?> workerClass) {
        this.workSpec = new WorkSpecRecord(workerClass);
    }

    public abstract Object build();
}
