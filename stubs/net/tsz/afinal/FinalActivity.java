/*
 * Stand-in for afinal's FinalActivity (net.tsz.afinal): only its injector, which fills an
 * activity's @ViewInject fields and binds their click methods.
 */
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity {

    /** Call after setContentView: each @ViewInject field gets findViewById(id); click names a public method(View). */
    public static void initInjectedView(final Activity activity) {
        for (Field field : activity.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = activity.findViewById(inject.id());
            try {
                field.setAccessible(true);
                field.set(activity, view);
                if (view != null && inject.click().length() > 0) {
                    final Method method = activity.getClass().getMethod(inject.click(), View.class);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                method.invoke(activity, v);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
