/*
 * An annotation processor that, for each type carrying the AutoCopy annotation, writes a companion
 * source class whose static assign method copies fields from a source instance into a target and
 * returns the target. process walks every annotated element, writes the file through the Filer,
 * and relies on the private helpers to derive bean-style accessor names from each field. The
 * generated code compiles only if the annotated type exposes matching getters and setters.
 */
package pl.ixranix.auto.copy.processor;

import com.google.auto.service.AutoService;

import java.beans.Introspector;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.Name;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.util.ElementFilter;
import javax.tools.JavaFileObject;

import org.apache.commons.lang3.StringUtils;

@SupportedAnnotationTypes("pl.ixranix.auto.copy.AutoCopy")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
@AutoService(Processor.class)
public class AutoCopyProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> typeElements, RoundEnvironment roundEnv)
    {
        for (TypeElement annotation : typeElements) {
            for (Element element : roundEnv.getElementsAnnotatedWith(annotation)) {
                // Assumes the annotation sits only on types; any other annotated element would
                // throw ClassCastException here.
                final TypeElement typedElement = (TypeElement) element;
                Name simpleClassName = typedElement.getSimpleName();
                Name qualifiedClassName = typedElement.getQualifiedName();
                // Empty for the unnamed package, which the prefix logic below turns into no
                // package clause.
                Name qualifiedPackageName = processingEnv.getElementUtils().getPackageOf(element).getQualifiedName();
                try {
                    // Generates a sibling type named with an "Object" suffix, e.g. com.x.Foo
                    // becomes com.x.FooObject, and a nested com.x.Outer.Foo a top-level
                    // com.x.FooObject. The Filer rejects creating the same type twice, and that
                    // error stops compilation.
                    String packagePrefix = qualifiedPackageName.length() == 0 ? "" : qualifiedPackageName + ".";
                    JavaFileObject f = processingEnv.getFiler().createSourceFile(packagePrefix + simpleClassName + "Object");
                    try (Writer w = f.openWriter()) {
                        if (!packagePrefix.isEmpty()) {
                            w.write("package " + qualifiedPackageName + ";\n");
                        }
                        w.write("\n");
                        w.write("public class " + simpleClassName + "Object {\n");
                        w.write("    public static " + qualifiedClassName + " assign(" + qualifiedClassName + " target, " + qualifiedClassName + " source) {\n");

                        // getEnclosedElements yields only members declared in this type, so
                        // inherited fields are not copied.
                        for (VariableElement field : ElementFilter.fieldsIn(typedElement.getEnclosedElements())) {
                            // Static fields are not per-instance state, and final fields have no
                            // setter to call.
                            if (field.getModifiers().contains(Modifier.STATIC) || field.getModifiers().contains(Modifier.FINAL)) {
                                continue;
                            }
                            // For a field "name" this writes target.setName(source.getName()); for
                            // a primitive boolean "active" it writes
                            // target.setActive(source.isActive()).
                            w.write("        target." + setter(field) + "(source." + getter(field) + "());\n");
                        }

                        w.write("        return target;\n");
                        w.write("    }\n");
                        w.write("}\n");
                    }
                } catch (IOException e) {
                    // process cannot throw checked exceptions, so write failures surface unchecked
                    // and abort the compilation.
                    throw new UncheckedIOException(e);
                }
            }
        }
        // Returning false leaves the annotation unclaimed, so other processors may still handle
        // it.
        return false;
    }

    private String getter(VariableElement field) {
        return (hasBooleanType(field) ? "is" : "get") + capitalizedName(field);
    }

    private String setter(VariableElement field) {
        return "set" + capitalizedName(field);
    }

    /**
     * Only primitive boolean counts; a boxed Boolean has kind DECLARED and gets a "get" prefix.
     */
    private boolean hasBooleanType(VariableElement field) {
        return field.asType().getKind() == TypeKind.BOOLEAN;
    }

    // Names whose capitalized form would not decapitalize back (e.g. "xValue") are kept as they are
    private String capitalizedName(VariableElement field) {
        String simpleName = field.getSimpleName().toString();
        String capitalizedName = StringUtils.capitalize(simpleName);
        // For "name", capitalize gives "Name" and decapitalize restores "name", so "Name" is used.
        return Introspector.decapitalize(capitalizedName).equals(simpleName) ? capitalizedName : simpleName;
    }
}
