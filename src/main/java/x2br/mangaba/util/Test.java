/*
 * Scans Test's own methods by reflection and prints the signature string and Param count for each
 * method annotated with Params. In the shown code that is only teste, whose Param entries both use
 * IntFactory to turn text into Integer values.
 */
package x2br.mangaba.util;

import java.lang.reflect.Method;

import x2br.mangaba.ParamFactory;
import x2br.mangaba.annotations.Param;
import x2br.mangaba.annotations.Params;
import x2br.mangaba.annotations.Specification;

public class Test {
	
	static class IntFactory implements ParamFactory<Integer>{
		public Integer getValue(String value) {
			return Integer.valueOf(value);
		}
	}
	
	public static void main(String[] args) {
		for ( Method m : Test.class.getDeclaredMethods()){
			if (m.isAnnotationPresent(Params.class)){
				Params p = m.getAnnotation(Params.class);
				// For teste this prints "==>public int teste(int a, int b)  factories:2".
				System.out.println("==>"+p.signatureMethod()+"  factories:"+ p.factories().length);
			}
		}
		
	}
	
	@Specification(name="Teste 01",acceptanceCriteria="Mais um teste",userStory="")
	@Params(signatureMethod="public int teste(int a, int b)", factories={
			@Param(name="a", createWith=IntFactory.class),
			@Param(name="b", createWith=IntFactory.class),
			})
	public int teste(int a, int b){
		// Multiplication runs before the integer division, so a=3, b=5 gives 15/2 = 7.
		return a*b/2;
	}
	
}
