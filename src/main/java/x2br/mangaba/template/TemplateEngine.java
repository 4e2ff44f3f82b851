package x2br.mangaba.template;

import java.util.Map;

/**
 * Merges a named template with the given params into the report's text.
 */
public interface TemplateEngine {

    String merge(String templateName, Map<String, Object> params);
}
