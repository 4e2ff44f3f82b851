/*
 * A ParamFactory whose getValue ignores its input and always returns null.
 */
package x2br.mangaba.factories;

import x2br.mangaba.ParamFactory;

public class NoneParaFactory implements ParamFactory<Object> {

    
    public Object getValue(String value) {
        return null;
    }
}
