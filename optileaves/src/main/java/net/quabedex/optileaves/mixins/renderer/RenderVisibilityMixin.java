package net.quabedex.optileaves.mixins.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.quabedex.optileaves.common.OptiLeavesMod;
import net.quabedex.optileaves.configuration.Configuration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies to every block; non-leaf states return before any cull work.
 */
@Mixin(Block.class)
public class RenderVisibilityMixin {

	@Inject(method = "shouldRenderFace", at = @At("HEAD"), cancellable = true)
	private static void optileaves$onShouldRenderFace(BlockState state,
													  BlockGetter level,
													  BlockPos pos,
													  Direction face,
													  BlockPos relativePos,
													  CallbackInfoReturnable<Boolean> cir) {
		// 1. Проверяем главный переключатель
		if (!Configuration.INSTANCE.enabled) return;

		// 2. Проверяем, что перед нами именно ЛИСТВА
		if (!(state.getBlock() instanceof LeavesBlock)) return;

		// 3. Спрашиваем нашу логику: "Скрывать эту грань?"
		boolean shouldCull = OptiLeavesMod.shouldCullSide(level, pos, face);

		// Only false is forced, so a face the logic keeps still goes through the vanilla check.
		if (shouldCull) {
			// 4. Если логика сказала "да" — возвращаем false
			cir.setReturnValue(false);
		}

		// Если вернули false — исходный метод больше не выполняется.
	}
}
