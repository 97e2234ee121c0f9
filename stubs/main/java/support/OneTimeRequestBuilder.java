// Stand-in for AndroidX WorkManager's OneTimeWorkRequest.Builder (not served here, renamed
// support.OneTimeRequestBuilder in the app).
package support;

import requests.RequestBuilder;

public final class OneTimeRequestBuilder extends RequestBuilder {
    public OneTimeRequestBuilder(Class<?> workerClass) {
        super(workerClass);
    }

    @Override
    public OneTimeRequest build() {
        return new OneTimeRequest(workSpec);
    }
}
