// Stand-in for NeoForge's FML mod loading: reads META-INF/neoforge.mods.toml from the mods' class
// loader, applies the mixin configs it names, finds the @Mod class in the same jar (or folder),
// constructs it with a new mod event bus and posts the payload registration on that bus.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import host.Mixins;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern MIXIN_CONFIG = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"");

    private ModLoader() {
    }

    public static List<Object> load(ClassLoader mods) throws Exception {
        List<Object> loaded = new ArrayList<>();
        for (URL toml : Collections.list(mods.getResources(MODS_TOML))) {
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher mixins = MIXIN_CONFIG.matcher(text);
            while (mixins.find()) {
                Mixins.apply(mods, mixins.group(1));
            }
            for (String className : modClasses(toml)) {
                IEventBus modBus = BusBuilder.builder().build();
                // FML also accepts constructors taking the mod container or the dist, but here a
                // class without a public constructor taking only the bus throws and ends loading.
                loaded.add(Class.forName(className, true, mods).getConstructor(IEventBus.class).newInstance(modBus));
                modBus.post(new RegisterPayloadHandlersEvent());
            }
        }
        return loaded;
    }

    /** The classes annotated @Mod in the jar or folder that holds this mods.toml. */
    private static List<String> modClasses(URL toml) throws IOException {
        List<String> found = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            var jar = ((JarURLConnection) toml.openConnection()).getJarFile();
            for (var entry : Collections.list(jar.entries())) {
                if (entry.getName().endsWith(".class")) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        addIfMod(in, found);
                    }
                }
            }
        } else {
            Path root = Path.of(toUri(toml)).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    try (InputStream in = Files.newInputStream(file)) {
                        addIfMod(in, found);
                    }
                }
            }
        }
        return found;
    }

    private static java.net.URI toUri(URL url) throws IOException {
        try {
            return url.toURI();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static void addIfMod(InputStream classFile, List<String> found) throws IOException {
        ClassReader reader = new ClassReader(classFile);
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals("Lnet/neoforged/fml/common/Mod;")) {
                    found.add(reader.getClassName().replace('/', '.'));
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
    }
}
