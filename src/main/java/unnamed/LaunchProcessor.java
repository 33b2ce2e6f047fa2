/*
 * Annotation processor step that gathers every class marked with SceneSdkDoLaunch and writes one
 * generated Java source listing them. process reports an error for each non-class element, derives
 * a package and simple class name from the first accepted class's superclass chain, and records
 * each accepted class's qualified name in iteration order. It then builds the source text in a
 * StringBuilder, treating the first handler differently from the rest, and writes it through the
 * Filer under the proxyCls name. True means the file was written; false means nothing was
 * annotated, no class qualified, or writing failed.
 */
package unnamed;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunch;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

public class LaunchProcessor extends BaseProcessor {
	public LaunchProcessor(Types typeUtils, Filer filer, Elements elementUtils, Messager messager) {
		super(typeUtils, filer, elementUtils, messager);
	}

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		final Set<? extends Element> annotated = roundEnv.getElementsAnnotatedWith(SceneSdkDoLaunch.class);
		// With no annotated elements in this round nothing is generated and the annotation is not
		// claimed.
		if (annotated.size() <= 0) {
			return false;
		}
		
		final List<String> handlers = new ArrayList<>();	//启动处理器列表
		String pack = "";
		String mainActivity = "";

		for (Element e : annotated) {
			if (e.getKind() != ElementKind.CLASS) {
				messager.printMessage(Diagnostic.Kind.ERROR, String.format(StringCrypto.encrypt(""), SceneSdkDoLaunch.class.getSimpleName()));
				continue;
			}
			TypeElement typeElement = (TypeElement) e;
			// Only the first accepted class sets pack and mainActivity; later classes only add
			// their names to handlers.
			if ((pack == null || pack.equals(""))) {
				// Climbs superclasses until the next one has the fixed qualified name, keeping the
				// class just below it; if no ancestor matches, the walk stops at the root class
				// whose superclass kind is NONE, so X extends Object ends at Object itself.
				TypeElement main = typeElement;
				// 找到启动此类的最终父类
				while (main.getSuperclass().getKind() != TypeKind.NONE) {
					TypeElement superElement = (TypeElement) types.asElement(main.getSuperclass());
					if (((StringCrypto.encrypt(""))).equals(superElement.getQualifiedName().toString())) {
						break;
					} else {
						main = superElement;
					}
				}
				pack = elements.getPackageOf(main).toString();
				mainActivity  = main.getSimpleName().toString();
			}
			handlers.add(typeElement.getQualifiedName().toString());
		}
		// Reached when every annotated element was rejected as a non-class.
		if (handlers.isEmpty()) {
			return false;
		}

		String proxyCls = StringCrypto.encrypt("");
		StringBuilder sb = new StringBuilder();
		sb.append(StringCrypto.encrypt(""));
		sb.append(StringCrypto.encrypt(""));
		sb.append(String.format(StringCrypto.encrypt(""), pack, mainActivity));
		sb.append(String.format(StringCrypto.encrypt(""), proxyCls));
		sb.append(String.format(StringCrypto.encrypt(""), mainActivity));
		sb.append(StringCrypto.encrypt(""));
		sb.append(StringCrypto.encrypt(""));
		sb.append(StringCrypto.encrypt(""));
		sb.append(StringCrypto.encrypt(""));
		// 添加第一个Handler
		sb.append(String.format(StringCrypto.encrypt(""), handlers.get(0)));
		sb.append(String.format(StringCrypto.encrypt(""), mainActivity));
		sb.append(String.format(StringCrypto.encrypt(""), mainActivity));

		for (int i = 1; i < handlers.size(); i++) {
			sb.append(String.format(StringCrypto.encrypt(""), handlers.get(i)));
			sb.append(StringCrypto.encrypt(""));
			sb.append(StringCrypto.encrypt(""));
		}
		sb.append(StringCrypto.encrypt(""));
		sb.append(StringCrypto.encrypt(""));

		try {
			messager.printMessage(Diagnostic.Kind.NOTE, (StringCrypto.encrypt("")));
			JavaFileObject sourceFile = filer.createSourceFile(StringCrypto.encrypt("") + proxyCls);
			Writer writer = sourceFile.openWriter();
			writer.write(sb.toString());
			writer.flush();
			writer.close();
			messager.printMessage(Diagnostic.Kind.NOTE, (StringCrypto.encrypt("")));
		} catch (Exception e) {
			// Any failure while creating or writing the file becomes a compiler error carrying the
			// exception's message.
			messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage());
			return false;
		}

		return true;
	}
}
