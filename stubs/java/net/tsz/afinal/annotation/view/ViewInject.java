// Stand-in for the afinal library's view annotation: marks a field FinalActivity fills with findViewById.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	/** 点击时调用的 public name(View) 方法名 */
	String click() default "";

	/** 列表项点击时调用的 public name(AdapterView, View, int, long) 方法名 */
	String itemClick() default "";
}
