/*
 * Compiler input for the processor test: accessor names differ by field type (isActive,
 * getEnabled, getxValue), Person declares a static and a final field that must not be copied,
 * inherits a field from Base, and holds an annotated static nested class. source() fills every
 * copyable field and the inherited one.
 */
package demo;

class Base {
    String inherited;
    public String getInherited() { return inherited; }
    public void setInherited(String inherited) { this.inherited = inherited; }
}

// A copied static or final field, or a wrong accessor name, would not compile.
@pl.ixranix.auto.copy.AutoCopy
public class Person extends Base {
    /**
     * Neither of these two fields has a setter.
     */
    static int created;
    final String id = "";
    String name;
    boolean active;
    Boolean enabled;
    String xValue;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public Boolean getEnabled() { return enabled; }
    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
    public String getxValue() { return xValue; }
    public void setxValue(String xValue) { this.xValue = xValue; }

    // javac writes a top-level demo.NestedObject for it.
    @pl.ixranix.auto.copy.AutoCopy
    public static class Nested {
        String value;
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }

    public static Person source() {
        Person source = new Person();
        source.name = "Ann";
        source.active = true;
        source.enabled = true;
        source.xValue = "x";
        // Set only so the test can see the target's inherited field stay null.
        source.inherited = "source";
        return source;
    }
}
