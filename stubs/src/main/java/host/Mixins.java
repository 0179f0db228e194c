// Part of the stand-in host: applies a mod's mixin config the way this mod's one mixin needs. Each
// listed class whose @Mixin targets PokeBallItem has its @Inject(at = @At("HEAD")) handlers run at
// the head of PokeBallItem's use (method_7836) with a real CallbackInfoReturnable; an injection
// naming any other method fails, as a required injection with no target does.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.cobblemon.mod.common.item.PokeBallItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.Inject;

public final class Mixins {
    private Mixins() {
    }

    public static void apply(ClassLoader loader, String configName) throws Exception {
        JsonObject config;
        try (InputStream in = loader.getResourceAsStream(configName)) {
            if (in == null) {
                throw new IOException("Mixin config " + configName + " not found");
            }
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        // The "client" and "server" lists are applied whatever the side. Real Mixin applies the
        // client list only on the client and the server list only on the server.
        for (String list : new String[] {"mixins", "client", "server"}) {
            if (config.has(list)) {
                for (var name : config.getAsJsonArray(list)) {
                    applyMixin(loader, pkg + "." + name.getAsString());
                }
            }
        }
    }

    private static void applyMixin(ClassLoader loader, String className) throws Exception {
        if (!mixinTargets(loader, className).contains(Type.getInternalName(PokeBallItem.class))) {
            throw new IllegalStateException("The mixin stand-in only applies mixins into PokeBallItem: " + className);
        }
        Class<?> mixinClass = Class.forName(className, false, loader);
        var constructor = mixinClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        // The handler runs on this separate instance and the self argument is dropped. Real Mixin
        // merges the handler into PokeBallItem, so there this is the item.
        Object mixin = constructor.newInstance();
        for (Method handler : mixinClass.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject == null) {
                continue;
            }
            // A method selector carrying a descriptor after the name is rejected here, though real
            // Mixin accepts it.
            if (!List.of(inject.method()).equals(List.of("method_7836")) || !inject.at()[0].value().equals("HEAD")) {
                throw new IllegalStateException("No target in PokeBallItem matches the injection " + handler);
            }
            handler.setAccessible(true);
            PokeBallItem.USE_HEAD_INJECTORS.add((self, world, player, hand, callback) -> {
                try {
                    handler.invoke(mixin, world, player, hand, callback);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Mixin handler " + handler + " failed", e);
                }
            });
        }
    }

    /** The targets named by the class's @Mixin, which is kept only in the class file. */
    private static List<String> mixinTargets(ClassLoader loader, String className) throws IOException {
        List<String> targets = new ArrayList<>();
        try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                        return null;
                    }
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String ignored, Object value) {
                                    if (value instanceof Type type) {
                                        targets.add(type.getInternalName());
                                    }
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return targets;
    }
}
