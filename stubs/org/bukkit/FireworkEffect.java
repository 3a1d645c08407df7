// Stand-in for Bukkit's FireworkEffect: the colours and type of a firework, made by its builder.
package org.bukkit;

public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final Color color, fade;
    private final Type type;

    private FireworkEffect(Color color, Color fade, Type type) {
        this.color = color;
        this.fade = fade;
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String toString() {
        return type + " " + color + " fading to " + fade;
    }

    public static final class Builder {
        private Color color, fade;
        private Type type = Type.BALL;

        /**
         * A second colour replaces the first here, where Bukkit's builder collects colours in a
         * list.
         */
        public Builder withColor(Color color) {
            this.color = color;
            return this;
        }

        public Builder withFade(Color fade) {
            this.fade = fade;
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(color, fade, type);
        }
    }
}
