/*
 * Keeps the report models of a test run in one lazily created shared instance. It holds one
 * SummaryReportModel per test class, in a map keyed by the class's fully qualified name, plus at
 * most one suite-wide model. The create methods build feature, scenario, step and unit-test
 * models, and each takes the next number from one static counter, so ids are unique across every
 * model type. To produce a report, get or create a model first and then call a generate method.
 * That method runs the model's process step, merges it into the HTML template under the key "srm"
 * and writes the result through MangabaUtil.
 */
package x2br.mangaba;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import x2br.mangaba.template.TemplateEngine;
import x2br.mangaba.template.impl.HtmlEngine;
import x2br.mangaba.template.model.FeatureModel;
import x2br.mangaba.template.model.ScenarioModel;
import x2br.mangaba.template.model.StepModel;
import x2br.mangaba.template.model.SummaryReportModel;
import x2br.mangaba.template.model.UnitTestModel;
import x2br.mangaba.util.MangabaUtil;

public class Mangaba {
	
	/**
	 * Created on the first getInstance call and kept for the life of the class; the clear methods
	 * reset its models, never the instance itself.
	 */
	private static Mangaba mangabaInstance = null;
	/**
	 * Shared counter for every model created here; because of the post-increment the first model
	 * gets 1, the next 2, and it is never reset.
	 */
	private static int id = 1;
	/**
	 * Loaded when the class initializes; getI18nValue reads keys from it, and ResourceBundle
	 * throws MissingResourceException for an absent key.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("i18n/mangaba");
	private Map<String, SummaryReportModel> summaryReportMap;
	private SummaryReportModel suiteSummaryReportModel;
	

	private Mangaba() {
		System.out.println("******** START MANGABA *******");
		summaryReportMap = new HashMap<String, SummaryReportModel>();
	}
	
	public static Mangaba getInstance() {
		if(null == mangabaInstance)
			mangabaInstance = new Mangaba();
		return mangabaInstance;
	}
	
	/**
	 * Looks the model up by fully qualified name but labels a new one with the simple name;
	 * repeated calls for the same class return the same model until clearSummaryReportModel(Class)
	 * removes it.
	 */
	public SummaryReportModel getSummaryReportModel(Class testClassName) {
		if (!summaryReportMap.containsKey(testClassName.getName())) {
			System.out.println("CRIANDO getSummaryReportModel:" + testClassName.getSimpleName());
			summaryReportMap.put(testClassName.getName(), new SummaryReportModel(id++, new Date(), "App01", "v1.0.0", testClassName.getSimpleName()));
		}
		return summaryReportMap.get(testClassName.getName());
	}	
	
	public SummaryReportModel getSuiteSummaryReportModel() {
		return suiteSummaryReportModel;
	}
	
	/**
	 * Only the first call after a clear builds the model; later calls ignore their argument and
	 * return the existing one.
	 */
	public SummaryReportModel createSuiteSummaryReportModel(Class testClassName) {
			if (!hasSuiteSummaryReportModel()) {
				suiteSummaryReportModel = new SummaryReportModel(id++, new Date(), "App01", "v1.0.0", testClassName.getSimpleName());
			}
		return suiteSummaryReportModel;
	}
	
	public FeatureModel createFeatureModel(String name, String methodName, String description) {
			return new FeatureModel(id++, name, methodName, description);
	}	

	public ScenarioModel createScenarioModel(String methodName, String description) {
			return new ScenarioModel(id++, methodName, description);
	}
	
	public StepModel createStepModell(String description, int duration) {
			return new StepModel(id++, description, duration);
	}
	
	public UnitTestModel createUnitTestModell(String testClassName, String name, int duration, boolean passed) {
        return new UnitTestModel(id++, testClassName, name, duration, passed);
	}
	
	public void clearSummaryReportModel() {
		System.out.println("******** CLEAN SUITE SUMMARY REPORT *******");
		suiteSummaryReportModel = null;
	}
	
	public void clearSummaryReportModel(Class testClassName) {
		System.out.println("******** CLEAN SUMMARY REPORT *******:"+testClassName.getName());
		summaryReportMap.remove(testClassName.getName());
	}	
		
	public boolean hasSuiteSummaryReportModel() {
		return suiteSummaryReportModel != null;
	}
	
	public static String getI18nValue(String key) {
		return rb.getString(key);
	}   	

	/**
	 * Generate a test specification report in html
	 * @param featureName Class name of the report
	 */
	public void generateSuiteReport(String featureName){
		if (suiteSummaryReportModel != null) {			
			Map<String, Object> params = new HashMap<String, Object>();
			suiteSummaryReportModel.process();
	
			params.put("srm", suiteSummaryReportModel);
			TemplateEngine engine = new HtmlEngine();
			String result = engine.merge("mangaba_report_template.html", params);
	
			try {
	            MangabaUtil.write(suiteSummaryReportModel.getTestClassName(), "Report_" + featureName + ".html", result);
	        } catch (IOException ex) {
	            Logger.getLogger(HtmlEngine.class.getName()).log(Level.SEVERE, null, ex);
	        }
		}// End If
	}//End generateSuiteReport
	
	/**
	 * Generate a test specification report in html
	 * @param featureName Class name of the report
	 */
	public void generateSpecificationReport(String featureName){
		
		// The map key is the fully qualified class name, so featureName must be given in that
		// form; any other value writes nothing.
		if (summaryReportMap.containsKey(featureName)) {
			SummaryReportModel srm = summaryReportMap.get(featureName);
			Map<String, Object> params = new HashMap<String, Object>();
			srm.process();
	
			params.put("srm", srm);
			TemplateEngine engine = new HtmlEngine();
			String result = engine.merge("mangaba_report_template.html", params);
	
			try {
				// With a suite model present, the suite's test class name is passed as the first
				// argument to write; otherwise an empty string takes its place.
				if(hasSuiteSummaryReportModel()){
		            MangabaUtil.write(suiteSummaryReportModel.getTestClassName(), "Report_" + featureName + ".html", result);					
				} else {
		            MangabaUtil.write("", "Report_" + featureName + ".html", result);
				}
	        } catch (IOException ex) {
	            Logger.getLogger(HtmlEngine.class.getName()).log(Level.SEVERE, null, ex);
	        }
		}// End If
	}//End generateSpecificationReport	
}
