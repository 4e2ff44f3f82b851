/*
 * JUnit 4 class runner that runs a class's ordinary @Test methods plus one extra test per Example
 * method, each reusing the class's Specification method. During construction it collects the plain
 * tests, then takes the first Specification method and checks each Example method's signature. It
 * calls each Example method statically with a fresh ExampleBuilder and registers the feature in
 * the class summary report, and in the suite report when one exists. All tests are wrapped in
 * MangabaFrameworkMethod and served by computeTestMethods, and run attaches a MangabaListener to
 * the notifier before delegating.
 */
package x2br.mangaba.runners;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;

import x2br.mangaba.Mangaba;
import x2br.mangaba.annotations.Example;
import x2br.mangaba.annotations.Specification;
import x2br.mangaba.builders.ExampleBuilder;
import x2br.mangaba.listeners.MangabaListener;
import x2br.mangaba.template.model.FeatureModel;

public class MangabaRunner extends BlockJUnit4ClassRunner {

    /**
     * Filled by computeTests during construction and served as is by computeTestMethods.
     */
    protected LinkedList<FrameworkMethod> tests = new LinkedList<FrameworkMethod>();
    private MangabaListener mangabaListener;

    /**
     * Singleton, so the report models it holds accumulate across every runner in the JVM.
     */
    private Mangaba mangaba = Mangaba.getInstance();
    /**
     * Feature model of the Specification method that was picked; stays null when the class has
     * none.
     */
    private FeatureModel featureModel = null;
    /**
     * Generate the JUnit runner for the current class.
     *
     * @param cls the test class
     * @throws InitializationError
     */
    public MangabaRunner(Class<?> cls) throws InitializationError {
        // The superclass constructor validates the class before any of this runner's own tests are
        // computed.
        super(cls);
        
        // One listener per test class; it is only attached to a notifier in run.
        mangabaListener = new MangabaListener(cls);
        
        // Must follow super(cls) and the field initializers, because it fills the tests list.
        computeTests();
    }


    @Override
    public void run(RunNotifier notifier) {
        // Added on every call to run and never removed, so repeated runs on one notifier add it
        // again.
        notifier.addListener(mangabaListener);

        super.run(notifier);
    }

    /**
     * Collects the plain JUnit test methods of the test class, then the tests built from its
     * {@link Example} methods.
     *
     * @throws InitializationError
     */
    protected void computeTests() throws InitializationError {

        // Null target name and null builder make MangabaFrameworkMethod invoke the method directly
        // and record its outcome as a unit test.
        for (FrameworkMethod fm : super.computeTestMethods()) {
            tests.add(new MangabaFrameworkMethod(fm.getMethod(), null, null));
        }
        
        computeFeatureTests();
    }


    protected void computeFeatureTests() throws InitializationError {



        // Stays null without a Specification method, and then any Example method fails the check
        // below.
        FrameworkMethod featureMethod = null;

        // Mapping of the Feature
        for (FrameworkMethod method : getTestClass().getAnnotatedMethods(Specification.class)) {
            Specification feature = method.getAnnotation(Specification.class);

            featureModel = mangaba.createFeatureModel(feature.name(), method.getName(), feature.acceptanceCriteria());

            featureMethod = method;
            // Only the first Specification method returned is used; any others are ignored.
            break;
        }

        // Mapping of the scenario
        for (FrameworkMethod method : getTestClass().getAnnotatedMethods(Example.class)) {
            ExampleBuilder sb = null;

            Example templateScenario = method.getAnnotation(Example.class);

            Object instance = null;
            
            // validation of the creator method
            if (featureMethod == null) {
                // Each failed check prints its message and throws InitializationError, so one
                // malformed Example method aborts building the runner for the whole class.
                System.out.println("Exception during initialization as method " + method.getName() + " has no Specification method to run.");
                throw new InitializationError("Exception during initialization as method " + method.getName() + " has no Specification method to run.");
            }
            if (!Modifier.isStatic(method.getMethod().getModifiers())) {
                System.out.println("Exception during initialization as method " + method.getName() + " must be static.");
                throw new InitializationError("Exception during initialization as method " + method.getName() + " must be static.");
            }
            if (method.getMethod().getReturnType() != ExampleBuilder.class) {
                System.out.println("Exception during initialization as method " + method.getName() + " return type should be ExampleBuilder");
                throw new InitializationError("Exception during initialization as method " + method.getName() + " return type should be ExampleBuilder");
            }
            if (method.getMethod().getParameterTypes().length != 1) {
                System.out.println("Exception during initialization as method " + method.getName() + " should have one parameter ExampleBuilder type.");
                throw new InitializationError("Exception during initialization as method " + method.getName() + " should have one parameter ExampleBuilder type.");
            }
            if (method.getMethod().getParameterTypes().length == 1) {
                if (method.getMethod().getParameterTypes()[0] != ExampleBuilder.class) {
                    System.out.println("Exception during initialization as method " + method.getName() + " parameter should have ExampleBuilder type.");
                    throw new InitializationError("Exception during initialization as method " + method.getName() + " parameter should have ExampleBuilder type.");
                }

            }
            if (method.getMethod().getReturnType() != ExampleBuilder.class) {
                System.out.println("Exception during initialization as method " + method.getName() + " return type should be ExampleBuilder");
                throw new InitializationError("Exception during initialization as method " + method.getName() + " return type should be ExampleBuilder");
            }

            // The same featureModel is passed to addFeature once per Example method, so three
            // Example methods pass it three times.
            mangaba.getSummaryReportModel(getTestClass().getJavaClass()).addFeature(featureModel);
            
            if (mangaba.hasSuiteSummaryReportModel()) {
                System.out.println("\n****** Add a feature na SUITE!!!\n");
                mangaba.getSuiteSummaryReportModel().addFeature(featureModel);
            }
            
            // Each Example method gets its own builder, tied to the test class, the method name
            // and the shared feature model.
            sb = new ExampleBuilder(getTestClass().getJavaClass(), method.getName(), featureModel);

            try {
                // Invoke ignores the receiver for a static method. The builder filled in by the
                // call is what the generated test later evaluates, and an exception from the
                // Example method arrives wrapped in InvocationTargetException.
                instance = method.getMethod().invoke(getTestClass().getJavaClass(), sb);

            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                Logger.getLogger(MangabaRunner.class.getName()).log(Level.SEVERE, null, ex);
                // Logged, then rethrown so the runner fails to build.
                throw new InitializationError(ex);
            }

            // Reuses the Specification method, named "exampleMethod.specMethod" (for example
            // "example1.checkout"). Because equality includes the target name, several Example
            // tests on one Specification method stay distinct.
            tests.add(new MangabaFrameworkMethod(featureMethod.getMethod(), method.getName(), sb));

        }
    }


    @Override
    protected List<FrameworkMethod> computeTestMethods() {
        // Returns the live list rather than a copy.
        return tests;
    }

    protected void validateInstanceMethods(List<Throwable> errors) {
        validatePublicVoidNoArgMethods(After.class, false, errors);
        validatePublicVoidNoArgMethods(Before.class, false, errors);
        // true requires @BeforeClass methods to be static.
        validatePublicVoidNoArgMethods(BeforeClass.class, true, errors);

        validateTestMethods(errors);
    }
}
