// MicroEmulator class loader, child-first over target/classes (the suite instrumented as on a phone) and target/test-classes.
package harness;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.classloader.MIDletClassLoaderConfig;

/**
 * Child-first: a class found in our directories is defined here, even if the parent has one of the
 * same name.
 */
final class MidletLoader extends MIDletClassLoader {
    final File classes;
    private final String tests;

    private MidletLoader(File classes, URL tests) {
        super(MidletLoader.class.getClassLoader());
        this.classes = classes;
        this.tests = tests.toString();
    }

    /** Over the project classes (system property harness.classes, else test-classes/../classes) and the test's own directory. */
    static MidletLoader forTest(Class<?> testClass) throws Exception {
        URL tests = testClass.getProtectionDomain().getCodeSource().getLocation();
        // By default, the classes directory next to the directory holding the test class.
        String classes = new File(new File(tests.toURI()).getParentFile(), "classes").getPath();
        MidletLoader loader = new MidletLoader(new File(System.getProperty("harness.classes", classes)), tests);
        MIDletClassLoaderConfig config = new MIDletClassLoaderConfig();
        config.addAppClassPath(loader.classes.getPath());
        config.setDelegationType("delegating"); // what is not ours comes from the parent: MIDP API, JUnit, harness
        loader.configure(config, true);
        // The test directory is searched as well as the application class path configured above.
        loader.addURL(tests);
        return loader;
    }

    @Override
    public boolean classLoadByParent(String name) { // MicroEmulator's own rule: java.*, javax.*
        // harness classes always come from the parent, so the runner and the tests share one Phone
        // and its static state. m3g and sensor classes are found here, although they are javax.
        return name.startsWith("harness.") || super.classLoadByParent(name)
                && !name.startsWith("javax.microedition.m3g.") && !name.startsWith("javax.microedition.sensor.");
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // only classes in our directories are defined here (MIDletClassLoader would copy the parent's too)
        URL url = classLoadByParent(name) ? null : findResource(name.replace('.', '/') + ".class");
        if (url == null) {
            throw new ClassNotFoundException(name);
        }
        // MicroEmulator instruments the suite's classes; test classes and the stand-ins for what the phone or the
        // network brings (what pom.xml keeps out of the JAR) are defined as compiled, so they may use lambdas
        if (!url.toString().startsWith(tests) && !name.matches("(javax|org|com\\.nokia|standin)\\..*")) {
            // MicroEmulator's path, which instruments the class before defining it.
            return super.findClass(name);
        }
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(url.toURI()));
            // Defined from the file's bytes unchanged.
            return defineClass(name, bytes, 0, bytes.length);
        } catch (Exception e) {
            // A read failure is reported as not found, with the cause attached.
            throw new ClassNotFoundException(name, e);
        }
    }
}
