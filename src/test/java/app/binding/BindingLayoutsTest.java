/*
 * Inflates every layout file under src/main/res/layout and every view binding class that can
 * inflate itself. It collects each failure's root cause instead of stopping at the first, then
 * asserts that none failed. Layouts are found by listing the resource folder and matched to
 * R.layout fields by name; bindings are found by listing compiled classes ending in Binding under
 * three packages.
 */
package app.binding;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.zenrador.myponta.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The layouts that the screens, dialogs, list items and custom views inflate hold the views their code finds. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /**
     * Themed with AppTheme so that theme attributes the layouts refer to resolve during inflation.
     */
    private final Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    /** Every layout of the app inflates, with the custom views in it, which look up and cast their own child views. */
    @Test
    public void everyLayoutInflatesWithItsCustomViews() throws Exception {
        List<String> failures = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) {
            // A file with no matching R.layout field throws NoSuchFieldException, which is not
            // caught here and fails the whole test.
            Field field = R.layout.class.getField(file.replace(".xml", ""));
            FrameLayout parent = new FrameLayout(context);
            try {
                try {
                    inflater.inflate(field.getInt(null), parent, false);
                } catch (InflateException e) {
                    // A merge root cannot inflate without attaching to a parent, so that error is
                    // retried with attachToRoot true; any other error is rethrown to the outer
                    // catch. String.valueOf turns a null message into "null", so this check cannot
                    // throw.
                    if (!String.valueOf(e.getMessage()).contains("<merge")) {
                        throw e;
                    }
                    inflater.inflate(field.getInt(null), parent, true);
                }
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are recorded; InflateException is one, so each broken
                // layout adds a line and the loop goes on.
                failures.add(field.getName() + ": " + rootCause(e));
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** Every view binding that inflates its own layout finds each view it binds, of the type it binds. */
    @Test
    public void everyInflatingViewBindingFindsItsViews() throws Exception {
        List<String> failures = new ArrayList<>();
        for (String pkg : new String[] {"app.binding", "binding", "databinding"}) {
            for (Class<?> type : bindings(pkg)) {
                Method inflate = inflateMethod(type);
                if (inflate == null) {
                    continue; // binds its screen's view only
                }
                try {
                    // The one-parameter form takes just the inflater; the two-parameter form also
                    // needs a parent, here a fresh FrameLayout.
                    Object binding = inflate.getParameterCount() == 1 ? inflate.invoke(null, inflater)
                            : inflate.invoke(null, inflater, new FrameLayout(context));
                    assertTrue(type.getSimpleName(), ((ViewBinding) binding).getRoot() != null);
                } catch (InvocationTargetException e) {
                    failures.add(type.getSimpleName() + ": " + rootCause(e));
                }
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    private static Throwable rootCause(Throwable e) {
        // Walks down to the innermost cause: an InvocationTargetException wrapping an
        // InflateException that wraps a ClassCastException yields the ClassCastException.
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e;
    }

    /** inflate(LayoutInflater), or inflate(LayoutInflater, ViewGroup) for a merge layout; null if neither. */
    private static Method inflateMethod(Class<?> type) {
        // Every one-parameter inflate is tried before any two-parameter one, so a binding that has
        // both is checked through inflate(LayoutInflater).
        for (int parameters = 1; parameters <= 2; parameters++) {
            for (Method m : type.getMethods()) {
                if (m.getName().equals("inflate") && m.getParameterCount() == parameters) {
                    return m;
                }
            }
        }
        return null;
    }

    private static List<Class<?>> bindings(String pkg) throws ClassNotFoundException {
        File dir = new File("target/classes", pkg.replace('.', '/')); // Maven runs tests in the project folder
        List<Class<?>> found = new ArrayList<>();
        for (String name : dir.list()) {
            if (name.endsWith("Binding.class")) {
                // Strips the 6 characters of ".class", so FooBinding.class becomes FooBinding,
                // then loads it from its package.
                Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                if (ViewBinding.class.isAssignableFrom(type)) {
                    found.add(type);
                }
            }
        }
        return found;
    }
}
