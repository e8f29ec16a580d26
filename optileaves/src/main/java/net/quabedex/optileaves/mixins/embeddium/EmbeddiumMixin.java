/*
 * Sodium's block occlusion cache is hooked at the head of shouldDrawSide so that the shared leaf
 * culling decision can hide a face. The hook only ever forces false, and when it does not, the
 * original occlusion logic runs.
 */
package net.quabedex.optileaves.mixins.embeddium;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.quabedex.optileaves.common.OptiLeavesMod;
import net.quabedex.optileaves.util.Compat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "me.jellysquid.mods.sodium.client.render.BlockOcclusionCache", remap = false)
public class EmbeddiumMixin {

	/**
	 * remap is off because the target names belong to Sodium, not to the game mappings.
	 */
	@Inject(method = "shouldDrawSide", at = @At("HEAD"), cancellable = true, remap = false)
	public void optileaves$shouldDrawSide(BlockState state, BlockGetter view, BlockPos pos, Direction facing, CallbackInfoReturnable<Boolean> cir) {
		// Returning without setting a value leaves the original method to run normally.
		if (!Compat.isSodiumLoaded()) return;

		if (OptiLeavesMod.shouldCullSide(view, pos, facing)) {
			// Setting a return value cancels the original method, so this face is not drawn.
			cir.setReturnValue(false);
		}
	}
}
