// Stand-in for NeoForge's IConfigScreenFactory: builds a mod's config screen for the mods list.
package net.neoforged.neoforge.client.gui;

import net.minecraft.class_437;
import net.minecraft.client.Minecraft;

@FunctionalInterface
public interface IConfigScreenFactory {
    class_437 createScreen(Minecraft minecraft, class_437 modListScreen);
}
