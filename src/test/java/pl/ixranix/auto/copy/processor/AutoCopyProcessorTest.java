/*
 * Compiles the demo Person source into a temporary directory, loads the output through a new class
 * loader, and calls the generated PersonObject.assign once, before any test, with a fresh Person
 * as target and Person.source() as source. Each test then reads one field of that same target, or,
 * for the nested class, makes its own copy. Compilation must return 0 before anything is loaded,
 * so generated code that does not compile fails every test at setup.
 */
package pl.ixranix.auto.copy.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

// Compiles src/test/resources/demo/Person.java with the JDK's compiler and the test class path, naming
// no processor, so that javac finds AutoCopyProcessor through META-INF/services as a user's build does.
public class AutoCopyProcessorTest {

    private static Class<?> person;
    private static Object target;
    /**
     * Holds what assign returns, which must be the target object itself.
     */
    private static Object assigned;
    /**
     * Kept so the nested test loads its classes from the same output directory.
     */
    private static ClassLoader loader;

    @BeforeClass
    public static void compileAndAssign() throws Exception {
        File out = Files.createTempDirectory("auto-copy").toFile();
        String fixture = new File(AutoCopyProcessorTest.class.getResource("/demo/Person.java").toURI()).getPath();
        // Null streams send compiler messages to the standard console; a nonzero result fails
        // setup.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-classpath", System.getProperty("java.class.path"), "-d", out.getPath(), fixture));
        // Classes outside the output directory are looked up in the test's own loader.
        loader = new URLClassLoader(new URL[] {out.toURI().toURL()}, AutoCopyProcessorTest.class.getClassLoader());
        person = loader.loadClass("demo.Person");
        target = person.getConstructor().newInstance();
        // Reflection is needed throughout because the demo classes exist only after this compile.
        assigned = loader.loadClass("demo.PersonObject").getMethod("assign", person, person).invoke(null, target, person.getMethod("source").invoke(null));
    }

    private static Object field(Class<?> declaring, String name) throws Exception {
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        // Always reads from the shared target, whatever class declares the field.
        return field.get(target);
    }

    @Test
    public void assignCopiesTheSourceIntoTheTarget() throws Exception {
        assertSame(target, assigned);
        assertEquals("Ann", field(person, "name"));
    }

    @Test
    public void booleanUsesIsBooleanWrapperUsesGetAndXValueKeepsItsCase() throws Exception {
        assertEquals(true, field(person, "active"));
        assertEquals(true, field(person, "enabled"));
        assertEquals("x", field(person, "xValue"));
    }

    @Test
    public void inheritedFieldsAreNotCopied() throws Exception {
        // The source's inherited value is "source", so null here shows assign skips Base's field.
        assertNull(field(person.getSuperclass(), "inherited"));
    }

    @Test
    public void aNestedClassGetsATopLevelSiblingInItsPackage() throws Exception {
        Class<?> nested = loader.loadClass("demo.Person$Nested");
        Object source = nested.getConstructor().newInstance();
        nested.getMethod("setValue", String.class).invoke(source, "nested");
        // Copies into a fresh Nested, whose getValue must then return "nested".
        Object copy = loader.loadClass("demo.NestedObject").getMethod("assign", nested, nested).invoke(null, nested.getConstructor().newInstance(), source);
        assertEquals("nested", nested.getMethod("getValue").invoke(copy));
    }
}
