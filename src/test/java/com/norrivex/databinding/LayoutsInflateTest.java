/*
 * Inflates every layout in two ways and reports all failures in one assertion message, instead of
 * stopping at the first failure. Binding classes are found by listing the databinding source
 * folder, and each one's static inflate(LayoutInflater) is called by reflection. Layouts are taken
 * from R.layout's fields, limited to those with an XML file under src/main/res/layout. Both tests
 * share one inflater built on an activity.
 */
package com.norrivex.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norrivex.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every screen's layout must inflate: through its bindings class where it has one, else through its id. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /**
     * An activity's inflater gives layouts an activity context and theme to resolve their
     * attributes against.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            Robolectric.buildActivity(AppCompatActivity.class).create().get());

    @Test
    public void everyBindingInflates() throws Exception {
        // The path is relative, so the test must run with the module folder as its working
        // directory; if the folder is not there, list() returns null and the loop throws.
        File dir = new File("src/main/java/com/norrivex/databinding");
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.java")) continue;
            // The file name gives the class name: FooBinding.java becomes
            // com.norrivex.databinding.FooBinding.
            Class<?> binding = Class.forName("com.norrivex.databinding." + name.replace(".java", ""));
            Method inflate = binding.getMethod("inflate", LayoutInflater.class);
            try {
                // invoke takes null because inflate is static; a failure inside it arrives wrapped
                // in InvocationTargetException.
                assertNotNull(inflate.invoke(null, inflater));
                count++;
            } catch (Exception e) {
                // Records the exception thrown inside inflate (the cause) where there is one, not
                // the reflection wrapper.
                failed.add(binding.getSimpleName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
        // Keeps the test from passing with an almost empty folder listing, where no bindings would
        // be tried at all.
        assertTrue(count > 100);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> failed = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            // Skips layouts from libraries, which have an R.layout field but no file in this
            // module.
            if (!new File("src/main/res/layout/" + layout.getName() + ".xml").exists()) continue;
            try {
                // With a parent but attachToRoot false, the root's layout parameters are read and
                // nothing is attached.
                inflater.inflate(layout.getInt(null), new FrameLayout(inflater.getContext()), false);
            } catch (Exception e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(layout.getName() + ": " + e + " / " + cause);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
