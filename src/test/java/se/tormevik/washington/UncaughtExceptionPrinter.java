package se.tormevik.washington;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * On a device an exception that no code catches ends the app's process; here one JVM runs all test
 * classes, and Crashlytics' handler (set up by the app's start) would end it with System.exit when no
 * other handler is set, leaving no trace of the exception. This listener (surefire's `listener`
 * property in app/pom.xml) sets a handler that prints it, so the log names it and the run goes on.
 */
public class UncaughtExceptionPrinter extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.err.println("Uncaught exception on " + thread.getName() + ":");
            error.printStackTrace();
        });
    }
}
