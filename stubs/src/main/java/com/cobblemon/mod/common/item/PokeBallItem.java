// Stand-in for Cobblemon's PokeBallItem. Its use() (intermediary method_7836) runs the head
// injectors that the loader stand-in applied from the mods' mixin configs (a cancelled callback's
// value is the result), then throws the ball: the throw itself is the host's to carry out, so use()
// passes.
package com.cobblemon.mod.common.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class PokeBallItem extends class_1792 {
    /** A handler injected at the head of use(world, player, hand). */
    public interface HeadInjector {
        void inject(Object self, class_1937 world, class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1271<class_1799>> callback);
    }

    public static final List<HeadInjector> USE_HEAD_INJECTORS = new ArrayList<>();

    public PokeBallItem() {
        super("cobblemon:poke_ball");
    }

    /** use(world, player, hand) */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        CallbackInfoReturnable<class_1271<class_1799>> callback = new CallbackInfoReturnable<>("method_7836", true);
        for (HeadInjector injector : USE_HEAD_INJECTORS) {
            injector.inject(this, world, player, hand, callback);
            if (callback.isCancelled()) {
                return callback.getReturnValue();
            }
        }
        return class_1271.method_22430(player.method_5998(hand));
    }
}
