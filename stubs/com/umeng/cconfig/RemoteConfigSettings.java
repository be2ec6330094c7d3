/* Stand-in for Umeng (not the real SDK): only what the project calls. */
package com.umeng.cconfig;

public class RemoteConfigSettings {
    boolean autoUpdate;

    public static class Builder {
        private final RemoteConfigSettings settings = new RemoteConfigSettings();

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            settings.autoUpdate = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return settings;
        }
    }
}
