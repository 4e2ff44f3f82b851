package x2br.mangaba.util;

/**
 * Usado apenas para requisitar classe por reflexao. Nao permite parametros para
 * o construtor.
 */
public class FakeUtil {
	
	/**
	 * Returns null when clazz cannot be instantiated; the exception is discarded.
	 */
	public static <T> T fakeObjet(Class<T> clazz){
		T i = null;
		try {
			i = clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {} 
		return i;
	}

}
