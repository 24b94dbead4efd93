// Stand-in for Minecraft 1.20.1: the level and parameters of a loot roll; the builder checks the required ones are given.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
	private final ServerLevel level;
	private final Map<LootContextParam<?>, Object> params;

	private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
		this.level = level;
		this.params = params;
	}

	public ServerLevel m_287182_() {
		return level;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T getParamOrNull(LootContextParam<T> param) {
		return (T) params.get(param);
	}

	public static class Builder {
		private final ServerLevel level;
		private final Map<LootContextParam<?>, Object> params = new HashMap<>();

		public Builder(ServerLevel level) {
			this.level = level;
		}

		public <T> Builder m_287286_(LootContextParam<T> param, T value) {
			params.put(param, value);
			return this;
		}

		public <T> Builder m_287289_(LootContextParam<T> param, @Nullable T value) {
			if (value == null) params.remove(param);
			else params.put(param, value);
			return this;
		}

		@SuppressWarnings("unchecked")
		public <T> T m_287159_(LootContextParam<T> param) {
			Object value = params.get(param);
			if (value == null) throw new IllegalArgumentException("No parameter " + param);
			return (T) value;
		}

		/**
		 * Only required parameters are checked here; vanilla also throws when a parameter outside
		 * the set's allowed ones is given.
		 */
		public LootParams m_287235_(LootContextParamSet set) {
			for (LootContextParam<?> required : set.m_81394_()) {
				if (!params.containsKey(required)) throw new IllegalArgumentException("Missing required parameters: " + required);
			}
			return new LootParams(level, new HashMap<>(params));
		}
	}
}
