// Stand-in for the desugar runtime's ThrowableExtension (added to an app by Android's desugaring
// build step, not served by any registry here): prints a throwable's stack trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
