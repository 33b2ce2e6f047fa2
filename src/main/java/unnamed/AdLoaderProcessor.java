package unnamed;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.processor.annotation.AutoComponentAdLoader;

import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

public class AdLoaderProcessor extends BaseProcessor {

    public AdLoaderProcessor(Types typeUtils, Filer filer, Elements elementUtils, Messager messager) {
        super(typeUtils, filer, elementUtils, messager);
    }

    private boolean generateSource(String adSource, Map<Integer, String> adTypeNames, Set<String> interfaceNames) {
        String className = StringCrypto.encrypt("") + adSource + StringCrypto.encrypt("");

        StringBuilder builder = new StringBuilder();

        String packageName = StringCrypto.encrypt("") + adSource.toLowerCase() + StringCrypto.encrypt("");

        builder.append(StringCrypto.encrypt(""))
                .append(packageName)
                .append(StringCrypto.encrypt(""));

        builder.append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""));

        for (String name : interfaceNames) {
            builder.append(String.format(StringCrypto.encrypt(""), name));
        }
        builder.append(String.format(StringCrypto.encrypt(""), className));

        builder.append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""));

        builder.append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""));

        messager.printMessage(Diagnostic.Kind.NOTE, StringCrypto.encrypt("") + adSource);

        builder.append(String.format(StringCrypto.encrypt(""), adSource));
        builder.append(StringCrypto.encrypt(""));
        Set<Map.Entry<Integer, String>> adTypes = adTypeNames.entrySet();
        for (Map.Entry<Integer, String> adType : adTypes) {
            int type = adType.getKey();
            String loaderClassName = adType.getValue();

            builder.append(String.format(StringCrypto.encrypt(""), type));
            builder.append(String.format(StringCrypto.encrypt(""), loaderClassName));
            builder.append(StringCrypto.encrypt(""));
            builder.append(StringCrypto.encrypt(""));
        }

        builder.append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""));

        builder.append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""))
                .append(StringCrypto.encrypt(""));


        try {
            messager.printMessage(Diagnostic.Kind.NOTE, StringCrypto.encrypt("") + className + StringCrypto.encrypt(""));
            JavaFileObject source = filer.createSourceFile(packageName + StringCrypto.encrypt("") + className);
            Writer writer = source.openWriter();
            writer.write(builder.toString());
            writer.flush();
            writer.close();
            messager.printMessage(Diagnostic.Kind.NOTE, StringCrypto.encrypt("") + className + StringCrypto.encrypt(""));
            return true;
        } catch (Exception e) {
            messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage());
            return false;
        }
    }

    @Override
    public boolean process(Set<? extends TypeElement> set, RoundEnvironment roundEnvironment) {
        Set<? extends Element> elementsAnnotatedWith = roundEnvironment.getElementsAnnotatedWith(AutoComponentAdLoader.class);
        if (elementsAnnotatedWith.isEmpty()) {
            return false;
        }

        boolean result = false;
        Map<String, Map<Integer, String>> adSourceAdTypeNames = new HashMap<>();
        Set<String> interfaceNames = new HashSet<>();

        for (Element element : elementsAnnotatedWith) {
            if (element.getKind() != ElementKind.CLASS) {
                messager.printMessage(Diagnostic.Kind.ERROR, String.format(StringCrypto.encrypt(""), AutoComponentAdLoader.class.getSimpleName()));
                continue;
            }
            TypeElement typeElement = (TypeElement) element;
            interfaceNames.add(typeElement.getQualifiedName().toString());
            AutoComponentAdLoader annotation = element.getAnnotation(AutoComponentAdLoader.class);
            String adSource = annotation.adSource();
            int adType = annotation.adType();

            Map<Integer, String> adTypeNames = adSourceAdTypeNames.get(adSource);
            if (adTypeNames == null) {
                adTypeNames = new HashMap<>();
                adSourceAdTypeNames.put(adSource, adTypeNames);
            }
            if (adTypeNames.containsKey(adType)) {
                throw new IllegalArgumentException(String.format(StringCrypto.encrypt(""), AutoComponentAdLoader.class.getSimpleName(), adSource, adType));
            } else {
                adTypeNames.put(adType, typeElement.getSimpleName().toString());
            }
        }

        for (Map.Entry<String, Map<Integer, String>> entry : adSourceAdTypeNames.entrySet()) {
            String adSource = entry.getKey();
            Map<Integer, String> adTypeNames = entry.getValue();
            result |= generateSource(adSource, adTypeNames, interfaceNames);
        }

        return result;
    }
}
