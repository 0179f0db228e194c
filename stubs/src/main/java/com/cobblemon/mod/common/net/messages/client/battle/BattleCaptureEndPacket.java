// Stand-in for Cobblemon's BattleCaptureEndPacket: tells the battle's clients how a capture ended.
package com.cobblemon.mod.common.net.messages.client.battle;

public record BattleCaptureEndPacket(String targetPNX, boolean succeeded) {
}
