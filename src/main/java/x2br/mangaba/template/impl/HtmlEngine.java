/*
 * Renders a report page by building and configuring a Velocity engine on every merge call, then
 * writing the named template, filled from the params map, into a string that is returned.
 */
package x2br.mangaba.template.impl;

import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

import x2br.mangaba.template.TemplateEngine;

/**
 * Velocity engine that loads its templates from the class path.
 */
public class HtmlEngine implements TemplateEngine {

    @Override
    public String merge(String templateName, Map<String, Object> params) {
        // Nothing is kept between calls, so each report gets a freshly initialised engine.
        VelocityEngine engine = new VelocityEngine();
        engine.setProperty(RuntimeConstants.RESOURCE_LOADERS, "classpath");
        engine.setProperty("resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
        engine.init();

        StringWriter writer = new StringWriter();
        // Each key of params becomes a Velocity context variable, and the template file is read as
        // UTF-8.
        engine.getTemplate(templateName, "UTF-8").merge(new VelocityContext(params), writer);
        return writer.toString();
    }
}
