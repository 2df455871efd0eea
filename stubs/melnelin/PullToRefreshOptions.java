// Stand-in for the pull-to-refresh library's options (ActionBar-PullToRefresh), under the name the
// code gives it.
package melnelin;

public final class PullToRefreshOptions {
    final PullHeaderTransformer headerTransformer;

    private PullToRefreshOptions(Builder builder) {
        headerTransformer = builder.headerTransformer;
    }

    public static Builder defaults() {
        return new Builder();
    }

    public static final class Builder {
        private PullHeaderTransformer headerTransformer;

        public Builder headerTransformer(PullHeaderTransformer headerTransformer) {
            this.headerTransformer = headerTransformer;
            return this;
        }

        public PullToRefreshOptions build() {
            return new PullToRefreshOptions(this);
        }
    }
}
