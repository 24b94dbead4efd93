// Stand-in for Minecraft 1.20.1: the parameters a loot roll sees (level, named values, luck).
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
	private final float luck;

	public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
		this.level = level;
		this.params = params;
		this.luck = luck;
	}

	public ServerLevel m_287258_() {
		return level;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T m_287249_(LootContextParam<T> param) {
		return (T) params.get(param);
	}

	public float luck() {
		return luck;
	}

	public static class Builder {
		private final ServerLevel level;
		private final Map<LootContextParam<?>, Object> params = new HashMap<>();
		private float luck;

		public Builder(ServerLevel level) {
			this.level = level;
		}

		public ServerLevel m_287258_() {
			return level;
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

		@Nullable
		@SuppressWarnings("unchecked")
		public <T> T m_287249_(LootContextParam<T> param) {
			return (T) params.get(param);
		}

		public Builder m_287239_(float luck) {
			this.luck = luck;
			return this;
		}

		public LootParams m_287235_(LootContextParamSet set) {
			for (LootContextParam<?> required : set.m_81394_()) {
				if (!params.containsKey(required)) throw new IllegalArgumentException("Missing required parameters: " + required);
			}
			return new LootParams(level, new HashMap<>(params), luck);
		}
	}
}
