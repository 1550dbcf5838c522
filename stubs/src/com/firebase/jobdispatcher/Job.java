// Stand-in for Firebase JobDispatcher's Job: the service to start, its tag and its constraints.
package com.firebase.jobdispatcher;

public class Job {
    final Class<? extends JobService> service;
    final String tag;
    final int constraints;

    Job(Builder builder) {
        this.service = builder.service;
        this.tag = builder.tag;
        this.constraints = builder.constraints;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private int constraints;

        public Builder setService(Class<? extends JobService> service) { this.service = service; return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setConstraints(int... constraints) {
            // Each call adds to the constraints of earlier calls, while the library's
            // setConstraints replaces them.
            for (int constraint : constraints) this.constraints |= constraint;
            return this;
        }
        public Job build() { return new Job(this); }
    }
}
