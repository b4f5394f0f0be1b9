// Stand-in for the host (Fabric Loader): not the real game.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Java agent that applies the mixin configs of every fabric.mod.json on the class path. */
public final class MixinAgent {
    private static final String[] SKIPPED = {"java.", "jdk.", "sun.", "javax.", "org.spongepowered.", "org.objectweb.",
            "com.google.", "org.slf4j.", "org.junit.", "org.opentest4j.", "org.apache.", "net.fabricmc.loader."};

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        // Named here, Mixin does not try the services it ships for other launchers.
        System.setProperty("mixin.service", AgentMixinService.class.getName());
        MixinBootstrap.init();
        for (JsonObject mod : Entrypoints.mods()) {
            if (!mod.has("mixins")) {
                continue;
            }
            // Every environment applies: the client runs with an integrated server.
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(entry.isJsonObject()
                        ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
            }
        }
        AgentMixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = AgentMixinService.factory.createTransformer();
        ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || busy.get()) {
                    return null;
                }
                String name = className.replace('/', '.');
                for (String prefix : SKIPPED) {
                    if (name.startsWith(prefix)) {
                        return null;
                    }
                }
                busy.set(true);
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    // The JVM would ignore the error and load the class untouched: stop, as the game would.
                    System.err.println("!!! Mixin failed to transform " + name + "; stopping.");
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                } finally {
                    busy.set(false);
                }
            }
        });
    }
}
