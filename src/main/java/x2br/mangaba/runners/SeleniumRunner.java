/*
 * Plain JUnit 4 class runner that attaches a SeleniumRunListener to the notifier for the length of
 * each run. One listener instance per runner is reused across runs.
 */
package x2br.mangaba.runners;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

import x2br.mangaba.listeners.SeleniumRunListener;

public class SeleniumRunner extends BlockJUnit4ClassRunner {

    private SeleniumRunListener seleniumRunListener = new SeleniumRunListener();

    public SeleniumRunner(Class klass) throws InitializationError {
        super(klass);
    }

    @Override
    public void run(final org.junit.runner.notification.RunNotifier notifier) {
        try {
            notifier.addListener(seleniumRunListener);
            super.run(notifier); //continua a execução dos testes
        } finally {
            // Removing it in finally, even when the run throws, keeps it from receiving events of
            // later runs on the same notifier.
            notifier.removeListener(seleniumRunListener);
        }
    }
}
