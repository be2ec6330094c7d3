/* Stand-in for AppLog (not the real SDK): only what the project calls. */
package com.bytedance.applog;

public interface ILogger {
    void log(String log, Throwable throwable);
}
