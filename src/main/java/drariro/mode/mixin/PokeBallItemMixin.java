package drariro.mode.mixin;

import com.cobblemon.mod.common.item.PokeBallItem;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import drariro.mode.client.DrariroClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The target is PokeBallItem's override of Minecraft's Item.use, named by its intermediary name
 * (method_7836) like the rest of this code, so remap is false.
 */
@Mixin(value = PokeBallItem.class, remap = false)
public class PokeBallItemMixin {
    @Inject(method = "method_7836", at = @At("HEAD"), cancellable = true, remap = false)
    private void drariro$blockCooldownPokeBallUse(class_1937 world, class_1657 player, class_1268 usedHand, CallbackInfoReturnable<class_1271<class_1799>> cir) {
        class_1799 itemStack = player.method_5998(usedHand);
        // Only cancels on the client world; server-side use is left to the server's callback.
        if (!world.field_9236 || !DrariroClient.shouldBlockLocalPokeBallUse(player)) {
            return;
        }

        // A fail result at HEAD skips Cobblemon's use logic altogether, so no ball is thrown.
        cir.setReturnValue(class_1271.method_22431(itemStack));
    }
}
