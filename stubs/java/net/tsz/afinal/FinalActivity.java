// Stand-in for the afinal library's FinalActivity: after setContentView it fills @ViewInject fields and binds their clicks.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		// Only this layout-id overload injects, and only click and itemClick are bound; afinal's
		// FinalActivity also injects for the View overloads and binds long clicks and selection.
		super.setContentView(layoutResID);
		for (Field field : getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View view = findViewById(inject.id());
			try {
				field.setAccessible(true);
				field.set(this, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			if (view == null) {
				continue;
			}
			if (inject.click().length() > 0) {
				final Method m = findMethod(inject.click(), View.class);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						invoke(m, v);
					}
				});
			}
			if (inject.itemClick().length() > 0 && view instanceof AdapterView) {
				final Method m = findMethod(inject.itemClick(), AdapterView.class, View.class, int.class, long.class);
				((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						invoke(m, parent, v, position, id);
					}
				});
			}
		}
	}

	/** 找不到方法时返回 null，点击即无动作 */
	private Method findMethod(String name, Class<?>... types) {
		try {
			Method m = getClass().getMethod(name, types);
			m.setAccessible(true);
			return m;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private void invoke(Method m, Object... args) {
		if (m == null) {
			return;
		}
		try {
			m.invoke(this, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof Error) {
				throw (Error) t;
			}
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
