// JUnit 4 runner: loads the test class through a MicroEmulator MIDletClassLoader and gives each test a fresh headless phone.
package harness;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;

public class MidletRunner extends BlockJUnit4ClassRunner {

    /**
     * JUnit is given the class as loaded by a new MidletLoader, so the test and the suite classes
     * it reaches come from that loader, one per test class.
     */
    public MidletRunner(Class<?> testClass) throws Exception {
        super(MidletLoader.forTest(testClass).loadClass(testClass.getName()));
    }

    @Override
    protected void runChild(FrameworkMethod method, RunNotifier notifier) {
        MidletLoader loader = (MidletLoader) getTestClass().getJavaClass().getClassLoader();
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        // Lets code that resolves classes through the thread's context loader find the suite's
        // classes for this test.
        Thread.currentThread().setContextClassLoader(loader);
        try {
            // Booting here gives every test method a fresh phone.
            Phone.boot(loader);
            super.runChild(method, notifier);
        } finally {
            try {
                // A failing destroy is only printed, so the context loader is still restored
                // below.
                Phone.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}
