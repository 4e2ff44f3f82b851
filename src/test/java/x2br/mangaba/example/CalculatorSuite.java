package x2br.mangaba.example;

import org.junit.runner.RunWith;

import x2br.mangaba.runners.MangabaSuiteRunner;
import x2br.mangaba.runners.MangabaSuiteRunner.MangabaSuiteClasses;

/**
 * Example suite: its report gathers the features and unit tests of its member classes.
 */
@RunWith(MangabaSuiteRunner.class)
@MangabaSuiteClasses(name = "Calculator suite", value = { CalculatorSpecification.class })
public class CalculatorSuite {
}
