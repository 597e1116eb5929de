// Stand-in for Paper's FireworkEffect: nothing here renders one, so the builder keeps nothing.
package org.bukkit;

public final class FireworkEffect {
    public static Builder builder() { return new Builder(); }

    public enum Type { BALL_LARGE }

    public static final class Builder {
        public Builder withColor(Color... colors) { return this; }
        public Builder withFade(Color... colors) { return this; }
        public Builder with(Type type) { return this; }
        public Builder trail(boolean trail) { return this; }
        public Builder flicker(boolean flicker) { return this; }
        public FireworkEffect build() { return new FireworkEffect(); }
    }
}
